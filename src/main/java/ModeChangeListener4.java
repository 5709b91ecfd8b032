/*
 * Updates the output-file dialog when the format box changes: shows the class-attribute panel only
 * for format index 1, locks the delimiter to its first choice for indexes 0 to 3 and unlocks it
 * for 4 and 5, then installs a matching file filter and passes the chooser a name built from the
 * prefix, the format's extension and the input file.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModeChangeListener4 implements ActionListener {

	private OutputFileDialog owner;

	/**
	 * Listens to changes in output options.
	 */
	ModeChangeListener4(OutputFileDialog owner) {

		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		int index = owner.formatBox.getSelectedIndex();

		if (index == 1) {
			if (owner.classAttributePanel != null) {
				owner.classAttributePanel.setVisible(true);
			}
		}
		else {
			if (owner.classAttributePanel != null) {
				owner.classAttributePanel.setVisible(false);
			}
		}

		// An index outside 0 to 5 leaves the delimiter box as it was.
		if (index == 0 || index == 1 || index == 2 || index == 3) {
			owner.delimiterBox.setSelectedIndex(0);
			owner.delimiterBox.setEnabled(false);
		}
		else if (index == 4 || index == 5) {
			owner.delimiterBox.setEnabled(true);
		}

		// Filter and extension both come from the same index, so the suggested name matches the
		// installed filter.
		owner.currentFormat = owner.createFormatFilter(index);
		owner.outputChooser.setFileFilter(owner.currentFormat);
		owner.outputChooser.setFieldValue(DataUtils.buildFileName(
				owner.filePrefix, owner.extensionFor(index), owner.inputFile));
	}
}
