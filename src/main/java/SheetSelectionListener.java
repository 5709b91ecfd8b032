/*
 * Acts on a settled, non-empty worksheet selection. It clears the log, maps the view row to a
 * model row, shows an empty preview and refreshes the columns for that sheet. It then records the
 * sheet name and marks the session's data source node to run again.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SheetSelectionListener implements ListSelectionListener
{
    private WorkbookViewFrame owner;

    SheetSelectionListener(WorkbookViewFrame owner) { this.owner = owner; }

    public final void valueChanged(ListSelectionEvent e)
    {
        // Ignore extra messages
        if (e.getValueIsAdjusting()) return;

        ListSelectionModel lsm  = (ListSelectionModel)e.getSource();

        // Is selection empty?
        if (lsm.isSelectionEmpty()) return;
        owner.log.setMessage("");

        int minIndex = lsm.getMinSelectionIndex();

        // Check selection
        if (minIndex == -1)
        {
            owner.log.setMessage("Please select table name");

            return;
        }

        // Get row index
        int rowIndex = owner.worksheetSorter.convertRowIndexToModel(minIndex);

        // Create empty table model
        owner.previewTable.setModel(new StringTableModel2(owner));

        // If refreshing fails, the message is logged, the preview stays empty and selectedSheet
        // keeps its previous name.
        try
        {
            owner.refreshColumns(rowIndex);
        }
      
        catch (Exception ex)
        {
            owner.log.setMessage(ex.getMessage());
            
            return;
        }
        

        owner.selectedSheet = owner.workbook.getSheetName(rowIndex);

        // This is not likely but who knows
        if (owner.selectedSheet == null)
        {
            owner.log.setMessage("Table name cannot be null");
        }
        
        else
        {
            if (owner.session != null)
            {
                FlowNode node = owner.session.getDataSource();
                
                // Has node already been setup?
                if (node != null)
                {
                    // The node gets a first row of 10000 and is shown and flagged unprocessed, so
                    // it must run again for the new sheet.
                    node.getInParams().setFirstRow(10000);
                    node.setVisible(true);
                    node.setProcessed(false);
                }
            }
        } // End if-else table name null
    } // End valueChanged
} // End class SheetSelectionListener
