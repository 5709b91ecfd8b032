import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Starts data preparation. It resets status fields, disables buttons and prepares execution, then
 * runs a new DataPreparationWorker.
 */
final class RunActionListener2 implements ActionListener {
    // class attributes
    final ControlPanel dialog;
    
    
    // class constructor
    RunActionListener2(ControlPanel dialog) {
        this.dialog = dialog;
    }// end of constructor RunActionListener2()
    
    
    // implementation of ActionListener methods
    public final void actionPerformed(ActionEvent event) {
        dialog.progressDialog.setVisible(false);
        dialog.statusLabel.clearMessage("");
        dialog.errorStatus.clearMessage("");
        // clear message field
        dialog.messageField.showMessage("");
        dialog.source.getControl().setEnabled(true);
        dialog.source.refresh();
        
        // disable buttons
        dialog.previewButton.setEnabled(false);
        dialog.saveButton.setEnabled(false);
        dialog.stopButton.setEnabled(false);
        dialog.helpButton.setEnabled(false);
            
        try {
            dialog.prepareExecution();
        }// end of try()
        catch(IOException e) {
            // If preparation fails, only preview and stop are re-enabled. Save and help stay
            // disabled and no worker starts.
            dialog.errorStatus.showMessage(e.getLocalizedMessage());
            dialog.previewButton.setEnabled(true);
            dialog.stopButton.setEnabled(true);
            return;
        }// end of catch()
        catch (InterruptedException e) {
            dialog.errorStatus.showMessage(e.getLocalizedMessage());
            dialog.previewButton.setEnabled(true);
            dialog.stopButton.setEnabled(true);
            return;
        }// end of catch()
        
        if (dialog.worker != null) {
            // The old worker reference is dropped without being cancelled.
            dialog.worker = null;
        }// end of if()
        
        dialog.worker = new DataPreparationWorker(dialog);
        // register ProgressListener
        dialog.worker.addPropertyChangeListener(new ProgressListener32(this));
        // The progress listener receives this action listener, not the dialog.
        dialog.worker.execute();
    }// end of actionPerformed()

    
}// end of class RunActionListener2
