/*
 * Reacts to a change of the output format combo: it shows the class panel only for format 1, locks
 * or unlocks the delimiter combo, builds a matching saver, and refreshes the file filter and
 * suggested file name.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A class that listens for output configuration.
 */
final class ModeSelectionListener implements ItemListener {
    private FileSaverDialog owner;

    /** Constructor. */
    ModeSelectionListener(FileSaverDialog owner) {
        this.owner = owner;
    }

    /** Handles enabling GUI controls. */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        int index = owner.formatCombo.getSelectedIndex();

        if (index == 1)
            owner.classPanel.setVisible(true);
        else
            owner.classPanel.setVisible(false);

        // Formats 0 to 3 force the first delimiter and disable the combo; 4 and 5 enable it and
        // also reset it to the first entry; any other index leaves the combo as it was.
        if (index == 0 || index == 1 ||
            index == 2 || index == 3) {

            owner.delimiterCombo.setSelectedIndex(0);
            owner.delimiterCombo.setEnabled(false);
        }
        else if (index == 4 || index == 5) {
            owner.delimiterCombo.setEnabled(true);
            owner.delimiterCombo.setSelectedIndex(0);
        }

        owner.fileFormat = owner.createSaver(index);

        owner.fileNamePanel.setFileFilter(owner.fileFormat);

        String extension = owner.getExtension(index);
        // The suggested name is built from the prefix, the new format's extension and the current
        // output file.
        owner.fileNamePanel.setFieldValue(
            DataUtils.buildFileName(owner.filePrefix, extension, owner.outputFile));
    }
}
