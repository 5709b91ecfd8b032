import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.table.AbstractTableModel;

/**
 *  Listener class defining an action performed when
 *  the 'Clear Selection' button is clicked from within the
 *  AttributeReducer dialog.
 */
final class ClearSelectionListener2 implements ActionListener {
  // model/data for the table
  private AbstractTableModel model;
  // owner frame
  private AttributeReducer reducer;
  // selected column containing checked rows
  private int column;

  ClearSelectionListener2(AttributeReducer reducer, AbstractTableModel model, int column) {
    this.reducer = reducer;
    this.model = model;
    this.column = column;
  }

  /**
   * Defines the interaction which is to occur when
   * the Clear Selection button is clicked.
   *
   * @param event  the button clicked
   */
  public final void actionPerformed(ActionEvent event) {
    // Every cell in the column must hold a Boolean; a null or other type makes the cast or
    // unboxing throw.
    for (int i = 0; i < model.getRowCount(); i++) {
      boolean flag;
      // if selected remove selection
      if (flag = ((Boolean) model.getValueAt(i, column)).booleanValue()) {
        model.setValueAt(new Boolean(false), i, column);
      }
    }
    // The table is notified once, after all cells have been cleared.
    model.fireTableDataChanged();
    // The counter is reset unconditionally to match the now all-false column.
    reducer.numSelected = 0;
    reducer.numSelectedField.setText(Integer.toString(reducer.numSelected));
  }
}
