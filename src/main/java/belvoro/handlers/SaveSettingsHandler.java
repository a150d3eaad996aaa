/*
 * Handles the settings dialog's save button: the typed serial key goes into the preferences, a
 * check-in runs and its answer is applied, and then the dialog closes.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.CheckinUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/***
 * save settings button handler
 *
 */
public class SaveSettingsHandler implements EventHandler<ActionEvent> {

/**
 * Stores the serial key, checks it in again, applies the answer and closes the dialog.
 */
@Override
public void handle(final ActionEvent event) {

	LogUtil.info("save settings button");

	PrefsUtil.setSerialKey(GlobalContext.serial.getText());
	// The key is stored before the check-in and the answer is enforced only after the check-in has
	// run; the dialog is closed last.
	CheckinUtil.doCheckin();
	CheckinUtil.enforceCheckinResponse();
	// settingsDialog is the stage that SettingsButtonHandler stored when it opened this dialog.
	GlobalContext.settingsDialog.close();

}

}
