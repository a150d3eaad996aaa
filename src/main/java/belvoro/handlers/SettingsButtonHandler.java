/*
 * Builds the settings window from the Settings.fxml layout each time the settings button is
 * pressed, shows it as a separate stage and records that stage for SaveSettingsHandler to close.
 */
package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.LogUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/***
 * settings button handler
 *
 */
public class SettingsButtonHandler implements EventHandler<ActionEvent> {

/**
 * Opens the settings dialog over the main window; the dialog is kept in GlobalContext so saving
 * can close it.
 */
@Override
public void handle(final ActionEvent event) {

	LogUtil.info("settings button");

	try {
		// The relative name is resolved beside GlobalContext's class in the belvoro package; a
		// missing file makes the load fail and ends in the catch.
		final Parent root = FXMLLoader.load(GlobalContext.class.getResource("Settings.fxml"));
		final Stage dialog = new Stage();
		dialog.setTitle("Settings");
		// The owner has to be set before show is called, and it keeps the dialog tied to the main
		// window.
		dialog.initOwner(GlobalContext.mainWindow);
		dialog.setScene(new Scene(root));
		// Each press builds a new stage and replaces the stored one, so a save closes only the
		// latest dialog.
		GlobalContext.settingsDialog = dialog;
		dialog.show();
	} catch (final Exception e) {
		// Any failure in loading or building the stage is only logged, no dialog appears, and
		// settingsDialog keeps its earlier value.
		LogUtil.error("SettingsButtonHandler", e);
	}

}

}
