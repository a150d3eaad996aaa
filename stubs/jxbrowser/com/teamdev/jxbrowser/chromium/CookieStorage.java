// Stand-in for the embedded browser library: WebView keeps cookies in memory only, so a launch
// starts with none and there is nothing to delete or save.
package com.teamdev.jxbrowser.chromium;

public class CookieStorage {

    public void deleteAll() {
    }

    public void save() {
    }
}
