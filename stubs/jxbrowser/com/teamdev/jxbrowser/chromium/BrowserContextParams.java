// Stand-in for the embedded browser library: the folder becomes the WebView's user data folder.
package com.teamdev.jxbrowser.chromium;

public class BrowserContextParams {

    private final String storageDirectory;

    public BrowserContextParams(String storageDirectory) {
        this.storageDirectory = storageDirectory;
    }

    public String getStorageDirectory() {
        return storageDirectory;
    }
}
