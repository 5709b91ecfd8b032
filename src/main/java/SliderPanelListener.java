import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This event handler for the slider of the attribute constant.  
 */
final class SliderPanelListener implements ChangeListener {
    
    private DependenceTreeFrame owner = null;

/**
 *  Constructor initializes the main DependenceTreeFrame object.
 */
    SliderPanelListener(DependenceTreeFrame owner) {

	this.owner = owner;
    }

    public final void stateChanged(ChangeEvent event) {
    

	// Waits until the drag ends, so the tree panel gets one update per change rather than one per
	// position.
	if (!owner.attrConstSlider.getValueIsAdjusting()) {
	    owner.treePanel.setZoom(
	      (double)Integer.valueOf(owner.attrConstSlider.getValue()).intValue());
	}
    }
}
