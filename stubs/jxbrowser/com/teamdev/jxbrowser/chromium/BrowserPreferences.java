// Stand-in for the embedded browser library: the user agent that each new Browser's WebView sends.
package com.teamdev.jxbrowser.chromium;

public class BrowserPreferences {

    private static volatile String userAgent = null;

    public static void setUserAgent(String userAgent) {
        BrowserPreferences.userAgent = userAgent;
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
