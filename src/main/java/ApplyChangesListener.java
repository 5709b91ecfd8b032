/*
 * Applies the attribute selection made in ControlPanel when the user confirms it. The handler
 * copies owner.selectedIndices into owner.listeners and calls collectSelectedAttributes with the
 * attribute count. It then compares the copy with the selection to decide whether the model must
 * be rerun. If a processed data source keeps the same selection, the panel is just hidden. A
 * changed selection, or an unprocessed source, marks the data source unprocessed and asks the user
 * to run Execute.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ApplyChangesListener implements ActionListener
{
    private ControlPanel owner;
    
    ApplyChangesListener(ControlPanel owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.messagePanel.setMessage("");

        if (owner.attributes == null)
        {
            owner.messagePanel.showError(
                    "Invalid file format!");
            return;
        }
        
        // The copy is taken before collectSelectedAttributes runs, so the comparison further down
        // sees the selection as it stood when the button was pressed. A null selectedIndices
        // leaves the copy empty.
        owner.listeners = new ArrayList();
        if (owner.selectedIndices != null)
        {
            for (int i = 0; i < owner.selectedIndices.size(); i++)
            {
                owner.listeners.add((Integer) owner.selectedIndices.get(i));
            }
        }
        owner.collectSelectedAttributes(owner.attributes.length);
        
        // Without a data source the handler stops here. The selection has been stored, but the row
        // clamp and the visibility change are skipped.
        if (owner.dataSource == null)
        {
            return;
        }
        
        boolean change = true;
        // Example: a processed source whose selection holds the same indices gives change false,
        // while an unprocessed source always counts as changed.
        if (!owner.dataSource.isProcessed())
        {
            change = true;
        }
        else if (DataUtils.sameContents(
                owner.listeners, owner.selectedIndices))
        {
            change = false;
        }
        else
        {
            change = true;
        }
        
        // Clamp the count to the limit.
        if (owner.settings.getFirstRow() > owner.settings.getLastModified()) 
        {
            // Example: a first row of 1200 with a last-modified value of 1000 sets both the
            // setting and the preview spinner to 1000, keeping them in step.
            owner.settings.setFirstRow((int) owner.settings.getLastModified());
            owner.previewCasesSpinner.setValue(new Integer(owner.settings.getFirstRow()));
        }
        
        if (!change)
        {
            owner.setVisible(false);
        }
        else
        {
            owner.dataSource.setVisible(true);
            owner.dataSource.setProcessed(false);
            owner.dataSource.requestRepaint();
            owner.messagePanel.showError(
                    "<html>The model has been changed. Please click <em>Execute</em> to continue.</html>");
        }
    }    
}
