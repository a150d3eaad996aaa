package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * final list clear button handler
 *
 */
public class FinalListClearButtonHandler implements EventHandler<ActionEvent> {

	/** CLEAR FINAL LIST ------------------------------------------------------ */
	@Override
	public void handle(final ActionEvent event) {

		LogUtil.info("final list clear button");

		try {
			// Both the count label and the final list are blanked; the area gets whatever
			// dedupeAndSort returns for empty input.
			GlobalContext.finalListLabel.setText("");
			GlobalContext.finalListTextArea.setText(DupeUtil.dedupeAndSort(""));
		} catch (final Exception e) {
		}

	}

}
