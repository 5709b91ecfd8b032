/*
 * On each tab change, sets a help ID: tab 0 on the attributes help button, tab 1 on the execute
 * help button.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A listener that invokes tab-specific help.
 */
final class TabHelpChangeListener implements ChangeListener {
    private DatabaseInputDialog owner;

    /** Constructor. */
    TabHelpChangeListener(DatabaseInputDialog owner) {
        this.owner = owner;
    }

    /** Updates the corresponding help text. */
    @Override
    public final void stateChanged(ChangeEvent e) {
        // Does nothing while tabbedPane is null; tabs other than 0 and 1 change no help ID.
        if (owner.tabbedPane != null) {
            int index = owner.tabbedPane.getSelectedIndex();

            if (index == 0)
                CSH.setHelpIDString(owner.helpButtonAttributes, "input.databaseInput.getNames");
            else if (index == 1)
                CSH.setHelpIDString(owner.helpButtonExecute, "input.databaseInput.getAttributes");
        }
    }
}
