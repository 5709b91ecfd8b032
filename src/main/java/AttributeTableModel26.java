/*
 * Presents an attribute array as a seven-column Swing table (row, index, name, type, label count,
 * info weight, select) in which only the Select checkbox can be edited. The selection state lives
 * in the owner panel (selectedFlags, numSelected, numSelectedField) rather than in the model, so
 * the owner's arrays must match the rows loaded here. The constructor and reload rebuild the flags
 * with the class attribute pre-selected. selectByThreshold and selectTopN then rewrite every flag
 * through setValueAt and finish by recounting with countSelected.
 */
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

public final class AttributeTableModel26 extends AbstractTableModel {
   /**
    * The position of each name is the column index tested in getValueAt, setValueAt and
    * isCellEditable; index 6 is the editable Select column.
    */
   private String[] columnNames = {
         "Row", "Index", "Attribute Name", "Type", "Num Labels",
         "Info Weight", "Select"};
   private int rowCount = 0;
   private int columnCount = 0;
   private Attribute[] attributes = null;
   private AttributeSelectionPanel2 owner;

   /**
    * Constructor
    * @param owner1
    * @param attr
    */
   AttributeTableModel26(AttributeSelectionPanel2 owner1, Attribute[] attr) {
      super();
      owner = owner1;
      attributes = attr;
      rowCount = attr.length;
      columnCount = columnNames.length;

      // Flags are rebuilt to the new row count with every row unselected; only a class attribute
      // (classIndex not -1) starts selected and sets numSelected to 1, otherwise numSelected keeps
      // its old value.
      owner.selectedFlags = new boolean[attr.length];
      for (int i = 0; i < attr.length; i++) {
         owner.selectedFlags[i] = false;
      }
      if (owner.classIndex != -1) {
         owner.selectedFlags[owner.classIndex] = true;
         owner.numSelected = 1;
      }
   }

   /**
    * Reloads the table with given set of attributes.
    *
    * @param attr
    */
   public final void reload(Attribute[] attr) {
      // Does nothing while owner.enabled is false, leaving the old rows and flags in place.
      if (owner.enabled) {
         attributes = attr;
         rowCount = attr.length;
         columnCount = columnNames.length;

         owner.selectedFlags = new boolean[attr.length];

         for (int i = 0; i < attr.length; i++) {
            owner.selectedFlags[i] = false;
         }
         if (owner.classIndex != -1) {
            owner.selectedFlags[owner.classIndex] = true;
         }
         // The field first shows the old count; selectTopN then recomputes it. Passing numSelected
         // - 1 keeps that many ranked rows and adds the class attribute, so a count of 5 keeps 4
         // ranked rows plus the class attribute, or only 4 if the class attribute is among them.
         owner.numSelectedField.setText(Integer.toString(owner.numSelected));
         selectTopN(owner.numSelected - 1);
         fireTableDataChanged();
      }
   }

   /**
    * Sets attributes as current data for the model
    * @param attr Array of Attribute objects
    */
   public final void setAttributes(Attribute[] attr) {
      // Swaps the rows without touching selectedFlags or numSelected, so the flags must already
      // have one entry per new attribute.
      attributes = attr;
      rowCount = attr.length;
      columnCount = columnNames.length;
      fireTableDataChanged();
   }

   public final int getColumnCount() {
      return columnCount;
   }

   public final int getRowCount() {
      return rowCount;
   }

   @Override
   public final String getColumnName(int col) {
      return columnNames[col];
   }

   public final Object getValueAt(int row, int col) {
      // Any cell outside the table returns null; columns 0 and 1 both report the row number
      // itself.
      if ((row >= 0) && (row < rowCount) && (col >= 0) && (col < columnCount)) {
         if (col == 0) {
            return new Integer(row);

         } else if (col == 1) {
            return new Integer(row);

         } else if (col == 2) {
            return attributes[row].getName();

         } else if (col == 3) {
            return attributes[row].getType();

         } else if (col == 4) {
            if (attributes[row].isNominal()) {
               return new Integer(attributes[row].getNumValues());
            }
            // Non-nominal attributes have no value count of their own, so they show the shared
            // owner.initialCount.
            return new Integer(owner.initialCount);
         } else if (col == 5) {
            // The info weight column shows the attribute's lower bound; both selectors rank on
            // this value.
            return new Double(attributes[row].getLowerBound());

         } else if (col == 6) {
            return new Boolean(owner.selectedFlags[row]);
         }
      }
      return null;
   }

   @Override
   public final Class getColumnClass(int col) {
      // Column classes come from the row 0 value, or are Object when the model holds no attribute.
      Object value = getValueAt(0, col);
      return value == null ? Object.class : value.getClass();
   }

   @Override
   public final boolean isCellEditable(int row, int col) {
      if (col == 6) {
         return true;
      }
      return false;
   }

   @Override
   public final void setValueAt(Object value, int row, int col) {
      // Rows outside the table are ignored completely, including the controller update below.
      if ((row < 0) || (row >= rowCount)) {
         return;
      }

      if (col == 6) {
         boolean isSelected = (Boolean)value;

         // numSelected moves by one on every call, whatever the flag held before, so both bulk
         // selectors overwrite it with countSelected when they finish.
         owner.selectedFlags[row] = isSelected;
         if (!isSelected) {
            owner.numSelected--;
            owner.numSelectedField.setText(Integer.toString(owner.numSelected));
         } else {
            owner.numSelected++;
            owner.numSelectedField.setText(Integer.toString(owner.numSelected));
         }
      }

      // Any in-range write, even to a column other than Select, makes the owner's controller
      // visible.
      owner.controller.setVisible(true);
   }

   /**
    * Selects the attributes whose info weight reaches the threshold; the first
    * row and the class attribute stay selected.
    *
    * @param threshold
    */
   public final void selectByThreshold(double threshold) {
      // The 1e-06 slack accepts weights just below the threshold; with a threshold of 0.5, a
      // weight of 0.4999995 is selected. Row 0 is selected whatever its weight.
      double num = 0;
      owner.numSelected = 1;

      for (int i = 0; i < owner.selectedFlags.length; i++) {
         owner.selectedFlags[i] = false;
      }

      for (int i = 0; i < attributes.length; i++) {
         num = attributes[i].getLowerBound();

         if ((num >= (threshold - 1e-06))
               || (i == 0)) {
            setValueAt(new Boolean(true), i, 6);
         } else {
            setValueAt(new Boolean(false), i, 6);
         }
      }
      // Re-selects the class attribute, using the Index value that attributeModel reports at
      // classIndex as the row.
      if (owner.classIndex != -1) {
         owner.attributeModel.setValueAt(new Boolean(true), (Integer)owner.attributeModel.getValueAt(owner.classIndex, 1), 6);
      }
      fireTableDataChanged();
      // Replaces the running count, which setValueAt shifted once per row, with the real number of
      // checked rows.
      owner.numSelected = countSelected();
      owner.numSelectedField.setText(Integer.toString(owner.numSelected));
   }

   /**
    * Selects the num attributes with the highest info weight; the class
    * attribute stays selected.
    *
    * @param num
    */
   public final void selectTopN(int num) {
      owner.numSelected = 1;
      int count = 0;

      for (int i = 0; i < owner.selectedFlags.length; i++) {
         owner.selectedFlags[i] = false;
      }

      ArrayList list = new ArrayList();
      for (int i = 0, len = attributes.length; i < len; i++) {
         // Each item pairs the Index column, used as the rank, with the info weight column of
         // attributeModel.
         list.add(new ScoredItem(
            this,
            // get the rank.
            ((Integer)owner.attributeModel.getValueAt(i, 1)).intValue(),
            // set the score.
            ((Double)owner.attributeModel.getValueAt(i, 5)).doubleValue()
         ));
      }

      // The order comes from ScoredItem's natural ordering. The loop below walks the sorted list
      // from its last element, so the first num items visited are the ones kept.
      Collections.sort(list);

      for (int i = attributes.length - 1; i >= 0; i--) {
         count++;
         ScoredItem item = (ScoredItem)list.get(i);

         // Once count passes num, items are unselected unless their rank equals classIndex. With
         // num 3, the last three sorted items stay selected.
         if ((count > num) && (item.getRank() != owner.classIndex)) {
            owner.attributeModel.setValueAt(new Boolean(false), item.getRank(), 6);
         } else {
            owner.attributeModel.setValueAt(new Boolean(true), item.getRank(), 6);
         }
      }
      
      // Re-selects the class attribute, using the Index value found at row classIndex as the row
      // to write.
      if (owner.classIndex != -1) {
         owner.attributeModel.setValueAt(new Boolean(true), (Integer)owner.attributeModel.getValueAt(owner.classIndex, 1), 6);
      }
      owner.attributeModel.fireTableDataChanged();

      owner.numSelected = countSelected();
      owner.numSelectedField.setText(Integer.toString(owner.numSelected));
      // Keeps the spinner in step with the final count, so it shows the class attribute as well as
      // the ranked rows.
      owner.numAttrsSpinner.getModel().setValue(new Integer(owner.numSelected));
      owner.numAttrsSpinner.validate();
   }

   /**
    * Counts the rows whose Select cell (column 6) reads true, covering one row per loaded
    * attribute.
    */
   private int countSelected() {
      int count = 0;
      for (int i = 0; i < attributes.length; i++) {
         boolean selected = (Boolean)getValueAt(i, 6);
         if (selected) {
            count++;
         }
      }
      return count;
   }
}
