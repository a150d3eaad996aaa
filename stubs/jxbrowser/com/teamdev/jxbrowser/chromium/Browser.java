// Stand-in for the embedded Chromium browser library, which no registry serves: it hands the
// pages on to JavaFX's WebView. Only the members the program calls are here.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebView;

public class Browser {

    private final BrowserContext context;
    private final CookieStorage cookieStorage = new CookieStorage();
    private final List<LoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private final WebView webView;

    /**
     * Must be created on the JavaFX thread, as WebView is.
     */
    public Browser(BrowserContext context) {
        this.context = context;
        webView = new WebView();
        webView.getEngine().setUserDataDirectory(new File(context.getParams().getStorageDirectory()));
        if (BrowserPreferences.getUserAgent() != null) {
            webView.getEngine().setUserAgent(BrowserPreferences.getUserAgent());
        }
        webView.getEngine().getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
            if (newState == Worker.State.SUCCEEDED) {
                for (LoadListener listener : loadListeners) {
                    listener.onFinishLoadingFrame(new FinishLoadingEvent(this, true));
                }
            }
        });
    }

    /**
     * May be called from any thread; the page loads on the JavaFX thread.
     */
    public void loadURL(String url) {
        Platform.runLater(() -> webView.getEngine().load(url));
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    /**
     * The current page's HTML; called on the JavaFX thread, as the load listeners are.
     */
    public String getHTML() {
        return (String) webView.getEngine().executeScript("document.documentElement.outerHTML");
    }

    public CookieStorage getCookieStorage() {
        return cookieStorage;
    }

    public BrowserContext getContext() {
        return context;
    }

    public void dispose() {
        loadListeners.clear();
    }

    /**
     * The stand-in's own link to BrowserView.
     */
    public WebView getWebView() {
        return webView;
    }
}
