import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkActionListener implements ActionListener {
    
    private RowSelectionFrame panel;
    
    OkActionListener(RowSelectionFrame panel) {
        this.panel = panel;
    }
    
    /**
     * Invalid input leaves the panel open and the dataset unchanged.
     */
    public final void actionPerformed(ActionEvent event) {
        boolean dataIsValid =
                panel.settingsEditor.validateInput();
        // Apply only valid settings.
        if (dataIsValid) {
            // Accepted settings discard any loaded data and always mark the dataset modified.
            if (panel.dataset.isLoaded()) {
                panel.dataset.setLoaded(false);
                panel.dataset.clearData();
            }
            panel.dataset.setModified(true);
            
            panel.setVisible(false);
        }
    }
}
