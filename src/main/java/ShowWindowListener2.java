/*
 * Shows the weights dialog, creating it through createWeightsDialog on first use and reusing the
 * same dialog on later clicks.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowWindowListener2 implements ActionListener
{
    private DependenceTreeFrame owner;

    ShowWindowListener2(DependenceTreeFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        if (owner.tableDialog == null)
        {
            owner.tableDialog = owner.createWeightsDialog();
        }
        owner.tableDialog.setVisible(true);
    }
}
