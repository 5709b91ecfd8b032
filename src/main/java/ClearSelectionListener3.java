import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears every check mark in column 7 of the missing-values model. It then resets the counter
 * shown in countLabel.
 */
final class ClearSelectionListener3 implements ActionListener {
    // class attributes
    private MissingValuesPanel3 panel;
    
    // class constructor
    ClearSelectionListener3(MissingValuesPanel3 panel) {
        this.panel = panel;
    }// end of constructor ClearSelectionListener3()
    
    
    public final void actionPerformed(ActionEvent event) {
        if (panel.missingModel == null) {
            return;
        }// end of if(...)
        
        for (int i = 0; i < panel.missingModel.getRowCount(); i++) {
            // Column 7 must hold a Boolean, or this cast throws.
            boolean selected = ((Boolean)panel.missingModel.getValueAt(i, 7)).booleanValue();
            
            if (selected) {
                // at least one record is selected - clear selection
                panel.missingModel.setValueAt(new Boolean(false), i, 7);
            }// end of if(...)
        }// end of for()
        
        // refresh view
        panel.missingModel.fireTableDataChanged();
        // reset count
        panel.selectedCount = 0;
        // The count becomes 0 because every check mark was cleared above.
        panel.selectedCountField.setText(Integer.toString(panel.selectedCount));
    }// end of actionPerformed()
    
    
}// end of class ClearSelectionListener3
