import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
    
    private RowSelectionFrame panel;
    
    OkActionListener(RowSelectionFrame panel) {
        this.panel = panel;
    }
    
    /**
     * Invalid input leaves the panel open and the node unchanged.
     */
    public final void actionPerformed(ActionEvent event) {
        boolean dataIsValid =
                panel.selectionPanel.apply();
        // Apply only valid settings.
        if (dataIsValid) {
            // Accepted settings clear the node's changed flag and mark it processed.
            if (panel.app.isVisible()) {
                panel.app.setVisible(false);
                panel.app.notifySelected();
            }
            panel.app.setProcessed(true);
            panel.app.requestRepaint();
            
            panel.setVisible(false);
        }
    }
}
