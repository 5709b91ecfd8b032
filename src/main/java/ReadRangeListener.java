/*
 * Starts a background read of the page chosen in fromSpinner. It clears the error line, disables
 * the navigation buttons unless the panel is at its end, resets the page panel and runs a
 * LagComputeWorker.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

final class ReadRangeListener implements ActionListener {
    
    final DataSetFrame panel;
    
    ReadRangeListener(DataSetFrame panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        panel.log.showError("");
        
        if (!panel.atEnd) {
            panel.firstButton.setEnabled(false);
            panel.prevButton.setEnabled(false);
            panel.nextButton.setEnabled(false);
            panel.lastButton.setEnabled(false);
            panel.gotoButton.setEnabled(false);
        }
        
        panel.pagePanel.reset();
        panel.statusBar.setMessage("Reading ...");
       
        // The spinner model must hold Long values, or this cast throws.
        long pageNo = (Long) panel.fromSpinner.getValue();
        
        SwingWorker worker = new LagComputeWorker(panel, pageNo);

        // Attached before execute so no progress change from the worker is missed.
        worker.addPropertyChangeListener(new WorkerProgressListener8(this, worker));

        worker.execute();
    }
}
