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

    /**
     * The previous selection is copied into listeners before collectSelectedAttributes recomputes
     * selectedIndices, so the two can be compared. An invalid data source always counts as a
     * change.
     */
    public final void actionPerformed(ActionEvent e)
    {
        owner.messagePanel.setMessage("");

        if (owner.columnTypes == null)
        {
            owner.messagePanel.showError(
                    "Invalid file format!");
            return;
        }
        
        owner.listeners = new ArrayList();
        if (owner.selectedIndices != null)
        {
            for (int i = 0; i < owner.selectedIndices.size(); i++)
            {
                owner.listeners.add((Integer) owner.selectedIndices.get(i));
            }
        }
        owner.collectSelectedAttributes(owner.columnTypes.length);
        
        if (owner.dataSource == null)
        {
            return;
        }
        
        boolean change = true;
        if (!owner.dataSource.isValid())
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
        if (owner.attributeSettings.getCount() > owner.attributeSettings.getLimit()) 
        {
            // For example a count of 800 with a limit of 500 becomes 500, and the spinner is
            // updated to match.
            owner.attributeSettings.setCount((int) owner.attributeSettings.getLimit());
            owner.linesSpinner.setValue(new Integer(owner.attributeSettings.getCount()));
        }
        
        if (!change)
        {
            owner.setVisible(false);
        }
        else
        {
            // A change marks the source modified and not runnable until the user runs Execute
            // again.
            owner.dataSource.setModified(true);
            owner.dataSource.setRunnable(false);
            owner.dataSource.refresh();
            owner.messagePanel.showError(
                    "<html>The model has been changed. Please click <em>Execute</em> to continue.</html>");
        }
    }    
}
