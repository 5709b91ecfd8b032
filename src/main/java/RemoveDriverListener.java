/*
 * Removes the driver selected in removeDriverBox from the dialog's drivers and driverNames lists.
 * It scans drivers for the first entry whose trimmed name equals the trimmed selection and removes
 * that entry. It then resets the driver boxes to their first item and reports the removal. If no
 * driver matches, an error is shown instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveDriverListener implements ActionListener {
    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;

    
    RemoveDriverListener(DriverConfigDialog panel) {
        this.panel = panel;
    }
    
    
    public final void actionPerformed(ActionEvent e) {
        
        boolean found = false;
        
        if (panel.messagePanel != null)
            panel.messagePanel.setMessage("");
        
        for (int i = 0; i < panel.drivers.size() && !found; i++) {
            
            AttributeSpec currentDriver = (AttributeSpec)
                panel.drivers.get(i);
            
            String currentName;
            
            if ((currentName = currentDriver.getName()) != null)
                currentName = currentName.trim();
            
            String selectedName;
            
            // The selection is read again on every pass; a null selection never equals a name, so
            // nothing is removed and the not-found error follows.
            if ((selectedName = (String) panel.removeDriverBox
                .getSelectedItem()) != null)
                selectedName = selectedName.trim();
            
            if (currentName != null && currentName.equals(selectedName)) {
                
                found = true;
                
                panel.drivers.remove(currentDriver);
                // driverNames is updated by value, using the trimmed selected name rather than an
                // index.
                panel.driverNames.remove(selectedName);
                
                // removeDriverBox is set to index 0 only while names remain, because a JComboBox
                // rejects index 0 when it is empty.
                if (panel.driverNames.size() > 0)
                    panel.removeDriverBox.setSelectedIndex(0);
                
                panel.addUrlDriverBox.setSelectedIndex(0);
                panel.removeUrlBox.setSelectedIndex(0);
                
                panel.messagePanel.showWarning("Driver " +
                    selectedName + " has been removed.");
            }
        }
        
        if (!found)
            panel.messagePanel.showError("Driver name not found.");
    }
}
