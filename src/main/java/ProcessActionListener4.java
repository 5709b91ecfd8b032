import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the calculate button and starts the statistics run.
 */

final class ProcessActionListener4 implements ActionListener {
    
    private OutlierFilterFrame owner;
    
    ProcessActionListener4(OutlierFilterFrame owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e) {
        owner.statusBar.setMessage("Processing, please wait...");
        owner.logger.setMessage("");
        owner.statusBar.setMessage("");
        
        owner.setCursor(Cursor.getPredefinedCursor(
                Cursor.WAIT_CURSOR));
        
        // reset states and display log
        
        owner.options.reset();
        
        // run requested statistics for the values
        
        // The buttons are disabled before the run; after a normal return they stay disabled.
        owner.calcButton.setEnabled(false);
        owner.closeButton.setEnabled(false);
        owner.okButton.setEnabled(false);
        
        owner.runStatistics();
    }
}
