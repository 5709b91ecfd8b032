/*
 * Fills a panel's values list when the user picks a row in its attribute table. The first selected
 * view row is mapped to a model row, and the attribute index in model column 1 is stored as the
 * panel's selected attribute. That attribute's values are then sorted with a
 * NumericAwareComparator and shown.
 */
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class AttributeSelectionListener4 implements ListSelectionListener {
   private ColumnSelectionPanel owner;

   AttributeSelectionListener4(ColumnSelectionPanel owner) {
      this.owner = owner;
   }

   public final void valueChanged(ListSelectionEvent event) {
      // Events fired while the selection is still changing, and empty selections, are ignored, so
      // the list keeps its last contents.
      if(!event.getValueIsAdjusting()) {
         ListSelectionModel selectionModel;
         if(!(selectionModel = (ListSelectionModel)event.getSource()).isSelectionEmpty()) {
            this.owner.rowLimit = selectionModel.getMinSelectionIndex();
            int modelRow = this.owner.sorter.toModelRow(this.owner.rowLimit);
            int attributeIndex = ((Integer)this.owner.attributeModel.getValueAt(modelRow, 1)).intValue();
            this.owner.selectedAttribute = attributeIndex;
            HashMap values = this.owner.attributes[this.owner.selectedAttribute].getValues();
            // The map is sorted by key, and the list shows each entry's SortableValue value in
            // that key order.
            TreeMap sortedValues = new TreeMap(new NumericAwareComparator());
            sortedValues.putAll(values);
            Iterator iterator = sortedValues.entrySet().iterator();
            this.owner.choices = new Vector();

            while(iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               SortableValue sortable = (SortableValue)entry.getValue();
               this.owner.choices.add(sortable.getValue());
            }

            this.owner.valuesList.setListData(this.owner.choices);
         }
      }

   }
}
