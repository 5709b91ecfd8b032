/*
 * Enables the second tab of the main frame's tab pane and selects it, which fires the pane's
 * change listeners.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableAttributesTabAction implements ActionListener {
    private MainFrame owner;

    EnableAttributesTabAction(MainFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        owner.tabPane.setEnabledAt(1, true);
        owner.tabPane.setSelectedIndex(1);
    }
}
