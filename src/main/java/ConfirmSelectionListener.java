import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A class that listens for OK button.
 */
final class ConfirmSelectionListener implements ActionListener {
    private DateFormatDialog owner;

    /** Constructor. */
    ConfirmSelectionListener(DateFormatDialog owner) {
        this.owner = owner;
    }

    /**
     * Populates <code>rowData</code> with selected indices, and
     * sets the selected attributes in <code>dateFormat</code>.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.rowData = new Vector<Integer>();

        // Model rows are walked in order, so rowData holds the ticked model indices in ascending
        // order, as AttributeMapping walks them. Column 3 is the check state.
        for (int index = 0; index < owner.table.getModel().getRowCount(); index++) {
            boolean used = ((Boolean) owner.table.getModel().getValueAt(index, 3)).booleanValue();

            if (used)
                owner.rowData.add(new Integer(index));
        }
        if (owner.dateFormat != null)
            owner.dateFormat = null;

        // Keeps attributes selected by user.
        owner.dateFormat = new AttributeMapping(owner.rowData, owner.attributeList,
            owner.format);

        owner.source.setSelection(owner.dateFormat);
        owner.source.getStatusPanel().setMessage("<html>Please press <em>" +
            "Execute</em> to continue.</html>");

        owner.setVisible(false);
    }
}
