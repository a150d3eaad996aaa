// Stand-in for the embedded browser library: proxy rules and exceptions, kept as given.
package com.teamdev.jxbrowser.chromium;

public class CustomProxyConfig {

    private final String proxyRules;
    private final String exceptions;

    public CustomProxyConfig(String proxyRules, String exceptions) {
        this.proxyRules = proxyRules;
        this.exceptions = exceptions;
    }
}
