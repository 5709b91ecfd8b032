/*
 * Unchecks every Boolean cell in one column of the given table model and fires a full refresh. It
 * then resets to zero the selection counter on the owning imputation panel that belongs to that
 * model.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/** This listener deselects all attributes in the table. */
final class DeselectAllListener11 implements ActionListener {

   private AbstractTableModel model;
   private int column;
   private JTextField countField;
   private ImputationPanel owner;

   DeselectAllListener11(ImputationPanel owner, AbstractTableModel model,
    int column, JTextField countField) {
      this.owner = owner;
      this.model = model;
      this.column = column;
      this.countField = countField;
   }

   public final void actionPerformed(ActionEvent event) {
      boolean selection;

      for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
         // Check for selected items.
         selection = ((Boolean) model.getValueAt(rowIndex, column)).booleanValue();
         // Only checked cells are written; for example, with 5 rows of which 3 are checked, just
         // those 3 get a setValueAt call.
         if (selection) {
            model.setValueAt(new Boolean(false), rowIndex, column);
         }
      }
      // Notify the table control to refresh accordingly.
      model.fireTableDataChanged();
      // The model's identity picks the counter: the numeric model resets processedCount and shows
      // it in the passed field, and any other model resets selectedCount and shows it in the
      // panel's nominal count field.
      if (model == owner.numericModel) {
         owner.processedCount = 0;
         countField.setText(Integer.toString(owner.processedCount));
      } else {
         owner.selectedCount = 0;
         owner.nominalCountField.setText(Integer.toString(owner.selectedCount));
      }
   }
}
