package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import belvoro.handlers.SaveButtonHandler;
import belvoro.util.FileUtil;

import java.io.File;

import org.junit.jupiter.api.Test;

public class SaveTest {

    @Test
    public void savesTheFinalListToTheChosenFile() throws Exception {
        Window.start();
        File file = new File(System.getProperty("user.home"), "Desktop/final.txt");
        file.getParentFile().mkdirs();
        file.delete();
        Window.fx(() -> {
            GlobalContext.finalListTextArea.setText("red shoes\nblue shoes");
            return null;
        });
        // With no window manager the save dialog gets no keyboard focus by itself, so xdotool
        // gives it, then types the name into the dialog's folder, the Desktop under the home.
        Process user = new ProcessBuilder("sh", "-c", "xdotool search --sync --name 'Save Report File' sleep 1"
                + " windowfocus --sync && xdotool type --delay 50 final.txt && sleep 1 && xdotool key Return").inheritIO().start();
        Window.press(new SaveButtonHandler());
        user.waitFor();
        assertEquals("red shoes\nblue shoes", FileUtil.readTextFile(file));
    }
}
