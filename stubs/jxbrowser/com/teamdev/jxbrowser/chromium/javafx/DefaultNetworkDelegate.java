// Stand-in for the embedded browser library: answers authentication challenges; by default it
// supplies no credentials.
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.AuthRequiredParams;

public class DefaultNetworkDelegate {

    /**
     * Returns true to cancel the request, false once credentials are set on params.
     */
    public boolean onAuthRequired(AuthRequiredParams params) {
        return true;
    }
}
