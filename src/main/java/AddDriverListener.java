/*
 * Handles the add-driver action of a driver configuration dialog. It reads a description and a
 * name from two text fields and rejects an empty description, an empty trimmed name, or a name
 * that an existing driver already has. It then appends a new AttributeSpec to the dialog's drivers
 * list and the name to driverNames, and selects the new last entry in the three driver combo
 * boxes. All state is shared through the dialog's fields.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class AddDriverListener implements ActionListener {
    
    /**
     * Textfield which displays the new driver's description.
     */
    private JTextField descriptionField;
    
    /**
     * Textfield which displays the new driver's name.
     */
    private JTextField nameField;

    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;
    

    AddDriverListener(DriverConfigDialog panel, JTextField descriptionField,
        JTextField nameField) {
        
        this.panel = panel;
        this.descriptionField = descriptionField;
        this.nameField = nameField;
    }
    
    
    public final void actionPerformed(ActionEvent e) {
        
        // Clears any earlier message so that only the outcome of this click is shown.
        if (panel.messagePanel != null)
            panel.messagePanel.setMessage("");
        
        if (this.descriptionField.getText().equals("")) {
            panel.messagePanel.showError("Driver description cannot be empty.");
            return;
        }
        
        boolean found = false;
        String newName;
        
        if ((newName = this.nameField.getText()) != null)
            newName = newName.trim();
        
        if (newName.equals("")) {
            panel.messagePanel.showError("Driver name cannot be empty.");
            return;
        }
        
        // Names are compared trimmed and case-sensitively, and the loop stops at the first match;
        // for example an existing driver named " odbc " blocks a new "odbc".
        for (int i = 0; i < panel.drivers.size() && !found; i++) {
            
            AttributeSpec driver = (AttributeSpec)
                panel.drivers.get(i);
            
            String currentName;
            
            if ((currentName = driver.getName()) != null)
                currentName = currentName.trim();
            
            if (currentName.equals(newName))
                found = true;
        }
        
        if (found) {
            panel.messagePanel.showError("Driver name already exists.");
            return;
        }
        
        AttributeSpec newDriver = new AttributeSpec();
        
        newDriver.setName(newName);
        // The description is stored as the spec's path and the name doubles as its type;
        // DriverSelectionListener later reads the path back into the description field.
        newDriver.setPath(this.descriptionField.getText());
        newDriver.setType(newName);
        
        panel.drivers.add(newDriver);
        panel.driverNames.add(newName);
        
        // The new name was appended last, so size minus one is its index; with three drivers
        // already present it is 3.
        int lastDriver = panel.driverNames.size() - 1;
        panel.removeDriverBox.setSelectedIndex(lastDriver);
        panel.addUrlDriverBox.setSelectedIndex(lastDriver);
        panel.removeUrlBox.setSelectedIndex(lastDriver);
        
        panel.messagePanel.showWarning("Driver " +
            newName + " has been added.");
    }
}
