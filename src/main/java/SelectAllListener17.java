/*
 * Checks every Boolean cell in one column of the given model and fires a full refresh. It then
 * sets the matching counter on the owning imputation panel to the model's row count.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/** This listener selects all attributes in the table. */
final class SelectAllListener17 implements ActionListener {

   private AbstractTableModel model;
   private int column;
   private JTextField countField;
   private ImputationPanel owner;

   SelectAllListener17(ImputationPanel owner, AbstractTableModel model,
    int column, JTextField countField) {
      this.owner = owner;
      this.model = model;
      this.column = column;
      this.countField = countField;
   }

   public final void actionPerformed(ActionEvent event) {
      boolean selection;
      for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
         // Check for unselected items.
         selection = ((Boolean) model.getValueAt(rowIndex, column)).booleanValue();
         if (!selection) {
            model.setValueAt(new Boolean(true), rowIndex, column);
         }
      }
      // Notify the table control to refresh accordingly.
      model.fireTableDataChanged();
      // The model's identity picks the counter: the numeric model sets processedCount and shows it
      // in the passed field, and any other model sets selectedCount and shows it in the nominal
      // count field; an empty model gives 0.
      if (model == owner.numericModel) {
         owner.processedCount = model.getRowCount();
         countField.setText(Integer.toString(owner.processedCount));
      } else {
         owner.selectedCount = model.getRowCount();
         owner.nominalCountField.setText(Integer.toString(owner.selectedCount));
      }
   }
}
