import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This event handler for the slider of the exponent factor.   
 */
final class FSpinnerListener implements ChangeListener {
    
    private DependenceTreeFrame owner = null;

/**
 *  Constructor initializes the main DependenceTreeFrame object.
 */
    FSpinnerListener(DependenceTreeFrame s) {
	this.owner = s;
    }

    public final void stateChanged(ChangeEvent event)
    {
    
	// Sends the exponent only once the drag ends; the slider's int is passed on unchanged.
	if (!owner.attrExponSlider.getValueIsAdjusting()) {
	owner.treePanel.setRepulsion(
		  Integer.valueOf(owner.attrExponSlider.getValue()).intValue());
	}
    }
}
