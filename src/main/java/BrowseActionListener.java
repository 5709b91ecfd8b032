import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This is used to notify the frame of user input for Browse buttons.
 */
final class BrowseActionListener implements ActionListener {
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
     * @param chooser The file chooser panel calling this class.
     * @param file    The file handed to the file choosing dialog.
     */
    BrowseActionListener(FileChooserPanel chooser, File file) {
        // file is passed as the first argument of every chooser call. Each click updates the
        // owner's selectedFile and pathField.
        this.owner = chooser;
        this.file = file;
    }

    /**
     * This is where the work is done. The file choosing dialog is opened and the chosen
     * path is put into the file name field.
     * @param e The event associated with clicking on the Browse button.
     */
    public final void actionPerformed(ActionEvent e) {
        // Before we open the file choosing dialog, take the current path from the file name field.
        owner.selectedFile = new File(owner.pathField.getText());

        // Open the file choosing dialog.
        owner.selectedFile = DataUtils.chooseFile(file, owner.selectedFile, DataUtils.createFileFilter(""));

        // Check for cancel.
        if (owner.selectedFile == null) {
            // On cancel, the path already typed in the field is kept.
            owner.selectedFile = new File(owner.pathField.getText());
        }

        // Blank the file name field and replace with correct text.
        owner.pathField.setText("");
        // The field always ends up holding the absolute path, so a relative "data.csv" becomes a
        // full path.
        owner.pathField.setText(owner.selectedFile.getAbsolutePath());
    }
}
