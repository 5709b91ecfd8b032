/*
 * Validates and performs the save action of a FileSaverDialog. It first rejects a numeric class
 * attribute while the class panel is shown, a null chosen file, or a chosen path equal to the
 * input file's path, reporting each on the progress bar. It then keeps the first character of the
 * chosen delimiter, asks before overwriting an existing file, points the context's data set at the
 * chosen file, opens its writer and passes it to writeFile. After a write, the context shows its
 * badge and is deselected, and the dialog is hidden.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * A class that processes the selected output file.
 */
final class SaveOutputListener implements ActionListener {
    private FileSaverDialog owner;

    SaveOutputListener(FileSaverDialog owner) {
        this.owner = owner;
    }

    /** Calls <code>writeFile()</code> to write output. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (owner.classPanel.isVisible()) {
            // classIndex is read again from the combo here, so the numeric check uses the current
            // choice.
            owner.classIndex = owner.classAttributeCombo.getSelectedIndex();
            Attribute classAttribute = (Attribute) owner.attributeList.get(owner.classIndex);

            if (classAttribute.isNumeric()) {
                owner.progressBar.setMessage("Class attribute must be a nominal attribute.");
                return;
            }
        }
        owner.chosenFile = owner.fileNamePanel.getSelectedFile();

        if (owner.chosenFile == null) {
            owner.progressBar.setMessage("Output file is null.");
            return;
        }
        // Example: choosing the input file itself stops here with a message and writes nothing.
        if (owner.chosenFile.getPath().equals(owner.outputFile.getPath())) {
            String message = "Output file name must be different from input file name.";
            owner.progressBar.setMessage(message);

            return;
        }
        owner.progressBar.setMessage("");
        owner.formatIndex = owner.getFormatIndex();

        try {
            String delimiter = DataUtils.getDelimiter(owner.delimiterCombo);
            // Only the first character of the delimiter string is passed on, both as the tooltip
            // and to writeFile.
            String delim = Character.toString(delimiter.charAt(0));

            if (owner.chosenFile.exists()) {
                String message = "File " + owner.chosenFile.getName() + " already exists. Overwrite?";
                // A YES answer writes the file; NO returns with the dialog still open; any other
                // answer skips the write but still reaches the status message below.
                int response = DataUtils.confirm(message);

                if (response == JOptionPane.YES_OPTION) {
                    // The data set's output and input file are both set to the chosen file before
                    // its writer is opened; the writer from getWriter is kept in owner.writer and
                    // handed to writeFile.
                    owner.context.getDataSet().setOutputFile(owner.chosenFile);
                    owner.context.getDataSet().setInputFile(owner.chosenFile);
                    owner.context.getDataSet().setPrefix("file");
                    owner.context.setTooltip(delim);
                    owner.context.setFile(owner.chosenFile);
                    owner.context.getDataSet().openWriter(owner.chosenFile);
                    owner.writer = owner.context.getDataSet().getWriter();
                    owner.writeFile(owner.chosenFile, owner.formatIndex, delim, owner.writer);

                    // The node shows its file badge, and is unselected, only after the file has been
                    // written.
                    owner.context.showLeftBadge();
                    owner.context.setSelected(false);
                    owner.setVisible(false);
                }
                else if (response == JOptionPane.NO_OPTION)
                    return;
            }
            else {
                // Same sequence as the overwrite branch, for a file that does not exist yet.
                owner.context.getDataSet().setOutputFile(owner.chosenFile);
                owner.context.getDataSet().setInputFile(owner.chosenFile);
                owner.context.getDataSet().setPrefix("file");
                owner.context.setTooltip(delim);
                owner.context.setFile(owner.chosenFile);
                owner.context.getDataSet().openWriter(owner.chosenFile);
                owner.writer = owner.context.getDataSet().getWriter();
                owner.writeFile(owner.chosenFile, owner.formatIndex, delim, owner.writer);

                owner.context.showLeftBadge();
                owner.context.setSelected(false);
                owner.setVisible(false);
            }
            String message = "File name has been specified. Please click OK.";
            owner.statusArea.setMessage(message);
        }
        catch (IOException io) {
            // An IOException from any step in the try is shown on the progress bar, and the dialog
            // stays visible because every hide comes after writeFile.
            owner.progressBar.setMessage(io.getMessage());
            return;
        }
    }
}
