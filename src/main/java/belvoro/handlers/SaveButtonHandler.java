package belvoro.handlers;

import belvoro.GlobalContext;
import belvoro.util.FileUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.FileChooser;

/***
 * save file button handler
 *
 */
public class SaveButtonHandler implements EventHandler<ActionEvent> {

@Override
public void handle(final ActionEvent event) {

	LogUtil.info("save button");

	try {
		final FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Save Report File");
		// The dialog opens in the Desktop folder under the stored user home, where there is one.
		final File desktop = new File(PrefsUtil.getUserHome() + "/Desktop");
		if (desktop.isDirectory()) fileChooser.setInitialDirectory(desktop);
		fileChooser.getExtensionFilters().addAll(
			new FileChooser.ExtensionFilter("Text", "*.txt")
			,new FileChooser.ExtensionFilter("All Files", "*.*")
		);

		// Cancelling the dialog yields a null file; it is still passed to saveTextFile, and any
		// exception is logged.
		final File file = fileChooser.showSaveDialog(GlobalContext.mainWindow);
		// The final list is saved exactly as shown, with no further dedupe or sorting.
		final String content = GlobalContext.finalListTextArea.getText();
		FileUtil.saveTextFile(file, content);
		LogUtil.info("saved.");
	} catch (final Exception e) {
		LogUtil.error("SaveButtonHandler", e);
	}

}

}
