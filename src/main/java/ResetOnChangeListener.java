/*
 * Applies a new maximum-nominal-labels value from its spinner. It stores the value on
 * ControlPanel, pushes it to the dataset as its margin when a dataset exists, and clears the
 * message. If overLimitAttrs exists, it empties that list and checks every table row again.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ResetOnChangeListener implements ChangeListener 
{
    private ControlPanel owner;
    
    ResetOnChangeListener(ControlPanel owner) 
    {
        this.owner = owner;
    }
    
    public final void stateChanged(ChangeEvent e) 
    {
        owner.maxNominalLabels = 
            ((Integer) owner.maxNominalLabelsModel.getValue()).intValue();
        if (owner.dataPreparator.getDataset() != null) 
            owner.dataPreparator.getDataset().setMargin(owner.maxNominalLabels);
        owner.messagePanel.setMessage("");
        if (owner.overLimitAttrs != null) 
        {
            // Remove from the end so that every entry is removed
            for (int i = owner.overLimitAttrs.size() - 1; i >= 0; i--) 
            {
                owner.overLimitAttrs.remove(i);
            }
            
            // Column 3 is written through the attribute table's own model, while the row count
            // comes from attributeTableModel. One table-changed event follows the loop.
            for (int i = 0; i < owner.attributeTableModel.getRowCount(); i++) 
            {
                owner.attributeTable.getModel().setValueAt(new Boolean(true), i, 3);
            }
            owner.attributeTableModel.fireTableDataChanged();
        }
    }
}
