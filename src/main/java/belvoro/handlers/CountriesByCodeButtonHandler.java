/*
 * Merges every entry of GlobalContext.countryCodes, lowercased, into list 2 and updates its count
 * label. The whole merge runs inside Platform.runLater, so list 2 is read and written on the
 * JavaFX application thread.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * countries by code button handler
 *
 */
public class CountriesByCodeButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("countries by code button");

	try {
		Platform.runLater(new Runnable() { @Override public void run() {
			final StringBuilder sb = new StringBuilder();
			for (final String s : GlobalContext.countryCodes) {
				sb.append(s + "\n");
			}
			String fin = sb.toString().toLowerCase() + "\n" + GlobalContext.list2TextArea.getText();
			fin = DupeUtil.dedupeAndSort(fin);
			// The count is the number of lines in the trimmed result; for example, three lines
			// give "3 entries in list.".
			final int num = fin.trim().split("\n").length;
			GlobalContext.list2TextArea.setText(fin);
			GlobalContext.list2Label.setText(num + " entries in list.");
		} });
	} catch (final Exception e) {
	}

}

}
