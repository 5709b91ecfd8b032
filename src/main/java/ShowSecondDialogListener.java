/*
 * Each click constructs a new ShuffleDialog for the DataPreparator; the dialog object is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSecondDialogListener implements ActionListener
{
	private DataPreparator owner;

	ShowSecondDialogListener(DataPreparator owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		new ShuffleDialog(owner);
	}
}
