import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

/**
 * Applies the chosen date settings to every attribute and sets column 3 to true on every row.
 * It warns if no format is chosen.
 */
final class DateFormatListener implements ActionListener {
    // class attributes
    private AbstractTableModel model;
    private DateFormatDialog owner;
    
    
    // constructor
    DateFormatListener(DateFormatDialog owner, AbstractTableModel model) {
        this.owner = owner;
        this.model = model;
    }// end of constructor DateFormatListener(...)
    
    
    // implementation of ActionListener methods
    public final void actionPerformed(ActionEvent event) {
        // clear status bar field
        owner.statusPanel.showWarning("");
        // The selection count is reset even when no format is selected.
        owner.selectedCount = 0;
        
        if (owner.settings != null) {
            for (int j = 0; j < owner.attributes.length; j++) {
                // set the chosen date settings
                owner.attributes[j].setFilter(owner.settings.getSettings());
            }// end of for(...)
            
            for (int j = 0; j < model.getRowCount(); j++) {
                // The autoboxed true is written to every row, whatever its previous value.
                model.setValueAt(true, j, 3);
            }// end of for(...)

            // refresh view
            model.fireTableDataChanged();
        }// end of if(...)
        else {
            // date format is not selected
            owner.statusPanel.showWarning("Please select date format.");
        }// end of else(...)
    }// end of actionPerformed()
    
    
}// end of class DateFormatListener
