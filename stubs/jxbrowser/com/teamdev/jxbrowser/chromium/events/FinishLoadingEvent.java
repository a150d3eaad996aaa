// Stand-in for the embedded browser library: a frame of the browser's page has finished loading.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent {

    private final Browser browser;
    private final boolean mainFrame;

    public FinishLoadingEvent(Browser browser, boolean mainFrame) {
        this.browser = browser;
        this.mainFrame = mainFrame;
    }

    public Browser getBrowser() {
        return browser;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }
}
