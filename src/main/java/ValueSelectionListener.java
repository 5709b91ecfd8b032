/*
 * Listens for list selection changes. It returns at once while a change is still adjusting; once
 * the change settles, it checks whether the source selection model is empty, and both outcomes
 * return without changing any state.
 */
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ValueSelectionListener implements ListSelectionListener
{

    ValueSelectionListener(SoundexPanel panel)
    {

    }

    public final void valueChanged(ListSelectionEvent mse)
    {
        if(mse.getValueIsAdjusting())
            return;
        ListSelectionModel lsm;
        if((lsm = (ListSelectionModel)mse.getSource()).isSelectionEmpty())
        {
            return;
        } else
        {
            return;
        }
    }
}
