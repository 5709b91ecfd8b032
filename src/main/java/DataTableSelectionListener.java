import java.io.IOException;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * Handles selection in the column list: the picked column's values are read from the selected
 * sheet and shown in the preview table.
 */
final class DataTableSelectionListener implements ListSelectionListener
{
    private String[] names;
    private WorkbookViewFrame owner;

    DataTableSelectionListener(WorkbookViewFrame u, String[]ss)
    {
        owner = u;

        names = ss;
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        try
        {
            // The sheet is validated on every event, including adjusting ones. validateSheet rethrows
            // its IOException unchecked, so Exception is caught; it only logs its message and stops
            // the update.
            owner.validateSheet(owner.selectedSheet, 0);
        }
        catch (Exception ioe)
        {
            owner.log.setMessage(ioe.getMessage());

            return;
        }

        // During a drag, only the final event reads the column, so it is read once.
        if (e.getValueIsAdjusting()) return;

        ListSelectionModel lsm  = (ListSelectionModel)e.getSource();

        // Is selection empty?
        if (lsm.isSelectionEmpty())
        {
            return;
        }

        else
        {
            // The lowest selected view row stands for the column. The sorter maps it to the model
            // index.
            int minIndex = lsm.getMinSelectionIndex();

            // Get column index
            int columnIndex = owner.columnSorter.convertRowIndexToModel(minIndex);

            try
            {
                // The row limit is typed by the user. If it is not an integer or the read fails,
                // the message is logged and the preview keeps its previous model.
                int numRows = Integer.parseInt(owner.maxRowsField.getText());
                owner.valueNames = owner.readColumnValues(
                    owner.selectedSheet, columnIndex, numRows);
            }
        
            catch (Exception ex)
            {
                owner.log.setMessage(ex.getMessage());
                
                return;
            }

            // Values may be null
            if (owner.valueNames != null)
            {
                // Create table model
                owner.previewModel =
                    new StringTableModel2(owner, names, owner.valueNames);

                if (owner.previewModel == null)
                {
                    return;
                }

                // Reset table column model
                owner.previewTable.setModel(owner.previewModel);
                
                // Create default column sorter
                owner.previewSorter = new TableRowSorter<StringTableModel2>(owner.previewModel);

                // Set sorter
                owner.previewTable.setRowSorter(owner.previewSorter);
              
                // Rebuild
                owner.previewModel.fireTableDataChanged();
            } // End if valueNames
        } // End if-else
    } // End valueChanged
} // End DataTableSelectionListener
