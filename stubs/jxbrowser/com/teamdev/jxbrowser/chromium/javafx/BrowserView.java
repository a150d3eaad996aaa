// Stand-in for the embedded browser library: the JavaFX node that shows a Browser's WebView.
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.Browser;

import javafx.scene.layout.StackPane;

public class BrowserView extends StackPane {

    public BrowserView(Browser browser) {
        super(browser.getWebView());
    }
}
