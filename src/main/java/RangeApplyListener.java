/*
 * Applies the row range typed by the user. Both fields are 1-based and stored 0-based, so entering
 * 1 and 100 sets startRow 0 and endRow 99. The next page is then read only if the end was not
 * reached before.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

final class RangeApplyListener implements ActionListener {
    
    private DataSetFrame panel;
    
    RangeApplyListener(DataSetFrame panel) {
        this.panel = panel;
    }
    
    public final void actionPerformed(ActionEvent e) {
        try {
            panel.log.showError("");

            // adjust start row
            panel.startRow = Long.parseLong(panel.fromField.getText().trim()) - 1;
            // adjust end row
            panel.endRow = Long.parseLong(panel.toField.getText().trim()) - 1;

            // read if end not reached previously
            if (!panel.endReached) {
                panel.endReached = panel.readNextPage(panel.pageSize);
            }
        } catch(IOException ioe) {
            panel.log.showError(ioe.getMessage());
        } catch(NumberFormatException nfe) {
            // If only the second number fails to parse, startRow has already been changed.
            panel.log.showError(nfe.getMessage());
        }
    }
    
}
