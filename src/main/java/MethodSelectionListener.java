import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This responds to the change of the input format by enabling or disabling the delimiter and
 * header controls and updating the format specification.
 */
final class MethodSelectionListener implements ItemListener
{
	/** The parent panel that holds the state data, GUI references and results. */
	private FileInputFrame panel;
	
	/**
	 * Constructs an object for responding to method selection events using the specified reference
	 * to the parent panel.
	 *
	 * @param	panel		the reference to the parent panel 
	 */
	MethodSelectionListener(FileInputFrame panel)
	{		
		this.panel = panel;
	}

	/**
	 * Responds to the change of the selected format by updating the dependent controls and the
	 * format specification.
	 *
	 * @param	event		not used, may be null
	 */	
	public final void itemStateChanged(ItemEvent event)
	{
		panel.formatIndex = panel.formatBox.getSelectedIndex();
		// Formats 0 to 3 reset the delimiter to its first entry and lock it. Formats 4 and 5
		// unlock it, and any other index leaves it as is.
		if (panel.formatIndex == 0 || panel.formatIndex == 1 || panel.formatIndex == 2 || panel.formatIndex == 3)
		{
			panel.delimiterBox.setSelectedIndex(0);
			panel.delimiterBox.setEnabled(false);
		}
		else if (panel.formatIndex == 4 || panel.formatIndex == 5)
		{
			panel.delimiterBox.setEnabled(true);
		}
		
		// Only formats 0 and 1 disable the header line spinner. Every other index enables it.
		if (panel.formatIndex == 0 || panel.formatIndex == 1)
		{
			panel.headerLineSpinner.setEnabled(false);
		}
		else
		{
			panel.headerLineSpinner.setEnabled(true);
		}
		
		// The format specification is refreshed last, after the dependent controls.
		panel.formatSpec = DataUtils.getFileFilter(panel.formatIndex);		
	}	
}
