/*
 * Fetches autocomplete suggestions for a term over HTTP and turns the JSONP reply into a filtered
 * list. getUrl builds the request and simpleGet reads the body. getAutosuggest pulls the
 * suggestion array out with the words pattern and splits it on quote-comma-quote. It drops empty
 * entries, entries containing any filter word and entries starting with http, and prefixes each
 * kept one with "[suggest] ".
 */
package belvoro.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleAutocompleteUtil {

	public static String getUrl(String terms) {
		String url = "http://suggestqueries.google.com/complete/search?jsonp=jQuery17205793360530646761_1534195992417&q=" + encode(terms) + "&client=chrome&_=1534196017155";

		return url;
	}

	public static String encode(String input) {
		if (input != null) {
			try {
				input = URLEncoder.encode(input, "UTF8");
			} catch (Exception e) {
			}
		}
		return (input);
	}
	
	/**
	 * Group 1 is the inside of the array that follows the echoed query string in the callback
	 * call, taken lazily up to the first closing bracket.
	 */
	public static final Pattern words = Pattern.compile("jQuery\\d+_\\d+\\(\\[\".*?\",\\[(.*?)\\]", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CHARACTER_CLASS);
	
	public static List<String> getAutosuggest(String input, List<String> filter) {
		
		List<String> list = new ArrayList<String>();
		
		String url = getUrl(input);
		
		String content = simpleGet(url);
		
		Matcher m = words.matcher(content);
		String temp = "";
		if(m.find()) {
			temp = m.group(1);
		}
		
		// For a group of "a b","c" the split gives "a b and c", and removing the quotes leaves a b
		// and c. With no match, temp stays empty, and its single empty piece is skipped.
		String[] parts = temp.split("\",\"");
		for(String p : parts) {
			
			p = p.replaceAll("\"", "");
			
			if(!p.trim().isEmpty()) {
				boolean found = false;
				for(String f : filter) {
					// A case-sensitive substring test: a filter word "Shoe" does not drop "shoes".
					if(p.contains(f)) {
						found = true;
					}
				}

				if(!found && !p.startsWith("http")) {
					list.add("[suggest] " + p);
				}
			}
		}

		return list;
	}

	public static String simpleGet(String u) {
		LogUtil.debug("simple get: " + u);
		StringBuilder c = new StringBuilder();
		try {
			URL url = new URL(u);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
			InputStream ins = con.getInputStream();
			InputStreamReader isr = new InputStreamReader(ins);
			// The reader, and with it the connection's stream, is closed on a read error too.
			try (BufferedReader in = new BufferedReader(isr)) {
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					// Each line is trimmed and ends with a newline.
					c.append(inputLine.trim() + "\n");
				}
			}
		} catch (Exception e) {
			LogUtil.error("HttpUtil.simpleGet():", e);
		}
		// On any error it returns whatever was read so far, possibly an empty string, so callers
		// never get an exception.
		return c.toString();
	}

}
