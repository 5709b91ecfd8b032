/*
 * Clears the selection flag in column 9 of every row of the owner's table, then refreshes the
 * table and sets the owner's selected count and input field to 0.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllAction implements ActionListener {

        private TanhScalePanel owner;


        DeselectAllAction(TanhScalePanel owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent e)
	{
		boolean v;

		for (int row = 0; row < owner.tableModel.getRowCount(); row++) {
			if (v = ((Boolean )owner.tableModel.getValueAt(row, 9)).booleanValue())
				owner.tableModel.setValueAt(new Boolean(false), row, 9);
		}

		owner.tableModel.fireTableDataChanged();
		owner.columnCount = 0;
		owner.inputField.setText(Integer.toString(owner.columnCount));
	}
}
