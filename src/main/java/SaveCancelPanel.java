import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The save prompt shown before a test file opens. Unlike DataPreparatorButtons it never closes
 * the model: it can only save it or cancel.
 */
public final class SaveCancelPanel extends ModelSaveDialog {

	/** Status of the last check of the file name, 0 when the model may be saved. */
	int status;

	public SaveCancelPanel(DataPreparator preparator) {
		super(preparator);
	}

	/**
	 * Checks the file name in the field; 0 means it is valid and may be written.
	 */
	final int computeStatus() {
		return validateInput();
	}

	/**
	 * Creates the Save and Cancel buttons.
	 */
	@Override
	protected final JPanel createButtonPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		saveButton = new JButton("Save");
		cancelButton = new JButton("Cancel");
		saveButton.addActionListener(new CloseDialogListener2(this));
		cancelButton.addActionListener(new CancelDialogListener(this));
		p.add(saveButton);
		p.add(cancelButton);
		return p;
	}
}
