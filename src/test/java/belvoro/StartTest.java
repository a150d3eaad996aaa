package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvoro.util.FileUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import java.util.List;

import javafx.scene.control.ChoiceBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class StartTest {

    @BeforeAll
    public static void start() throws Exception {
        Window.start();
    }

    @Test
    public void windowOpensBehindTheRefusedCheckin() throws Exception {
        assertTrue(Window.startPage.contains("Stand-in search engine"));
        assertEquals("Invalid", GlobalContext.checkinStatus);
        assertTrue(GlobalContext.acquireButton.isDisabled() && GlobalContext.combineLists.isDisabled()
                && GlobalContext.radiusAcquireButton.isDisabled() && GlobalContext.saveButton.isDisabled());
        assertFalse(GlobalContext.settingsButton.isDisabled());
        String log = FileUtil.readTextFile(LogUtil.logFile);
        assertTrue(LogUtil.logFile.getPath().startsWith(System.getProperty("user.home")));
        assertTrue(log.startsWith("LOG: ") && log.contains("Checkin status: Invalid"), log);
        assertTrue(LogUtil.log.toString().contains("Invalid Cora Serial Key"));

        // Saved as questions off and match words on before the start.
        assertFalse(Window.questionsAtStart);
        assertTrue(Window.matchWordsAtStart);

        assertEquals("US", GlobalContext.radiusCountryCode.getValue());
        assertEquals("WA", GlobalContext.radiusState.getValue());
        assertEquals("Seattle", GlobalContext.radiusCity.getValue());
        assertTrue(GlobalContext.radiusState.getItems().containsAll(List.of("CA", "OR", "WA")));
        assertTrue(GlobalContext.radiusCity.getItems().containsAll(List.of("Seattle", "Tacoma")));
        assertFalse(GlobalContext.radiusCity.getItems().contains("Portland"));
        for (ChoiceBox<?> box : List.of(GlobalContext.unitsChoiceBox, GlobalContext.radiusCountryCode,
                GlobalContext.regionsByCountryChoiceBox, GlobalContext.showRegionChoiceBox,
                GlobalContext.showCountryChoiceBox, GlobalContext.combinationChoiceBox, GlobalContext.delimiterChoiceBox,
                GlobalContext.caseChoiceBox, GlobalContext.questionLevel)) {
            assertTrue(box.getItems().size() > 1);
        }
    }

    @Test
    public void settingsStoreTheSerialAndCheckInAgain() throws Exception {
        PrefsUtil.setSerialKey("OLD-KEY");
        Window.fx(() -> {
            GlobalContext.settingsButton.fire();
            return null;
        });
        assertTrue(GlobalContext.settingsDialog.isShowing());
        assertEquals("OLD-KEY", GlobalContext.serial.getText());
        int checkins = LogUtil.log.toString().split("Checkin status").length;
        Window.fx(() -> {
            GlobalContext.serial.setText("NEW-KEY");
            GlobalContext.saveSettings.fire();
            return null;
        });
        Window.flush();
        assertEquals("NEW-KEY", PrefsUtil.getSerialKey());
        assertFalse(GlobalContext.settingsDialog.isShowing());
        assertEquals(checkins + 1, LogUtil.log.toString().split("Checkin status").length);
        assertEquals("Invalid", GlobalContext.checkinStatus);
    }
}
