// Stand-in for the embedded browser library: keeps the proxy configuration it is given; the
// WebView's pages do not go through it.
package com.teamdev.jxbrowser.chromium;

public class ProxyService {

    private volatile CustomProxyConfig proxyConfig = null;

    public void setProxyConfig(CustomProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
    }
}
