import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This event handler for the slider of the representation constant.   
 */
final class ColumnSpinnerListener implements ChangeListener {
    
    private DependenceTreeFrame owner = null;

/**
 *  Constructor initializes the main DependenceTreeFrame object.
 */
    ColumnSpinnerListener(DependenceTreeFrame s) {
	this.owner = s;
    }

    public final void stateChanged(ChangeEvent event) {
    
	// Sends the value only once the drag ends; the slider's int is passed on unchanged.
	if (!owner.repConstSlider.getValueIsAdjusting()) {
	    owner.treePanel.setAttraction(
	      Integer.valueOf(owner.repConstSlider.getValue()).intValue());
	}
    }
}
