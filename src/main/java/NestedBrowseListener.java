import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This is used to notify the frame of user input for Browse buttons.
 */
final class NestedBrowseListener implements ActionListener {
    /**
     * The associated file chooser.
     */
    private FileChooserPanel owner;
    /**
     * The file handed to the file choosing dialog.
     */
    private File file;

    /**
     * Constructor, sets data.
     *
     * @param chooser The file chooser panel calling this class.
     * @param file    The file handed to the file choosing dialog.
     */
    NestedBrowseListener(FileChooserPanel chooser, File file) {
        // Unlike BrowseActionListener, the chooser here uses the panel's own fileFilter.
        this.owner = chooser;
        this.file = file;
    }

    /**
     * This is where the work is done. The file choosing dialog is opened with the panel's
     * file filter and the chosen path is put into the file name field.
     *
     * @param e The event associated with clicking on the Browse button.
     */
    public final void actionPerformed(ActionEvent e) {
        // Before we open the file choosing dialog, take the current path from the file name field.
        owner.selectedFile = new File(owner.pathField.getText());

        // Open the file choosing dialog.
        owner.selectedFile = DataUtils.chooseFile(file, owner.selectedFile, owner.fileFilter);

        // Check for cancel.
        if (owner.selectedFile == null) {
            // On cancel, the path already typed in the field is kept.
            owner.selectedFile = new File(owner.pathField.getText());
        }

        // Blank the file name field and replace with correct text.
        owner.pathField.setText("");
        // The field always ends up holding the absolute path, even for a relative entry.
        owner.pathField.setText(owner.selectedFile.getAbsolutePath());
    }
}
