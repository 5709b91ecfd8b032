/*
 * Shows the description of the driver chosen in removeDriverBox. On each selection change it looks
 * up the driver at that index in the dialog's drivers list and writes its path into the
 * description field; AddDriverListener fills that path from the description.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

final class DriverSelectionListener implements ItemListener {
    
    /**
     * Driver description field.
     */
    private JTextField descriptionField;
    
    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;
    
    DriverSelectionListener(DriverConfigDialog panel, 
        JTextField descriptionField) {
        
        this.panel = panel;
        this.descriptionField = descriptionField;
    }
        
    
    public final void itemStateChanged(ItemEvent e) {
        panel.messagePanel.setMessage("");
        
        int index;
        
        // An index of -1 means the box is empty or has no selection, so the field is left
        // untouched.
        if ((index = panel.removeDriverBox.getSelectedIndex()) == -1)
            return;
        
        String description = ((AttributeSpec)panel.drivers
            .get(index)).getPath();
        
        this.descriptionField.setText(description);
    }
}
