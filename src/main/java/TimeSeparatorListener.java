/*
 * Rewrites the dialog's date format combo box entries so that the time part uses the separator now
 * chosen in the time separator box. It validates the new separator, rebuilds each format string,
 * swaps all items in the box, then stores the new separator and restores the selected index.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;

/**
 * Responds to time separators.
 */
final class TimeSeparatorListener implements ActionListener {

	/** The parent dialog. */
	private InfoDialog owner;

	/** Creates the listener. */
	TimeSeparatorListener(InfoDialog owner) {
	    this.owner = owner;
	}

	/** Updates time separators, when changes are detected. */
	public final void actionPerformed(ActionEvent event) {
		int index;
		String newTimeSeparator;
		try {
			index = owner.dateFormatBox.getSelectedIndex();
			newTimeSeparator = (String)owner.timeSeparatorBox.getSelectedItem();
			if (newTimeSeparator != null) {
				newTimeSeparator = newTimeSeparator.trim();
			}
			// Only the first character of the trimmed entry is kept; null or empty input is
			// reported through the date table and the method returns.
			if (newTimeSeparator != null &&	newTimeSeparator.length() != 0) {
				newTimeSeparator = Character.toString(newTimeSeparator.trim().charAt(0));
			} else {
				throw new IOException("Invalid time separator.");
			}
		} catch (IOException e) {
			owner.dateTable.showError(e.getMessage());
			return;
		}
		ComboBoxModel model = owner.dateFormatBox.getModel();
		int size = model.getSize();
		String[] strings = new String[size];
		String[] oldStrings = new String[size];
		Pattern pattern = Pattern.compile("[ ]");
		for (int i = 0; i < size; i++) {
			oldStrings[i] = (String)model.getElementAt(i);
			// A single space splits each format into a date part and an optional time part.
			String[] tokens = pattern.split(oldStrings[i]);
			// For two-token formats only the time part is rewritten and the date part is kept, so
			// with old ':' and new '.', "dd/MM/yyyy HH:mm" becomes "dd/MM/yyyy HH.mm".
			if (tokens.length > 1) {
				strings[i] = tokens[1].replace(
					owner.defaultTimeSeparator.charAt(0),
					newTimeSeparator.charAt(0));
				strings[i] = tokens[0] + " " + strings[i];
			} else {
				// Single-token formats stay as they are, except the last (time only), whose only token is
				// rewritten.
				if (i == owner.dateFormats.length - 1) {
					strings[i] = tokens[0].replace(
					owner.defaultTimeSeparator.charAt(0),
					newTimeSeparator.charAt(0));
				} else {
					strings[i] = oldStrings[i];
				}
			}
		}
		// Every old item is removed before the new ones are added, which keeps the rebuilt list in
		// model order.
		for (int i = 0; i < size; i++) {
			owner.dateFormatBox.removeItem(oldStrings[i]);
		}
		for (int i = 0; i < size; i++) {
			owner.dateFormatBox.addItem(strings[i]);
		}
		// The stored separator is updated so the next change replaces the character now present in
		// the strings.
		owner.defaultTimeSeparator = newTimeSeparator;
		// The selection is restored to the index read before the items were swapped.
		owner.dateFormatBox.setSelectedIndex(index);
	}
}
