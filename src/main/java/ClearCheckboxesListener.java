import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A class that listens for the Reset button.
 */
final class ClearCheckboxesListener implements ActionListener {
    private DateFormatDialog owner;

    /** Constructor. */
    ClearCheckboxesListener(DateFormatDialog owner) {
        this.owner = owner;
    }

    /** Resets all check boxes in <code>DateFormatDialog</code>. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Column 3 holds the check state and must contain non-null Boolean values. Only checked
        // rows are written. One fireTableDataChanged then refreshes everything.
        for (int i = 0; i < owner.tableModel.getRowCount(); i++) {
            boolean used = ((Boolean)owner.tableModel.getValueAt(i, 3)).booleanValue();

            if (used)
                owner.tableModel.setValueAt(new Boolean(false), i, 3);
        }
        owner.tableModel.fireTableDataChanged();
    }
}
