/*
 * Empties list 2: its count label is blanked and its text area is set to the result of
 * DupeUtil.dedupeAndSort on an empty string, with any exception caught and ignored.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.DupeUtil;
import belvoro.util.LogUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * clear list 2 button handler
 *
 */
public class ClearList2ButtonHandler implements EventHandler<ActionEvent> {

/** EVENT ------------------------------------------------------------------ */
@Override
public void handle(final ActionEvent event) {

	LogUtil.info("clear list 2 button");

	try {
		GlobalContext.list2Label.setText("");
		GlobalContext.list2TextArea.setText(DupeUtil.dedupeAndSort(""));
	} catch (final Exception e) {
	}

}

}
