/*
 * Builds a keyword list from a typed keyword on a background JavaFX task. It gathers autocomplete
 * suggestions and, from a results page loaded in the shared search browser, nested questions,
 * emphasised match words and related searches, then merges them into the first list. Page loads
 * are asynchronous: the code nulls GlobalContext.html, starts a load and polls every 100 ms until
 * the load listener fills the field. The recursive question expansion reuses that same browser,
 * the shared html field and the static seen set, which each run replaces before expanding
 * questions.
 */
package belvoro.task;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.GoogUtil;
import belvoro.util.GoogleAutocompleteUtil;
import belvoro.util.GoogleQuestionUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;
import belvoro.util.ProxyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.concurrent.Task;

public class WaitForDocumentTask {

	/**
	 * Interrupts and any other exceptions are swallowed, so a polling loop keeps going after an
	 * interrupt.
	 */
	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {}
	}

	/**
	 * Holds the lowercased, trimmed questions already expanded in the current run. It is shared
	 * across the recursion so one question is expanded only once.
	 */
	private static Set<String> seen = new HashSet<String>();
	/**
	 * Loads the expansion of one question and appends every question found there, tagged with its
	 * level. It recurses one level deeper for new questions while level is below the preference
	 * maximum. With max 3, a level-1 question is expanded with level 2; a level-2 result is
	 * expanded with level 3, and level-3 results stop there because 3 < 3 is false. The URL is
	 * built from tokens in the first results page passed as html, not from the expansion page.
	 */
	private static void getQuestions(String question, Integer level, StringBuilder sb, String html) {
		if(seen.contains(question.trim().toLowerCase())) {
			return;
		}
		// Marked as it is expanded, so no other level expands it again.
		seen.add(question.trim().toLowerCase());
		
		Integer max = PrefsUtil.getQuestionLevel();
		String url = GoogleQuestionUtil.getQuestionURL(question, html);
		LogUtil.info("Getting Level " + level + " questions for \"" + question + "\"");

		// Nulling the field and resetting the listener before loading keeps the poll below from
		// returning at once with the previous page.
		GlobalContext.html = null;
		GlobalContext.searchBrowserLoadListener.reset();
		ProxyUtil.setRandomChromeProxy();
		GlobalContext.searchBrowser.loadURL(url);
		// There is no timeout, so the worker waits for as long as the listener leaves html null.
		while (GlobalContext.html == null) {
			sleep(100);
		}
		Matcher questionMatcher = questionPattern.matcher(GlobalContext.html);
		while (questionMatcher.find()) {
			String text = questionMatcher.group(1);
			sb.append("[question L" + level + "] " + text.toLowerCase() + "\n");

			// Skipping the question itself and questions already seen stops cycles between
			// questions that list each other.
			if (level < max && !seen.contains(text.toLowerCase().trim())
					&& !text.trim().equalsIgnoreCase(question.trim())) {
				getQuestions(text, level + 1, sb, html);
			}
		}

	}
	
	/**
	 * Captures the text of each question div lazily, so each match ends at the first closing div;
	 * DOTALL lets the text span lines.
	 */
	private static final Pattern questionPattern = Pattern.compile("<div class=\"yTrXHe\">(.*?)<\\/div>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);


	public Task createWorker() {

		// call does network waits and polling, and it sends every UI write through
		// Platform.runLater.
		return new Task() {
			@Override
			protected Object call() throws Exception {

				try {

					String words = GlobalContext.filterWords.getText();
					List<String> filter = new ArrayList<String>();
					// Splits on commas with any surrounding whitespace, so "a , b,,c" yields a, b
					// and c once empty pieces are dropped.
					String[] parts = words.split("\\s*,\\s*");
					for (String p : parts) {
						if (!p.trim().isEmpty()) {
							filter.add(p);
						}
					}

					String keyword = GlobalContext.acquireTextField.getText();
					StringBuilder sb = new StringBuilder();
					
					
					if (GlobalContext.suggestionsCheckBox.isSelected()) {
						List<String> list = GoogleAutocompleteUtil.getAutosuggest(keyword, filter);
						// Adds the bare keyword so it is kept even when autocomplete returns
						// nothing.
						if (!list.contains(keyword)) {
							list.add(keyword);
						}
	
						for (String k : list) {
							sb.append(k + "\n");
						}
					}

					if (GlobalContext.questionsCheckBox.isSelected()
							|| GlobalContext.matchWordsCheckBox.isSelected()
							|| GlobalContext.relatedCheckBox.isSelected()) {

						// search nulls html and starts the load; the loop then waits for the
						// finished page.
						GoogUtil.search(keyword);
						while (GlobalContext.html == null) {
							WaitForDocumentTask.sleep(100);
						}
						String html = GlobalContext.html;

						if(GlobalContext.questionsCheckBox.isSelected()) {
							WaitForDocumentTask.seen = new HashSet<String>();
							Matcher questionMatcher = WaitForDocumentTask.questionPattern.matcher(html);
							while(questionMatcher.find()) {
								String questionText = questionMatcher.group(1);
								sb.append("[question L1] " + questionText + "\n");
								WaitForDocumentTask.getQuestions(questionText, 2, sb, html);
								WaitForDocumentTask.seen.add(questionText.toLowerCase().trim());
							}
						}
						
						if(GlobalContext.matchWordsCheckBox.isSelected()) {
							Pattern matchWordPattern = Pattern.compile("<em>(.*?)<\\/em>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
							Matcher matchWordMatcher = matchWordPattern.matcher(html);
							while(matchWordMatcher.find()) {
								sb.append("[match word] " + matchWordMatcher.group(1).toLowerCase() + "\n");
							}
						}
						
						if(GlobalContext.relatedCheckBox.isSelected()) {
							Pattern relatedPattern = Pattern.compile("<p class=\"nVcaUb\"><a.*?>(.*?)<\\/a>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
							Matcher relatedMatcher = relatedPattern.matcher(html);
							while(relatedMatcher.find()) {
								// Removes the bold tags that wrap parts of the related search
								// text.
								sb.append("[related] " + relatedMatcher.group(1).toLowerCase().replaceAll("<\\/?b>", "") + "\n");
							}
						}
					}
					
					// The new entries are merged with the list's current contents before
					// deduplication and filtering.
					final String text = DupeUtil.dedupeAndSort(sb.toString() + "\n" + GlobalContext.list1TextArea.getText(), filter);
					// An empty result still counts 1, because splitting an empty string yields one
					// element, so the label is blanked for it.
					final int num = text.trim().split("\n").length;
					
					
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							GlobalContext.list1TextArea.setText(text);
							GlobalContext.list1Label.setText(text.trim().isEmpty() ? "" : num + " entries in list.");
							GlobalContext.acquireTextField.setText("");
						}
					});


				} catch (Exception e) {
					LogUtil.error("WaitForDocumentTask", e);
				}

				LogUtil.info("done.");
				// Cleared after every run, whether it failed or not, so the next wait starts from
				// a null field.
				GlobalContext.html = null;
				GlobalContext.searchBrowserLoadListener.reset();

				return true;
			}
		};
	}
}
