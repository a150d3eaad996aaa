// Stand-in for the embedded browser library: an authentication challenge and the credentials
// given for it.
package com.teamdev.jxbrowser.chromium;

public class AuthRequiredParams {

    private final boolean proxy;
    private String username = null;
    private String password = null;

    public AuthRequiredParams(boolean proxy) {
        this.proxy = proxy;
    }

    public boolean isProxy() {
        return proxy;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
