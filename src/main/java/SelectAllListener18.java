import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects all attributes of the table.
 */
final class SelectAllListener18 implements ActionListener {
    
    private DiscretizePanel owner;
    
    SelectAllListener18(DiscretizePanel owner) {
        this.owner = owner;
    }
    
    /**
     * Marks every row of the table as selected and updates the count.
     */
    public final void actionPerformed(ActionEvent e) {
        
        // propagate across table
        
        for (int n=0; n < owner.attributeModel.getRowCount(); n++) {
            boolean selected = ((Boolean)owner.attributeModel.getValueAt(n, 8)).booleanValue();
            // Column 8 holds the Boolean selection flag; every row is set to true.
            owner.attributeModel.setValueAt(new Boolean(true), n, 8);
        } // end for
        
        // update row count
        
        owner.attributeModel.fireTableDataChanged();
        // With every row selected, the selected count equals the row count.
        owner.index = owner.attributeModel.getRowCount();
        owner.minField.setText(Integer.toString(owner.index));
    }
}
