import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
* The listener interface for loading selected sheet from the workbook.
*/
final class LoadTableListener implements ActionListener {
    final WorkbookViewFrame owner;

    LoadTableListener(WorkbookViewFrame frame) {
        owner = frame;
    }

    public final void actionPerformed(ActionEvent event) {
        // a sheet must be selected
        if (owner.selectedSheet == null) {
            owner.log.setMessage("Please select table name.");
            return;
        }

        // build a file path ending with .tmp
        File dir = DataPreparator.fileChooser.getCurrentDirectory();
        File selectedFile = new File(dir.getAbsolutePath() + File.separator +
            "t_" + owner.selectedSheet);
        String file = selectedFile.getAbsolutePath()+".tmp";
        String dirName = new File(file).getParent();

        if (file == null || dirName == null) {
            owner.log.setMessage("Invalid file name.");
            return;
        }

        // mkdir creates one level only. If the parent is also missing, the directory stays absent
        // and the isDirectory check below stops here.
        owner.currentDirectory = new File(dirName);
        // create the directory if it doesn't exist
        if (!owner.currentDirectory.exists())
            owner.currentDirectory.mkdir();

        if (!owner.currentDirectory.isDirectory()) {
            owner.log.setMessage("Invalid directory.");
            return;
        }

        // validate selected table name
        try {
            // A failed validation shows its message and stops before any session or file state
            // changes.
            owner.validateSheet(owner.selectedSheet, 0);
        } catch (Exception exc) {
            owner.log.setMessage(exc.getMessage());
            return;
        }

        // remember the directory and delete the temporary file on exit
        DataPreparator.lastDirectory = owner.currentDirectory;
        File previousFile = owner.selectedFile;
        owner.selectedFile = new File(file);
        // The temporary file is removed when the JVM exits.
        owner.selectedFile.deleteOnExit();

        // reuse the open session
        if (owner.session != null && previousFile != null
                && previousFile.getAbsolutePath().equalsIgnoreCase(file)) {
            owner.log.setMessage("");
            owner.statusBar.setMessage("");
            owner.preparator.setNodeBrowser(owner.session);
            owner.session.setVisible(true);
            owner.session.validate();
            return;
        }

        // set up the frame in busy state
        owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.statusBar.setMessage("Loading data, please wait ...");
        // Any open session is closed before loading, so at most one stays open.
        if (owner.session != null) {
            owner.session.releaseResources();
            owner.session = null;
        }
        if (owner.indicator != null)
            owner.indicator.setIndeterminate(true);
        owner.indicator.setIndeterminate(true);
        LoadTask loadTask = new LoadTask(LoadTableListener.this);
        // LoadTask runs later on the event thread, so this method returns before loading starts.
        SwingUtilities.invokeLater(loadTask);
    }
}
