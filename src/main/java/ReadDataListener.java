/*
 * Starts a background read of the data set. It clears the error line, disables the navigation
 * buttons unless the panel is at its end, resets the page panel and runs a DataLoadWorker7 for the
 * panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

final class ReadDataListener implements ActionListener {
    
    final DataSetFrame panel;
    
    ReadDataListener(DataSetFrame panel) {
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent event) {
        panel.log.showError("");
        
        if (!panel.atEnd) {
            panel.firstButton.setEnabled(false);
            panel.prevButton.setEnabled(false);
            panel.nextButton.setEnabled(false);
            panel.gotoButton.setEnabled(false);
            panel.lastButton.setEnabled(false);
        }
        
        panel.pagePanel.reset();
        panel.statusBar.setMessage("Reading ...");
        
        SwingWorker computeThread = new DataLoadWorker7(panel);
        
        // The progress listener is attached before execute so it receives every property change
        // the worker fires.
        computeThread.addPropertyChangeListener(new ProgressListener2(this, computeThread));
        
        computeThread.execute();
    }
}
