/*
 * Filters an editable ComboBox as the user types. The constructor installs the listener as the
 * box's key-released handler, so each released key reads the editor text after it has changed. The
 * listener keeps the full list and the list it last showed, and it compares the box's items by
 * identity to tell which is which.
 */
package belvoro.listener;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Narrows an editable combo box's list to the items that start with the typed text, ignoring
 * case. A newer listener on the same box replaces an older one.
 */
public class AutoCompleteComboBoxListener<T> implements EventHandler<KeyEvent> {

	private final ComboBox<T> comboBox;
	/**
	 * This is the list that filtering starts from, and it is taken from the box on the first key
	 * that filters.
	 */
	private ObservableList<T> all = null;
	/**
	 * This is the list this listener last put into the box, and it is compared by reference and
	 * not by content.
	 */
	private ObservableList<T> shown = null;

	public AutoCompleteComboBoxListener(ComboBox<T> comboBox) {
		this.comboBox = comboBox;
		// The box holds a single key-released handler, so any handler set before this one is
		// replaced.
		this.comboBox.setOnKeyReleased(this);
	}

	/**
	 * Keys that move, confirm or leave keep the list as it is, so an item can be picked from it.
	 */
	@Override
	public void handle(KeyEvent event) {
		KeyCode code = event.getCode();
		if (code.isNavigationKey() || code.isModifierKey() || code == KeyCode.ENTER || code == KeyCode.TAB
				|| code == KeyCode.ESCAPE) {
			return;
		}
		// A list that is not the one shown here was set by someone else, so it is the full list.
		if (comboBox.getItems() != shown) {
			all = comboBox.getItems();
		}
		String text = comboBox.getEditor().getText();
		shown = all;
		// Empty text shows the full list itself, not a copy; for example, typing "se" over
		// Seattle, Spokane and Tacoma leaves Seattle and Spokane.
		if (!text.isEmpty()) {
			shown = FXCollections.observableArrayList();
			for (T item : all) {
				if (item.toString().toLowerCase().startsWith(text.toLowerCase())) {
					shown.add(item);
				}
			}
		}
		comboBox.setItems(shown);
		// Replacing the items can change the editor's text, so the typed text is put back.
		comboBox.getEditor().setText(text);
		comboBox.getEditor().positionCaret(text.length());
		// Hiding first lets the list's popup fit the new number of items.
		comboBox.hide();
		// When nothing matches, the popup stays closed, but the typed text is kept.
		if (!shown.isEmpty()) {
			comboBox.show();
		}
	}

}
