/*
 * Builds the URL that requests the expansion of one question from a results page. Five tokens are
 * scraped from the given html, each from the first match only and left empty when absent. They are
 * substituted into a fixed template along with a fixed section id and the URL-encoded question. No
 * request is made here; the caller loads the returned URL.
 */
package belvoro.util;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleQuestionUtil {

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
	 * The key token needs at least one non-quote character, while the other patterns accept empty
	 * values.
	 */
	private static final Pattern keyTokenPattern = Pattern.compile("key_token\",null,null,null,null,\\[null,null,\"([^\"]+?)\"\\]", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	private static final Pattern dataVedPattern = Pattern.compile("data-ved=\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	private static final Pattern rlzPattern = Pattern.compile("<input name=\"rlz\".*?value=\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	private static final Pattern eiPattern = Pattern.compile("<input value=\"(.*?)\" name=\"ei\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
	private static final Pattern clientStatePattern = Pattern.compile("client_state\",null,null,null,null,\\[null,null,\"(.*?)\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

	
	public static String getQuestionURL(String question, String html) {
		String keyToken = "";
		String dataVed = "";
		String rlz = "";
		String ei = "";
		String sectionTagId = "_GnOJW7f6DcHw9AOMir_4DA5";
		String clientState = "";
		
		Matcher clientStateMatcher = clientStatePattern.matcher(html);
		if(clientStateMatcher.find()) {
			clientState = clientStateMatcher.group(1);
		}

		Matcher eiMatcher = eiPattern.matcher(html);
		if(eiMatcher.find()) {
			ei = eiMatcher.group(1);
		}

		Matcher rlzMatcher = rlzPattern.matcher(html);
		if(rlzMatcher.find()) {
			rlz = rlzMatcher.group(1);
		}

		Matcher dataVedMatcher = dataVedPattern.matcher(html);
		if(dataVedMatcher.find()) {
			dataVed = dataVedMatcher.group(1);
		}

		Matcher keyTokenMatcher = keyTokenPattern.matcher(html);
		if(keyTokenMatcher.find()) {
			keyToken = keyTokenMatcher.group(1);
		}
		
		String template = "https://www.google.com/search?vet=#DATA_VED#..i&ei=#EI#&rlz=#RLZ#&yv=3&q=#QUESTION#&asearch=irq&async=state:#CLIENT_STATE#.#KEY_TOKEN#,_id:#SECTION_TAG_ID#,_pms:s,_fmt:html";
		// Only the question is URL-encoded; the scraped tokens are inserted exactly as found.
		return template.replace("#KEY_TOKEN#", keyToken)
			.replace("#DATA_VED#", dataVed)
			.replace("#RLZ#", rlz)
			.replace("#EI#", ei)
			.replace("#SECTION_TAG_ID#", sectionTagId)
			.replace("#CLIENT_STATE#", clientState)
			.replace("#QUESTION#", encode(question));
	}
}
