/*
 * Checks that Save writes the final list to the file chosen in the save dialog. save fills the
 * final list, then starts an xdotool script that waits for the dialog, focuses it, types the name
 * and presses Return. It presses Save only after starting the script, because the dialog appears
 * only after the press.
 */
package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import belvoro.handlers.SaveButtonHandler;
import belvoro.util.FileUtil;
import belvoro.util.PrefsUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

public class SaveTest {

    /** Presses Save with the final list set, and types the name into the save dialog as a user. */
    static void save(String name) throws Exception {
        Window.fx(() -> {
            GlobalContext.finalListTextArea.setText("red shoes\nblue shoes");
            return null;
        });
        // With no window manager the save dialog gets no keyboard focus by itself, so xdotool
        // gives it, then types the name into the dialog.
        Process user = new ProcessBuilder("sh", "-c", "timeout 30 xdotool search --sync --name 'Save Report File' sleep 1"
                + " windowfocus --sync && xdotool type --delay 50 " + name + " && sleep 1 && xdotool key Return").inheritIO().start();
        Window.press(new SaveButtonHandler());
        // Waiting for the script means the file is read only after Return has been sent.
        user.waitFor();
    }

    @Test
    public void savesTheFinalListToTheChosenFile() throws Exception {
        Window.start();
        // The dialog opens in the Desktop under the home.
        File file = new File(System.getProperty("user.home"), "Desktop/final.txt");
        file.getParentFile().mkdirs();
        // The old file is deleted, so the read below proves that this run wrote it.
        file.delete();
        save("final.txt");
        assertEquals("red shoes\nblue shoes", FileUtil.readTextFile(file));
    }

    @Test
    public void savesWithNoDesktopAndThrowsOnAFailedWrite() throws Exception {
        Window.start();
        File home = Files.createTempDirectory("home").toFile();
        // The temporary home has no Desktop folder, so the full path is typed to save into it.
        PrefsUtil.setUserHome(home.getPath());
        save(home.getPath() + "/final.txt");
        // The home override is reset for later tests.
        PrefsUtil.setUserHome(null);
        assertEquals("red shoes\nblue shoes", FileUtil.readTextFile(new File(home, "final.txt")));
        // Saving to a directory instead of a file fails, and the failure surfaces as a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> FileUtil.saveTextFile(home, "red shoes"));
    }
}
