// Stand-in for the embedded browser library's context: it keeps the profile folder and the
// proxy and network services.
package com.teamdev.jxbrowser.chromium;

public class BrowserContext {

    private final BrowserContextParams params;
    private final ProxyService proxyService = new ProxyService();
    private final NetworkService networkService = new NetworkService();

    public BrowserContext(BrowserContextParams params) {
        this.params = params;
    }

    public BrowserContextParams getParams() {
        return params;
    }

    public ProxyService getProxyService() {
        return proxyService;
    }

    public NetworkService getNetworkService() {
        return networkService;
    }
}
