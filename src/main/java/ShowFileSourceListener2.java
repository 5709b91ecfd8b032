/*
 * Switches the data source card panel to the "File Data Source" card and clears the message shown
 * by the message handler.
 */
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// show file source listener
final class ShowFileSourceListener2 implements ActionListener
{
	private ColumnFileAddPanel sourcePanel;
	ShowFileSourceListener2(ColumnFileAddPanel sourcePanel) { this.sourcePanel = sourcePanel; }
	
	public final void actionPerformed(ActionEvent e)
	{
		((CardLayout) sourcePanel.dataSourcePanel.getLayout()).show(sourcePanel.dataSourcePanel, "File Data Source");
		sourcePanel.messageHandler.setMessage("");
	}
}
