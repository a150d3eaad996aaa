/*
 * Backs the settings dialog. The constructor publishes this controller to GlobalContext, and
 * initialize then publishes the save button and serial field, wires the save handler and shows the
 * stored serial key.
 */
package belvoro;

import belvoro.handlers.SaveSettingsHandler;
import belvoro.util.PrefsUtil;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

public class SettingsController {
	
    @FXML
    private Button saveSettings;

    @FXML
    private TextField serial;
	
	public SettingsController() {
		GlobalContext.settingsController = this;
	}
	
    public void initialize() {
		GlobalContext.saveSettings = saveSettings;
		GlobalContext.serial = serial;
		GlobalContext.saveSettings.setOnAction(new SaveSettingsHandler());
		GlobalContext.serial.setText(PrefsUtil.getSerialKey());
	}
}
