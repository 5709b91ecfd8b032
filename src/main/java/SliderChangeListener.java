/*
 * Copies the filter spinner's value onto the slider panel's slider, then asks the user to recreate
 * the chart when the current chart's table model has rows.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {
	private VisualizeFrame owner;
	
	SliderChangeListener(VisualizeFrame owner) {
		this.owner = owner;
	}
	
	public final void stateChanged(ChangeEvent e) {
		// The cast requires the spinner to hold an Integer value.
		owner.sliderPanel.getSlider().setValue((Integer)owner.filterSpinner.getValue());

	    if(owner.currentChart != null &&
		   owner.currentChart.getTableModel() != null &&
		   owner.currentChart.getTableModel().getRowCount() > 0)				
		    owner.messageLabel.showWarning("Press <Create Chart> to display the chart.");

	}
}
