import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class RefreshListener2 implements ActionListener {
    
    private DataSetFrame panel;
    
    RefreshListener2(DataSetFrame panel2) {
        this.panel = panel2;
    }

    /**
     * Reads the current page again.
     */
    public final void actionPerformed(ActionEvent e) {
        try {
            panel.log.showError("");
            // Rereads the current page with the same page size and updates the end flag.
            panel.endReached = panel.refreshPage(panel.pageSize);
        } catch(IOException ioe) {
            panel.log.showError(ioe.getMessage());
        } catch(InterruptedException ie) {
            panel.log.showError(ie.getMessage());
        }
    }
    
}
