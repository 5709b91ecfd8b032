import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OpenFileListener2 opens the error file in a viewer.
 */
final class OpenFileListener2 implements ActionListener {
    private FileUtilsFrame owner;

    OpenFileListener2(FileUtilsFrame owner) {
        this.owner = owner;
    }

    /**
     * ActionListener interface method opens the error file in a viewer
     * when it exists, is not empty and its tab is selected.
     */
    public final void actionPerformed(ActionEvent e) {
        // The viewer opens only when the error file exists, has content and the selected tab is
        // the owner's tabIndex; every other case shows the null-file message.
        try {
        	int index = owner.mainTabs.getSelectedIndex();
            if (owner.errorsFile != null && owner.errorsFile.length() > 0 
            		&& index == owner.tabIndex) {
                // Clears any earlier message before the viewer opens.
                owner.tablePanel.setMessage("");
                new FileViewerFrame(owner.errorsFile);
            } else {
            	owner.tablePanel.setMessage("Error file is null.");
            }
        } catch (InterruptedException ie) {
        	// A checked InterruptedException from this block is shown in the table panel instead
        	// of being propagated.
        	owner.tablePanel.setMessage(ie.getMessage());
        }
    }

}
