/*
 * Stores the HTML of each page that the search browser finishes loading in the shared
 * GlobalContext.html, and reset clears it before the next load.
 */
package belvoro.listener;

import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;

import belvoro.GlobalContext;

/**
 * Hands each page the search browser finishes loading to the waiting task, through
 * GlobalContext.html.
 */
public class SearchBrowserLoadListener extends LoadAdapter {

	/**
	 * Only the main frame's finish counts; the whole page's HTML is stored.
	 */
	@Override
	public void onFinishLoadingFrame(FinishLoadingEvent event) {
		if (event.isMainFrame()) {
			// A later main-frame load overwrites the stored page, so only the most recent page is
			// kept.
			GlobalContext.html = event.getBrowser().getHTML();
		}
	}

	/**
	 * Forgets the last page, so a wait that follows sees only the next one.
	 */
	public void reset() {
		GlobalContext.html = null;
	}

}
