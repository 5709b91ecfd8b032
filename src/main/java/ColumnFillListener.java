import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/** This listener fills values within a column with the value in the combo box. */
final class ColumnFillListener implements ActionListener {

   private JComboBox combo;
   private AbstractTableModel model;
   private int column;

   ColumnFillListener(ImputationPanel owner, JComboBox combo,
    AbstractTableModel model, int column) {
      this.combo = combo;
      this.model = model;
      this.column = column;
   }

   /**
    * Every row in the column gets the same value, including rows that already hold it; the cast
    * expects String items.
    */
   public final void actionPerformed(ActionEvent event) {
      String selectedValue = (String) combo.getSelectedItem();
      for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++) {
         // Fill column cells with the selected value.
         model.setValueAt(selectedValue, rowIndex, column);
      }
   }
}
