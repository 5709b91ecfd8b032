import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * This is the implementation of the listener attached to the combo box of chart titles.
 */
final class ComboSelectionListener5 implements ItemListener
{
	
	/** The JComboBox that was modified. */
	private JComboBox combo;
	
	/** The panel that holds the chart combo box. */
	private AttributeChartPanel chart;
	
	/**
	 * Constructs an object for responding to combo box selection events.
	 *
	 * @param	chart				the calling panel
	 * @param	combo				the JComboBox that was modified
	 */
	ComboSelectionListener5(AttributeChartPanel chart, JComboBox combo)
	{
		this.chart = chart;
		// The combo is kept because the selected item is read from it rather than from the event.
		this.combo = combo;
	}

	/**
	 * Stores the selected chart type in the panel.
	 *
	 * @param	event		not used, may be null
	 */
	public final void itemStateChanged(ItemEvent event)
	{
		// Runs for both deselection and selection, and both calls store the current item. The
		// items must be Strings.
		chart.selectedChartType = (String)combo.getSelectedItem();
	}

}
