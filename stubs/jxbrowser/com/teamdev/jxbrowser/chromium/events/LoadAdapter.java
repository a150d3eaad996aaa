// Stand-in for the embedded browser library: a load listener whose methods do nothing until
// overridden.
package com.teamdev.jxbrowser.chromium.events;

public class LoadAdapter implements LoadListener {

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }
}
