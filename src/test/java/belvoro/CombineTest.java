/*
 * Checks how list 1 and list 2 are combined into the final list for each mode, case setting,
 * delimiter and output form. combine fills both lists, sets the choices, then clears the final
 * list and runs the combine handler with a null event on the FX thread before flushing.
 * assertFinal also checks that the label counts the lines.
 */
package belvoro;

import static org.junit.jupiter.api.Assertions.assertEquals;

import belvoro.handlers.CombineListsButtonHandler;
import belvoro.handlers.FinalListClearButtonHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class CombineTest {

    @BeforeAll
    public static void start() throws Exception {
        Window.start();
    }

    static void combine(String mode, String letterCase, String delimiter, boolean keyword, boolean heading,
            boolean url) throws Exception {
        Window.fx(() -> {
            // List 1 has source prefixes and a trailing newline, and the results show the prefixes
            // stripped and the blank line gone.
            GlobalContext.list1TextArea.setText("[suggest] Red Shoes\n[related] blue shoes\n");
            GlobalContext.list2TextArea.setText("Seattle WA\ntacoma wa");
            GlobalContext.combinationChoiceBox.setValue(mode);
            GlobalContext.caseChoiceBox.setValue(letterCase);
            GlobalContext.delimiterChoiceBox.setValue(delimiter);
            GlobalContext.keywordForm.setSelected(keyword);
            GlobalContext.headingForm.setSelected(heading);
            GlobalContext.urlForm.setSelected(url);
            new FinalListClearButtonHandler().handle(null);
            new CombineListsButtonHandler().handle(null);
            return null;
        });
        Window.flush();
    }

    static void assertFinal(String expected) {
        assertEquals(expected, GlobalContext.finalListTextArea.getText());
        assertEquals(expected.split("\n").length + " entries in list.", GlobalContext.finalListLabel.getText());
    }

    @Test
    public void combinesInEachModeFormDelimiterAndCase() throws Exception {
        combine("List 1 Only", "Lowercase All", "Tab Delimited", true, false, false);
        assertFinal("blue shoes\nred shoes");
        combine("List 2 Only", "Maintain Case", "Comma Delimited", true, true, true);
        // With all three forms, each line holds the keyword, the capitalized heading and the URL
        // slug, joined by the delimiter; "Seattle WA" becomes "Seattle Wa" in the heading.
        assertFinal("Seattle WA,Seattle Wa,Seattle-WA\ntacoma wa,Tacoma Wa,tacoma-wa");
        combine("List 1 -> List 2", "Lowercase All", "Tab Delimited", true, false, true);
        // Arrow modes pair every list 1 line with every list 2 line, in that order, and sort the
        // result, giving 2 × 2 = 4 lines.
        assertFinal("blue shoes seattle wa\tblue-shoes-seattle-wa\nblue shoes tacoma wa\tblue-shoes-tacoma-wa\n"
                + "red shoes seattle wa\tred-shoes-seattle-wa\nred shoes tacoma wa\tred-shoes-tacoma-wa");
        combine("List 2 -> List 1", "Maintain Case", "Tab Delimited", false, true, false);
        // With only the heading form chosen, each line is capitalized word by word even under
        // Maintain Case.
        assertFinal("Seattle Wa Blue Shoes\nSeattle Wa Red Shoes\nTacoma Wa Blue Shoes\nTacoma Wa Red Shoes");
        combine("Standard Combinations", "Lowercase All", "Tab Delimited", true, false, false);
        // Standard Combinations gives list 1 alone plus both orders, 2 + 4 + 4 = 10 lines, sorted
        // together.
        assertFinal("blue shoes\nblue shoes seattle wa\nblue shoes tacoma wa\nred shoes\nred shoes seattle wa\n"
                + "red shoes tacoma wa\nseattle wa blue shoes\nseattle wa red shoes\ntacoma wa blue shoes\n"
                + "tacoma wa red shoes");
        // Pressing the clear button afterwards must empty both the text and the label.
        Window.press(new FinalListClearButtonHandler());
        assertEquals("", GlobalContext.finalListTextArea.getText() + GlobalContext.finalListLabel.getText());
    }
}
