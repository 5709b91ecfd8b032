/*
 * Sets the selection flag in column 9 of every row of the owner's table, refreshes it, and sets
 * the owner's selected count and input field to the row count, so 12 rows gives 12.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllAction implements ActionListener {

        private TanhScalePanel owner;


        SelectAllAction(TanhScalePanel owner)
        {
                this.owner = owner;
        }


	public final void actionPerformed(ActionEvent e)
	{
		for (int row = 0; row < owner.tableModel.getRowCount(); row++) {
			/** select any rows not yet selected **/
			if (!((Boolean )owner.tableModel.getValueAt(row, 9)).booleanValue())
				owner.tableModel.setValueAt(new Boolean(true), row, 9);
		}

		owner.tableModel.fireTableDataChanged();
		owner.columnCount = owner.tableModel.getRowCount();
		owner.inputField.setText(Integer.toString(owner.columnCount));
	}
}
