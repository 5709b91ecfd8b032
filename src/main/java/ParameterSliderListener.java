import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This event handler passes the value of the maximum labels spinner to the
 * model of the current panel.
 */
final class ParameterSliderListener implements ChangeListener {
    
    private MainFrame owner = null;

/**
 *  Constructor initializes the main frame variable.
 */
    ParameterSliderListener(MainFrame s) {
	this.owner = s;
    }

    /**
     *  This method sets the maximum number of labels of the current panel
     *  model, if there is one.
     */
    public final void stateChanged(ChangeEvent event) {
	
	// With no panel or no model, the spinner value is dropped. The spinner must hold Integer
	// values.
	if (owner.currentPanel != null) {
	    if (owner.currentPanel.getPanelModel() != null) {
		owner.currentPanel.getPanelModel().setMaxLabels(
		 ((Integer)owner.maxLabelsSpinner.getValue()).intValue());
	    }
	}
    }
}
