import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Stores the chart type chosen in the Bar/Pie combo box in the panel.
 */
final class SelectedItemListener implements ItemListener
{
	/** The panel that holds the chart combo box. */
	private ChartSelectionPanel owner;

	/** The combo box the chart type is read from. */
	private JComboBox combo;

	SelectedItemListener(ChartSelectionPanel owner, JComboBox combo)
	{
		this.owner = owner;
		this.combo = combo;
	}

	public final void itemStateChanged(ItemEvent event)
	{
		// The items must be Strings.
		owner.chartType = (String)combo.getSelectedItem();
	}
}
