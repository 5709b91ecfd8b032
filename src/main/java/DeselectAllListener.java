/*
 * Clears the Boolean checkbox in column 9 of every row of the owner's table model, writing only
 * rows that were checked. It then fires one full table refresh and sets both columnCount and
 * inputField to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener implements ActionListener {
   private ScalingPanel2 owner;

   DeselectAllListener(ScalingPanel2 owner) {
      super();
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent ae) {
      for(int i = 0; i < this.owner.tableModel.getRowCount(); ++i) {
         boolean checked = (Boolean)this.owner.tableModel.getValueAt(i, 9);
         if (checked) {
            this.owner.tableModel.setValueAt(new Boolean(false), i, 9);
         }
      }

      this.owner.tableModel.fireTableDataChanged();
      this.owner.columnCount = 0;
      this.owner.inputField.setText(Integer.toString(this.owner.columnCount));
   }
}
