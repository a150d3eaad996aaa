/*
 * Drives keyword gathering end to end through the running UI. Window.start brings the UI up once,
 * and options sets the keyword, filter and checkboxes on the FX thread. Each test then reads list
 * 1 back as lines. acquire runs the task's worker on the test thread and then flushes pending UI
 * work, while the first test presses the real button and polls until the task finishes. The
 * expected phrases are fixed, so the tests assume fixed replies to the searches.
 */
package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belvoro.handlers.AcquireButtonHandler;
import belvoro.handlers.ClearList1ButtonHandler;
import belvoro.task.WaitForDocumentTask;
import belvoro.util.GoogleAutocompleteUtil;
import belvoro.util.GoogleQuestionUtil;
import belvoro.util.LogUtil;
import belvoro.util.PrefsUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AcquireTest {

    @BeforeAll
    public static void start() throws Exception {
        Window.start();
    }

    /** Sets the keyword and options as a user would. */
    static void options(String keyword, boolean suggestions, boolean matchWords, boolean related, boolean questions,
            int level, String filter) throws Exception {
        // The widgets must be touched on the FX thread; the block returns null only because
        // Window.fx expects a value back.
        Window.fx(() -> {
            // List 1 is emptied first, so the result holds only this run's lines.
            GlobalContext.list1TextArea.setText("");
            GlobalContext.acquireTextField.setText(keyword);
            GlobalContext.filterWords.setText(filter);
            GlobalContext.suggestionsCheckBox.setSelected(suggestions);
            GlobalContext.matchWordsCheckBox.setSelected(matchWords);
            GlobalContext.relatedCheckBox.setSelected(related);
            GlobalContext.questionsCheckBox.setSelected(questions);
            GlobalContext.questionLevel.setValue(level);
            return null;
        });
    }

    /** Runs the acquire task on this thread with those options, and gives list 1's lines. */
    static List<String> acquire(String keyword, boolean suggestions, boolean matchWords, boolean related,
            boolean questions, int level, String filter) throws Exception {
        options(keyword, suggestions, matchWords, related, questions, level, filter);
        // Running the worker directly makes the task synchronous, so it has finished before the
        // flush.
        new WaitForDocumentTask().createWorker().run();
        Window.flush();
        // The keyword field is empty after the run, which is the same signal the button test waits
        // on.
        assertEquals("", GlobalContext.acquireTextField.getText());
        // Empty text yields a single empty string here, not an empty list.
        return Arrays.asList(GlobalContext.list1TextArea.getText().split("\n"));
    }

    static boolean any(List<String> lines, String prefix) {
        return lines.stream().anyMatch(l -> l.startsWith(prefix));
    }

    @Test
    public void acquireFillsList1() throws Exception {
        options("coffee beans", true, true, true, true, 2, "");
        Window.press(new AcquireButtonHandler());
        // The button starts the task in the background, so the test polls for its end signal, the
        // emptied keyword field.
        Window.waitFor(() -> GlobalContext.acquireTextField.getText().isEmpty());
        Window.flush();
        List<String> lines = Arrays.asList(GlobalContext.list1TextArea.getText().split("\n"));
        // Each option adds lines with its own bracketed prefix, and the bare keyword is listed as
        // well.
        assertTrue(lines.containsAll(List.of("coffee beans", "[suggest] coffee beans", "[match word] coffee",
                "[match word] beans", "[related] best coffee beans", "[related] espresso beans",
                "[question L1] how long do coffee beans stay fresh?", "[question L2] is decaf coffee caffeine free?")),
                lines.toString());
        // With level 2, no L3 questions appear, and a related phrase equal to the keyword is left
        // out.
        assertFalse(any(lines, "[question L3]") || lines.contains("[related] coffee beans"));
        // If the sorted, deduplicated copy equals the list, the list was already unique and in
        // order.
        assertEquals(lines.stream().sorted().distinct().toList(), lines);
        assertEquals(lines.size() + " entries in list.", GlobalContext.list1Label.getText());
    }

    @Test
    public void eachOptionChangesWhatIsGatheredAndIsKept() throws Exception {
        // The '[' character sorts before lowercase letters, so the prefixed lines come before the
        // bare keyword.
        assertEquals(List.of("[suggest] coffee beans", "[suggest] coffee grinder", "[suggest] coffee roasting at home",
                "coffee"), acquire("coffee", true, false, false, false, 2, ""));
        Window.fx(() -> {
            // The proxy set here is used by the next run, and the log line shows that it was
            // picked.
            GlobalContext.proxies.setText("proxy.example:3128");
            return null;
        });
        assertEquals(List.of("[match word] brew", "[match word] cold"), acquire("cold brew", false, true, false, false, 2, ""));
        assertTrue(LogUtil.log.toString().contains("Public Proxy Chosen for Chrome: proxy.example:3128"));
        Window.fx(() -> {
            // The proxy is cleared so that only the match-words run uses it.
            GlobalContext.proxies.setText("");
            return null;
        });
        assertEquals(List.of("[related] cold brew coffee"), acquire("cold brew", false, false, true, false, 2, ""));
        assertEquals(List.of("[question L1] why are pothos leaves turning yellow?"),
                acquire("pothos", false, false, false, true, 1, ""));
        // The options of the last run are saved to the preferences and are read back here.
        assertTrue(!PrefsUtil.getSuggestions() && !PrefsUtil.getMatchWords() && !PrefsUtil.getRelated()
                && PrefsUtil.getQuestions() && PrefsUtil.getQuestionLevel() == 1);

        // Filter words are comma-separated and trimmed, so "grinder, decaf" removes lines
        // containing either word.
        List<String> filtered = acquire("coffee", true, true, true, false, 2, "grinder, decaf");
        assertTrue(filtered.contains("[suggest] coffee beans"));
        assertFalse(filtered.stream().anyMatch(l -> l.contains("grinder") || l.contains("decaf")));
        // A keyword with no results still yields itself, even at level 3 with every option on.
        assertEquals(List.of("zebra"), acquire("zebra", true, true, true, true, 3, ""));
    }

    @Test
    public void questionsStopAtTheLevelAndAreEachFollowedOnce() throws Exception {
        List<String> three = acquire("espresso", false, false, false, true, 3, "");
        assertTrue(any(three, "[question L3]") && !any(three, "[question L4]"), three.toString());
        // Only the log text written after this point is examined.
        int start = LogUtil.log.length();
        List<String> eight = acquire("coffee", false, false, false, true, 8, "");
        assertTrue(any(eight, "[question L3]"));
        // Each question that is followed is logged with its text, and a repeat would fail the Set
        // add.
        Matcher followed = Pattern.compile("Getting Level \\d+ questions for \"(.*?)\"").matcher(LogUtil.log.substring(start));
        Set<String> once = new HashSet<>();
        while (followed.find()) {
            assertTrue(once.add(followed.group(1)), followed.group(1));
        }
        // The count fixes how many distinct questions the replies lead to up to level 8.
        assertEquals(6, once.size());
    }

    @Test
    public void suggestionReplyIsParsedAndFiltered() {
        // "coffee grinder" is dropped by the filter, and "zebra" yields an empty list rather than
        // the keyword.
        assertEquals(List.of("[suggest] coffee beans", "[suggest] coffee roasting at home"),
                GoogleAutocompleteUtil.getAutosuggest("coffee", List.of("grinder")));
        assertEquals(List.of(), GoogleAutocompleteUtil.getAutosuggest("zebra", List.of()));
    }

    @Test
    public void scrapedValuesGoIntoTheQuestionUrlAsFound() {
        // The scraped value holds a backslash escape and a $; the URL must carry both exactly as
        // written.
        String html = "client_state\",null,null,null,null,[null,null,\"a\\x3db$1\"";
        assertTrue(GoogleQuestionUtil.getQuestionURL("why?", html).contains("state:a\\x3db$1.,"));
    }

    @Test
    public void enterInTheFilterFieldFiltersList1KeepsTheKeywordAndClearEmptiesIt() throws Exception {
        Window.fx(() -> {
            GlobalContext.list1TextArea.setText("[suggest] red shoes\n[related] blue shoes\ngreen socks\nred shoes\nred shoes");
            GlobalContext.acquireTextField.setText("coffee beans");
            GlobalContext.filterWords.setText("socks , blue");
            // A synthetic ENTER key press in the filter field applies the filter to list 1.
            GlobalContext.filterWords.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        Window.flush();
        // Lines with socks or blue are dropped and the two "red shoes" lines merge; the prefixed
        // line differs, so it stays.
        assertEquals("[suggest] red shoes\nred shoes", GlobalContext.list1TextArea.getText());
        assertEquals("2 entries in list.", GlobalContext.list1Label.getText());
        // Joining the two texts checks both fields at once: the keyword is kept and the filter
        // field is emptied.
        assertEquals("coffee beans", GlobalContext.acquireTextField.getText() + GlobalContext.filterWords.getText());
        Window.press(new ClearList1ButtonHandler());
        // Clearing empties both the text and the label.
        assertEquals("", GlobalContext.list1TextArea.getText() + GlobalContext.list1Label.getText());
    }
}
