/*
 * Empties list 1: its count label is blanked and its text area is set to the result of
 * DupeUtil.dedupeAndSort on an empty string, with any exception caught and ignored.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * clear list 1 button handler
 *
 */
public class ClearList1ButtonHandler implements EventHandler<ActionEvent> {

/** EVENT ------------------------------------------------------------------ */
@Override
public void handle(final ActionEvent event) {

	LogUtil.info("clear list 1 button");

	try {
		GlobalContext.list1Label.setText("");
		GlobalContext.list1TextArea.setText(DupeUtil.dedupeAndSort(""));
	} catch (final Exception e) {
	}

}

}
