/*
 * Shows a viewer for the owner's column file. While headerEnabled is true, the next click clears
 * it and builds a FileViewerFrame; later clicks re-show the stored frame. With no file it reports
 * "File is null.", and an InterruptedException from the viewer is shown as a message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileViewListener implements ActionListener {

    private ColumnFileAddPanel owner;

    FileViewListener(ColumnFileAddPanel owner){
        this.owner = owner;
    }
    public final void actionPerformed(ActionEvent actionEvent) {
        try {

            if (this.owner.columnFile != null) {

                this.owner.messageHandler.setMessage("");

                if (this.owner.headerEnabled) {
                    this.owner.headerEnabled = false;
                    this.owner.datasetHolder = new FileViewerFrame(this.owner.columnFile);
                }
                else if (this.owner.datasetHolder != null)  this.owner.datasetHolder.setVisible(true);
            }
            else this.owner.messageHandler.setMessage("File is null.");

        } catch (java.lang.InterruptedException e) {
            this.owner.messageHandler.setMessage(e.getMessage());
        }
    }
}
