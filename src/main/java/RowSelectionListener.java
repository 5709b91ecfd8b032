/*
 * Updates a KeyRangeSelector when a row of its attribute table is picked. The selected view row is
 * mapped to a model row, column 1 of that row gives the attribute index, and the key attributes
 * and range fields are refreshed for that index.
 */
import java.awt.Color;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {
   private KeyRangeSelector owner;

   RowSelectionListener(KeyRangeSelector owner) {
      super();
      this.owner = owner;
   }

   public final void valueChanged(ListSelectionEvent lse) {
      if (!lse.getValueIsAdjusting()) {
         ListSelectionModel lsm = (ListSelectionModel)lse.getSource();
         if (!lsm.isSelectionEmpty()) {
            // lastAttribute keeps the view index; only the lookup below uses the model index.
            this.owner.lastAttribute = lsm.getMinSelectionIndex();
            int rowIndex = this.owner.attributeModel.toModelRow(this.owner.lastAttribute);
            int selectedAtt = (Integer)this.owner.attributeTableModel.getValueAt(rowIndex, 1);
            this.owner.setKeyAttributes(this.owner.attributes, selectedAtt);
            // Numeric attributes get editable min and max fields on white, with the attribute's
            // formatted range shown. Other types get read-only, emptied fields painted like the
            // attribute range fields.
            if (this.owner.attributes[selectedAtt].isNumeric()) {
               this.owner.selectedMinField.setEditable(true);
               this.owner.selectedMaxField.setEditable(true);
               this.owner.attributeMinField.setText(this.owner.numberFormat.format(this.owner.attributes[selectedAtt].getMin()));
               this.owner.attributeMaxField.setText(this.owner.numberFormat.format(this.owner.attributes[selectedAtt].getMax()));
               this.owner.selectedMinField.setBackground(Color.white);
               this.owner.selectedMaxField.setBackground(Color.white);
            } else {
               this.owner.selectedMinField.setEditable(false);
               this.owner.selectedMaxField.setEditable(false);
               this.owner.attributeMinField.setText("");
               this.owner.attributeMaxField.setText("");
               this.owner.selectedMinField.setText("");
               this.owner.selectedMaxField.setText("");
               this.owner.selectedMinField.setBackground(this.owner.attributeMinField.getBackground());
               this.owner.selectedMaxField.setBackground(this.owner.attributeMaxField.getBackground());
            }

            this.owner.selectedAttribute = selectedAtt;
            // Shows the enclosing component and clears its processed flag after each new
            // selection.
            this.owner.owner.setVisible(true);
            this.owner.owner.setProcessed(false);
         }
      }
   }
}
