/*
 * Builds keyword lines from list 1 and list 2 and appends them to the final list. The
 * GlobalContext controls supply the settings: lowercasing, the delimiter, which output columns to
 * emit, and a combination mode. The mode selects entries from a single list, one list prefixed to
 * the other, or all of these. Each selected block adds its lines to one shared StringBuilder and
 * queues a Platform.runLater update of the final list and its count. slug and capitalize derive
 * the URL and heading columns.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import java.util.Locale;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * combine lists button handler
 *
 */
public class CombineListsButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("combine lists button");

	try {

		String list1 = GlobalContext.list1TextArea.getText();
		String list2 = GlobalContext.list2TextArea.getText();
		if (GlobalContext.caseChoiceBox.getSelectionModel().getSelectedItem().toString().equalsIgnoreCase("Lowercase All")) {
			list1 = list1.toLowerCase();
			list2 = list2.toLowerCase();
		}
		String delimiter = GlobalContext.delimiterChoiceBox.getSelectionModel().getSelectedItem().toString();
		final boolean urlForm = GlobalContext.urlForm.isSelected();
		final boolean headingForm = GlobalContext.headingForm.isSelected();
		final boolean keywordForm = GlobalContext.keywordForm.isSelected();
		final String mode = GlobalContext.combinationChoiceBox.getSelectionModel().getSelectedItem().toString();

		// Any selection other than these two named ones is used as the delimiter text itself.
		if ("Tab Delimited".equalsIgnoreCase(delimiter)) {
			delimiter = "\t";
		}
		if ("Comma Delimited".equalsIgnoreCase(delimiter)) {
			delimiter = ",";
		}

		// A mode string that matches none of the five names leaves mod at 0, which gives the List
		// 1 Only behaviour.
		int mod = 0;
		if ("List 1 Only".equalsIgnoreCase(mode)) { mod = 0; }
		if ("List 2 Only".equalsIgnoreCase(mode)) { mod = 1; }
		if ("List 1 -> List 2".equalsIgnoreCase(mode)) { mod = 2; }
		if ("List 2 -> List 1".equalsIgnoreCase(mode)) { mod = 3; }
		if ("Standard Combinations".equalsIgnoreCase(mode)) { mod = 4; }

		// bracketed prefixes such as "[tag] " are stripped from list 1 entries
		final String[] parts1 = list1.trim().split("\n");
		final String[] parts2 = list2.trim().split("\n");
		final StringBuilder sb = new StringBuilder();

		// List 1 lines that are empty once a tag such as "[x] " is removed are skipped. For
		// example, "[ca] fresno" with all three columns on and a tab delimiter gives
		// "fresno\tFresno\tfresno".
		if (mod == 0 || mod == 4) {
			for (final String p : parts1) {
				if (!p.replaceAll("\\[.*?\\]\\s+", "").trim().isEmpty()) {
					String tmp = "";
					if (keywordForm) { tmp += p.replaceAll("\\[.*?\\]\\s+", ""); }
					if (headingForm) { tmp += delimiter + capitalize(p.replaceAll("\\[.*?\\]\\s+", "")); }
					if (urlForm) { tmp += delimiter + slug(p.replaceAll("\\[.*?\\]\\s+", "")); }
					// Trimming removes the leading tab left when the keyword column is off, and
					// any trailing whitespace from the entry.
					tmp = tmp.trim() + "\n";
					sb.append(tmp);
				}
			}
			// Only the new lines go through DupeUtil.dedupeAndSort; they are appended after the
			// current final-list text, which is kept as it is.
			final String tmpx = GlobalContext.finalListTextArea.getText().trim() + "\n" + DupeUtil.dedupeAndSort(sb.toString()).trim();
			final int num = tmpx.trim().split("\n").length;
			Platform.runLater(new Runnable() { @Override public void run() {
				GlobalContext.finalListLabel.setText(num + " entries in list.");
				GlobalContext.finalListTextArea.setText(tmpx.trim());
			} });
		}

		if (mod == 1) {
			for (final String p : parts2) {
				if (!p.trim().isEmpty()) {
					String tmp = "";
					if (keywordForm) { tmp += p; }
					if (headingForm) { tmp += delimiter + capitalize(p); }
					if (urlForm) { tmp += delimiter + slug(p); }
					tmp = tmp.trim() + "\n";
					sb.append(tmp);
				}
			}
			final String tmpx = GlobalContext.finalListTextArea.getText().trim() + "\n" + DupeUtil.dedupeAndSort(sb.toString()).trim();
			final int num = tmpx.trim().split("\n").length;
			Platform.runLater(new Runnable() { @Override public void run() {
				GlobalContext.finalListLabel.setText(num + " entries in list.");
				GlobalContext.finalListTextArea.setText(tmpx.trim());
			} });
		}

		// Every usable list 1 entry, with its tag removed, is joined by a space to every non-blank
		// list 2 line. For example, "[ny] albany" and "plumbers" give "albany plumbers", and 3
		// lines by 4 lines give 12 combinations.
		if (mod == 2 || mod == 4) {
			for (final String p : parts1) {
				if (!p.replaceAll("\\[.*?\\]\\s+","").trim().isEmpty()) {
					for (final String r : parts2) {
						if (!r.trim().isEmpty()) {
							final String w = p.replaceAll("\\[.*?\\]\\s+","").trim() + " " + r.trim();
							String tmp = "";
							if (keywordForm) { tmp += w; }
							if (headingForm) { tmp += delimiter + capitalize(w); }
							if (urlForm) { tmp += delimiter + slug(w); }
							tmp = tmp.trim() + "\n";
							sb.append(tmp);
						}
					}
				}
			}
			final String tmpx = GlobalContext.finalListTextArea.getText().trim() + "\n" + DupeUtil.dedupeAndSort(sb.toString()).trim();
			final int num = tmpx.trim().split("\n").length;
			Platform.runLater(new Runnable() { @Override public void run() {
				GlobalContext.finalListLabel.setText(num + " entries in list.");
				GlobalContext.finalListTextArea.setText(tmpx.trim());
			} });

		}

		// The order is reversed here, so "plumbers" and "[ny] albany" give "plumbers albany".
		if (mod == 3 || mod == 4) {
			for (final String p : parts2) {
				if (!p.trim().isEmpty()) {
					for (final String r : parts1) {
						if (!r.replaceAll("\\[.*?\\]\\s+","").trim().isEmpty()) {
							final String w = p.trim() + " " + r.replaceAll("\\[.*?\\]\\s+","").trim();
							String tmp = "";
							if (keywordForm) { tmp += w; }
							if (headingForm) { tmp += delimiter + capitalize(w); }
							if (urlForm) { tmp += delimiter + slug(w); }
							tmp = tmp.trim() + "\n";
							sb.append(tmp);
						}
					}
				}
			}
			// In Standard Combinations sb is never reset, so this last queued update carries the
			// list 1 singles and both cross products.
			final String tmpx = GlobalContext.finalListTextArea.getText().trim() + "\n" + DupeUtil.dedupeAndSort(sb.toString().trim());
			final int num = tmpx.trim().split("\n").length;
			Platform.runLater(new Runnable() { @Override public void run() {
				GlobalContext.finalListLabel.setText(num + " entries in list.");
				GlobalContext.finalListTextArea.setText(tmpx.trim());
			} });
		}

	}
	catch (final Exception e) {
	}

}

/** URL -------------------------------------------------------------------- */
public static String slug(final String input) {
	String v = input;
	// Each run of characters other than letters, digits, underscore and hyphen becomes a single
	// hyphen, so "st. louis" gives "st-louis"; null is returned unchanged.
	if (v != null) {
		v = v.replaceAll("[^\\w\\d\\-\\_]+", "-");
	}
	return v;
}

/** CAPITALIZE ------------------------------------------------------------ */
public static String capitalize(final String text)
{
	// Null becomes an empty string. Words are split on single spaces. Each word longer than one
	// character gets an uppercase first letter and a lowercase rest under Locale.US, so "NEW york
	// a" gives "New York a".
	final String c = (text != null)? text.trim() : "";
	final String[] words = c.split(" ");
	String result = "";
	for (final String w : words) {
		result += ((w.length() > 1)?
		w.substring(0, 1).toUpperCase(Locale.US) +
		w.substring(1, w.length()).toLowerCase(Locale.US) : w) + " ";
	}
	return result.trim();
}

}
