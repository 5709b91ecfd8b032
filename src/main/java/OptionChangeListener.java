/*
 * Item listener on a split mode combo box that enables the companion option box only for modes 4
 * and 5, and resets both output file choosers to the filter and default file name for the chosen
 * mode.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class OptionChangeListener implements ItemListener {

    private JComboBox modeBox;
    private JComboBox optionBox;

    private SplitConfigPanel owner;

    OptionChangeListener(SplitConfigPanel owner, JComboBox mode, JComboBox option) {
        this.owner = owner;
        this.modeBox = mode;
        this.optionBox = option;
    }


    public final void itemStateChanged(ItemEvent e) {
        int index = 0;
        owner.statusBar.showError("");

        // Get selection index
        index = modeBox.getSelectedIndex();

        // If random, n-fold cross or data file
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            // Modes 0 to 3 force option 0 and lock the box; an index outside 0 to 5 leaves the
            // option box as it was.
            optionBox.setSelectedIndex(0);
            optionBox.setEnabled(false);
        }
        // Standard/Stratified
        else if (index == 4 || index == 5) {
            optionBox.setEnabled(true);
        }

        ExtensionFileFilter filter = DataUtils.getFileFilter(index);
        if (owner.output1Chooser != null) {
            owner.output1Chooser.setFileFilter(filter);
            // Both outputs get the same proposed name, built from the temp prefix, the extension
            // for the mode and the input file.
            owner.output1Chooser.setFieldValue(DataUtils.buildFileName(owner.tempPrefix,
                                                               owner.splitOptions.extensionFor(index), owner.inputFile));
        }
        if (owner.output2Chooser != null) {
            owner.output2Chooser.setFileFilter(filter);
            owner.output2Chooser.setFieldValue(DataUtils.buildFileName(owner.tempPrefix,
                                                               owner.splitOptions.extensionFor(index), owner.inputFile));
        }

    }
}
