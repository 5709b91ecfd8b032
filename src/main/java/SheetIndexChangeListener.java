/*
 * On any change event, rereads the column headers of the selected sheet, finding its index by
 * name, and stores them in the frame's columnNames.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SheetIndexChangeListener implements ChangeListener
{
    private WorkbookViewFrame owner;

    SheetIndexChangeListener(WorkbookViewFrame owner)
    {
        this.owner = owner;
    }

    public final void stateChanged(ChangeEvent evt)
    {
        // Read column names
        owner.columnNames =
            owner.readHeaders(owner.workbook.getSheetIndex(owner.selectedSheet));
    } // End stateChanged
} // End SheetIndexChangeListener
