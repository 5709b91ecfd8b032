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
        dialog.viewErrorButton.setVisible(false);
        dialog.statusLabel.setMessage("");
        dialog.errorPanel.setMessage("");
        // clear message field
        dialog.messagePanel.setMessage("");
        dialog.stopPanel.getStopButton().setEnabled(true);
        dialog.stopPanel.reset();
        
        // disable buttons
        dialog.topExecuteButton.setEnabled(false);
        dialog.iconButton.setEnabled(false);
        dialog.closeButton.setEnabled(false);
        dialog.namesHelpButton.setEnabled(false);
            
        try {
            dialog.prepareExecution();
        }// end of try()
        catch(IOException e) {
            // If preparation fails, the buttons are restored, the stop button is disabled and
            // no worker starts.
            dialog.errorPanel.showError(e.getLocalizedMessage());
            dialog.topExecuteButton.setEnabled(true);
            dialog.closeButton.setEnabled(true);
            dialog.iconButton.setEnabled(true);
            dialog.namesHelpButton.setEnabled(true);
            dialog.stopPanel.getStopButton().setEnabled(false);
            return;
        }// end of catch()
        
        if (dialog.firstWorker != null) {
            // The old worker reference is dropped without being cancelled.
            dialog.firstWorker = null;
        }// end of if()
        
        dialog.firstWorker = new DataPreparationWorker(dialog);
        // register ProgressListener
        dialog.firstWorker.addPropertyChangeListener(new ProgressListener32(this));
        // The progress listener receives this action listener, not the dialog.
        dialog.firstWorker.execute();
    }// end of actionPerformed()

    
}// end of class RunActionListener2
