/*
 * Checks the Boolean checkbox in column 9 for every row of the owner's table model and fires one
 * full refresh. It then sets columnCount and inputField to the row count, which then matches the
 * number of checked rows.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {
   private ScalingPanel2 owner;

   SelectAllListener(ScalingPanel2 owner) {
      super();
      this.owner = owner;
   }

   public final void actionPerformed(ActionEvent ae) {
      for(int i = 0; i < this.owner.tableModel.getRowCount(); ++i) {
         boolean checked = (Boolean)this.owner.tableModel.getValueAt(i, 9);
         if (!checked) {
            this.owner.tableModel.setValueAt(new Boolean(true), i, 9);
         }
      }

      this.owner.tableModel.fireTableDataChanged();
      this.owner.columnCount = this.owner.tableModel.getRowCount();
      this.owner.inputField.setText(Integer.toString(this.owner.columnCount));
   }
}
