/*
 * Each click constructs a new CreateDataSetsDialog for the DataPreparator; the dialog object is
 * not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowDialogListener implements ActionListener
{

	private DataPreparator owner;

	ShowDialogListener(DataPreparator owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		new CreateDataSetsDialog(owner);
	}
}
