/*
 * Copies the class-attribute combo's selected index into the dialog's classIndex on every item
 * event, selections and deselections alike.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener implements ItemListener {
	private OutputFileDialog dialog;

	ComboSelectionListener(OutputFileDialog dialog) {
		this.dialog = dialog;
	}

	public final void itemStateChanged(ItemEvent event) {
		dialog.classIndex = dialog.classAttributeBox.getSelectedIndex();
	}
}
