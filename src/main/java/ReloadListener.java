/*
 * Rereads the first page from row 0 with the current page size, stores whether the end was reached
 * and shows any read error in the log.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

/**
 * Reads the data again from the first row.
 */
final class ReloadListener implements ActionListener {

    private DataSetFrame panel;
    
    ReloadListener(DataSetFrame panel) {
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        try {
            panel.log.showError("");
            panel.endReached = panel.readPage(0L, panel.pageSize);
        } catch(IOException ioe) {
            panel.log.showError(ioe.getMessage());
        }
    }
    
}
