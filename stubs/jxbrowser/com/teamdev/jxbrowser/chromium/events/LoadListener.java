// Stand-in for the embedded browser library: told when a frame of a page finishes loading.
package com.teamdev.jxbrowser.chromium.events;

public interface LoadListener {

    void onFinishLoadingFrame(FinishLoadingEvent event);
}
