/*
 * Switches the data source card panel to the "Database Data Source" card and clears the message
 * shown by the message handler.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// show database source listener
final class ShowDatabaseSourceListener2 implements ActionListener
{
	private ColumnFileAddPanel sourcePanel;
	ShowDatabaseSourceListener2(ColumnFileAddPanel sourcePanel) { this.sourcePanel = sourcePanel; }
	
	public final void actionPerformed(ActionEvent e)
	{
		((CardLayout) sourcePanel.dataSourcePanel.getLayout()).show(sourcePanel.dataSourcePanel, "Database Data Source");
		sourcePanel.messageHandler.setMessage("");
	}
}
