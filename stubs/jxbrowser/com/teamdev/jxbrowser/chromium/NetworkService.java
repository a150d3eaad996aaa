// Stand-in for the embedded browser library: keeps the network delegate it is given.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.javafx.DefaultNetworkDelegate;

public class NetworkService {

    private volatile DefaultNetworkDelegate networkDelegate = null;

    public void setNetworkDelegate(DefaultNetworkDelegate networkDelegate) {
        this.networkDelegate = networkDelegate;
    }
}
