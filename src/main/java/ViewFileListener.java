import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener is called when the view button is clicked.
 * It opens a viewer for the selected file, or shows the viewer
 * that is already open.
 */
final class ViewFileListener implements ActionListener {

	/**
	 * Panel holding the GUI components.
	 */
    private MergePanel workspace;

    /**
     * Creates a new instance of <code>ViewFileListener</code>.
     * @param panel Panel holding the GUI components.
     */
    ViewFileListener(MergePanel panel) {
        this.workspace = panel;
    }

    /**
     * Responds when the view button is clicked.
     * @param ev <code>ActionEvent</code> object describing the click.
     */
    public final void actionPerformed(ActionEvent ev) {
        try {
            if(this.workspace.selectedFile != null) {
                this.workspace.statusLabel.setMessage("");
                // An outdated viewer is replaced by a new one for the selected file. Otherwise the
                // existing viewer, if any, is shown again.
                if(this.workspace.ready == true) {
                    this.workspace.ready = false;
                    this.workspace.viewer = new FileViewerFrame(
                                                      this.workspace.selectedFile);
                }
                else {
                    if(this.workspace.viewer != null) {
                        this.workspace.viewer.setVisible(true);
                    }
                }
            }
            else {
                // Nothing is opened when no file is selected.
                this.workspace.statusLabel.setMessage("File is null.");
            }
        }
        catch(InterruptedException ie) {
            this.workspace.statusLabel.setMessage(ie.getMessage());
            return;
        }
    }
}
