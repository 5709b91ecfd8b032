/*
 * Handles the clear action for the edge table: it drops the table's row selection, sets every edge
 * in the frame's rowData back to black and repaints the tree panel, so no edge stays highlighted.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class ClearSelectionListener8 implements ActionListener {
   private JTable table;
   private DependenceTreeFrame panel;

   /**
    * @param frame
    * @param table
    */
   ClearSelectionListener8(DependenceTreeFrame frame, JTable table) {
      panel = frame;
      this.table = table;
   }

   public final void actionPerformed(ActionEvent e) {
      table.clearSelection();
      for (int i = 0; i < panel.rowData.size(); i++) {
         ((EdgeRenderer)panel.rowData.get(i)).setColor(Color.BLACK);
      }
      panel.treePanel.repaint();
   }
}
