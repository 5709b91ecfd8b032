import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFileViewAction implements ActionListener {

	private MainFrame owner;

    ShowFileViewAction(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Reports a null file instead of opening a viewer.
     */
    public final void actionPerformed(ActionEvent evt) {
        try {
        	if (owner.inputFile != null) {
                // Create a file viewer only if the viewer does not exist
                // or is outdated.
                if (owner.fileViewer == null || true == owner.previewLoaded) {
                	// Either call here may throw InterruptedException; its message is shown in the
                	// message panel.
                	MainFrame.resetPreviewLoaded(owner, false);
                	owner.fileViewer = new FileViewerFrame(owner.inputFile);
                } else {
					// A viewer exists, just show it.
					owner.fileViewer.setVisible(true);
				}
			} else {
				owner.messagePanel.showError("File is null.");
			}
        } catch (InterruptedException ex) {
			owner.messagePanel.showError(ex.getMessage());
		}
    }
}
