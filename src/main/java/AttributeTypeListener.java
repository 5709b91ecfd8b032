import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Interface listener for changing the attribute type field in the
 * for selected attributes
 */
final class AttributeTypeListener implements ItemListener {

    // associated combo box and interface
    private JComboBox comboBox;
    private MainFrame owner;

    /**
     * Constructor
     * @param hi the parent interface
     * @param cb the associated combo box
     */
    AttributeTypeListener(MainFrame hi,
            JComboBox cb) {
        owner = hi;
        comboBox = cb;
    }

    /**
     * Method called when the associated combo-box value is changed
     *
     * @param ie the item event that triggers the call
     */
    @Override
    public final void itemStateChanged(ItemEvent ie) {

        // index representing the current index in the original set
        int index, row;

        // index in the original set 
        int mappedIndex;

        // finds the currently selected row
        if ((row = owner.attributeTable.getSelectedRow()) >= 0) {

            // gets the original index of the selected row
            index = owner.attributeTable.getSelectedRow();
            // The view row is mapped to a model index so a sorted table updates the right
            // attribute; nothing happens with no row selected. The boxed index below removes by
            // value, not by position.
            mappedIndex = owner.sortableModel.toModelRow(index);

            //gets the selected type and enters the type into the attribute table
            String item = (String) comboBox.getItemAt(comboBox.getSelectedIndex());

            // sets the type for the current instance
            owner.attributes[mappedIndex].setType(item);

            // removes the mapped index of the attribute if present from the list
            // of skipped indices
            owner.overLimitIndices.remove(new Integer(mappedIndex));

            // marks the data node changed and not processed
            if (owner.progressNode != null) {
                // Only when a data node exists; a type change makes earlier results stale. The
                // check cell set below uses the view row, column 3.
                owner.progressNode.setVisible(true);
                owner.progressNode.setProcessed(false);
            }

            // updates the settings of the attribute table to
            // take into account the fact that the attribute may have
            // been filtered out initially
            owner.attributeTable.setValueAt(new Boolean(true),
                    row, 3);
        }
    }
}
