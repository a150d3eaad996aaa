package belvoro;

import belvoro.util.PrefsUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;

/**
 * Starts the program's real main window once for all tests, as Main does, against the stand-in
 * server of stubs/start.
 */
public class Window {

    private static boolean started = false;

    /** The HTML of the page the browser opened at the start. */
    public static String startPage = null;

    /** The question and match word boxes as the start restored them. */
    public static boolean questionsAtStart = false;
    public static boolean matchWordsAtStart = false;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        // Saved before the start, so the window restores them.
        PrefsUtil.setQuestions(false);
        PrefsUtil.setMatchWords(true);
        PrefsUtil.setRadiusCountry("US");
        PrefsUtil.setRadiusState("WA");
        PrefsUtil.setRadiusCity("Seattle");
        CountDownLatch latch = new CountDownLatch(1);
        Platform.startup(latch::countDown);
        latch.await();
        Main main = new Main();
        main.init();
        fx(() -> {
            main.start(new Stage());
            return null;
        });
        waitFor(() -> GlobalContext.html != null);
        startPage = GlobalContext.html;
        questionsAtStart = GlobalContext.questionsCheckBox.isSelected();
        matchWordsAtStart = GlobalContext.matchWordsCheckBox.isSelected();
        flush();
    }

    public interface Action<T> {
        T run() throws Exception;
    }

    /** Runs the action on the JavaFX thread and returns its result. */
    public static <T> T fx(Action<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action::run);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /** Presses a button as its handler sees it, on the JavaFX thread, and lets its updates run. */
    public static void press(EventHandler<ActionEvent> handler) throws Exception {
        fx(() -> {
            handler.handle(null);
            return null;
        });
        flush();
    }

    /** Lets the updates already queued for the JavaFX thread, and those they queue, run. */
    public static void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            fx(() -> null);
        }
    }

    public static void waitFor(Action<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.run()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
