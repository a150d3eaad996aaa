/*
 * Starts loading a results page of up to 100 results in the shared browser and returns as soon as
 * the load begins, so callers poll GlobalContext.html for the page.
 */
package belvoro.util;

import belvoro.GlobalContext;

import java.net.URLEncoder;

public class GoogUtil {

	public static void search(String terms) {
		
		String url = "https://www.google.com/search?num=100&q=" + encode(terms);
		LogUtil.info("search: " + url);
		
		ProxyUtil.setRandomChromeProxy();
		GlobalContext.html = null;
		GlobalContext.searchBrowser.loadURL(url);
		LogUtil.info("collected search results.");
	}
	


	/**
	 * Form-encodes the text, so spaces become "+"; null stays null, and on an encoding failure the
	 * input is returned unencoded.
	 */
	public static String encode(String input) {
		if (input != null) {
			try {
				input = URLEncoder.encode(input, "UTF8");
			} catch (Exception e) {
			}
		}
		return (input);
	}

}
