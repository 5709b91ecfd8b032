import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Highlights the edges behind the selected rows of the edge table.
 */
final class SelectionHighlightListener implements ListSelectionListener {
   private JTable table;
   private DependenceTreeFrame panel;

   /**
    * @param frame
    * @param table
    */
   SelectionHighlightListener(DependenceTreeFrame frame, JTable table) {
      panel = frame;
      this.table = table;
   }

   /**
    * {@inheritDoc}
    */
   public final void valueChanged(ListSelectionEvent e) {
      //Ignore extra messages.
      if (e.getValueIsAdjusting()) {
         return;
      }

      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      // An empty selection changes nothing, so edges keep their last colours until
      // ClearSelectionListener8 resets them.
      if (lsm.isSelectionEmpty()) {
         //no rows are selected
      } else {
         int[] selectedRow = table.getSelectedRows();
         // Every edge is reset to black first, so edges from an earlier selection lose their
         // highlight.
         for (int i = 0; i < panel.rowData.size(); i++) {
            ((EdgeRenderer)panel.rowData.get(i)).setColor(Color.BLACK);
         }
         if (selectedRow != null) {
            for (int i = 0; i < selectedRow.length; i++) {
               int row = selectedRow[i];
               // Converts the view row to the model index so that, when the table is sorted, the
               // magenta highlight still lands on the matching entry of rowData.
               int viewRow = table.convertRowIndexToModel(row);
               ((EdgeRenderer)panel.rowData.get(viewRow)).setColor(Color.MAGENTA);
            }
         }
         panel.treePanel.repaint();
      }
   }
}
