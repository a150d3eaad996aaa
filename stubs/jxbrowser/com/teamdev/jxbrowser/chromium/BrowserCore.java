// Stand-in for the embedded browser library: WebView has no separate core to start.
package com.teamdev.jxbrowser.chromium;

public class BrowserCore {

    public static void initialize() {
    }
}
