/*
 * Rewrites every entry in the dialog's date format combo box so that the date part uses the
 * separator now chosen in the date separator box. It reads and checks the new separator, rebuilds
 * each format string, replaces all items in the box, then records the new separator on the dialog
 * and restores the previous selection.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;

/**
 * Responds to date separators.
 */
final class DateSeparatorListener implements ActionListener {

	/** The parent dialog. */
	private InfoDialog owner;

	/** Creates the listener. */
	DateSeparatorListener(InfoDialog owner) {
	    this.owner = owner;
	}

	/** Updates date separators, when changes are detected. */
	public final void actionPerformed(ActionEvent event) {
		int index;
		String newDateSeparator;
		try {
			index = owner.dateFormatBox.getSelectedIndex();
			newDateSeparator = (String)owner.dateSeparatorBox.getSelectedItem();
			if (newDateSeparator != null) {
				newDateSeparator = newDateSeparator.trim();
			}
			// Only the first character of the trimmed entry is used, so " -- " becomes "-"; an
			// empty or null entry is reported and nothing changes.
			if (newDateSeparator != null &&	newDateSeparator.length() > 0) {
				newDateSeparator = Character.toString(newDateSeparator.charAt(0));
			} else {
				throw new IOException("Invalid date separator.");
			}
		} catch (IOException e) {
			// Returning here leaves the format list and the stored separator untouched.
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
			// Splitting on a single space separates the date part from an optional time part; only
			// the date part (token 0) has separators replaced, and token 1 is re-attached
			// unchanged. For example, with old '/' and new '-', "dd/MM/yyyy HH:mm" becomes
			// "dd-MM-yyyy HH:mm".
			String[] tokens = pattern.split(oldStrings[i]);
			strings[i] = tokens[0].replace(
				owner.defaultDateSeparator.charAt(0),
					newDateSeparator.charAt(0));
			if (tokens.length > 1) {
				strings[i] += " " + tokens[1];
			}
		}
		// All old items are removed before any new one is added, so the rebuilt list keeps the
		// same order as the model.
		for (int i = 0; i < size; i++) {
			owner.dateFormatBox.removeItem(oldStrings[i]);
		}
		for (int i = 0; i < size; i++) {
			owner.dateFormatBox.addItem(strings[i]);
		}
		// The stored separator must be updated because the next change looks for this character in
		// the rebuilt strings.
		owner.defaultDateSeparator = newDateSeparator;
		// The index read before the rebuild is restored, since removing and adding items changes
		// the selection.
		owner.dateFormatBox.setSelectedIndex(index);
	}
}
