/*
 * Starts a WaitForDocumentTask worker on a new background thread each time the acquire button is
 * pressed; any exception while creating or starting it is caught and ignored.
 */
package belvoro.handlers;

import belvoro.task.WaitForDocumentTask;
import belvoro.util.LogUtil;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * ACQUIRE button handler
 *
 */
public class AcquireButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("acquire button");

	try {

		final WaitForDocumentTask ft = new WaitForDocumentTask();
		final Task t = ft.createWorker();
		final Thread th = new Thread(t);
		th.start();

	} catch (final Exception e) {
	}

}

}
