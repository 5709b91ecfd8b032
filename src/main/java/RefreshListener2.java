import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class RefreshListener2 implements ActionListener {
    
    private DataSetFrame panel;
    
    RefreshListener2(DataSetFrame panel) {
        this.panel = panel;
    }

    /**
     * Reads the previous page; reaching back clears the end flag.
     */
    public final void actionPerformed(ActionEvent e) {
        try {
            panel.log.showError("");
            // Steps back one page with the same page size and updates the end flag.
            panel.endReached = panel.readPreviousPage(panel.pageSize);
        } catch(IOException ioe) {
            panel.log.showError(ioe.getMessage());
        }
    }
    
}
