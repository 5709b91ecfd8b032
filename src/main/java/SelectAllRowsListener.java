/*
 * Marks every row of a SoundexPanel's attribute table as selected, then updates the panel's
 * selected count and its display field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllRowsListener implements ActionListener {
    private SoundexPanel owner;

    SelectAllRowsListener (SoundexPanel owner) {
        this.owner = owner;
    }
//----------------------------------------------------------
/** Sets all table rows to be selected for analysis. */

    public final void actionPerformed ( ActionEvent event ) {
        boolean matched;

        for ( int r = 0; r < owner.attributeTableModel.getRowCount(); r ++ ) {
            // Each select cell must hold a Boolean; a null cell fails on unboxing.
            matched = (Boolean) owner.attributeTableModel.getValueAt ( r,
                                                       owner.selectColumnIndex );
            // Only unticked cells are written.
            if ( !matched )
                owner.attributeTableModel.setValueAt ( new Boolean ( true ),
                                            r, owner.selectColumnIndex );
        }
        // One change notice after the loop refreshes the whole table.
        owner.attributeTableModel.fireTableDataChanged();
        // Every row is now selected, so the count equals the row count.
        owner.selectedCount = owner.attributeTableModel.getRowCount();
        owner.selectedCountField.setText ( Integer.toString
                                             ( owner.selectedCount ) );
    }
}
