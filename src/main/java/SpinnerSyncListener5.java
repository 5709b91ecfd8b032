import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Copies the filter spinner value into filterCount and mirrors it onto the slider, so both
 * controls show the same number.
 */
final class SpinnerSyncListener5 implements ChangeListener {
    // class attributes
    private ScaleFrame window;
    
    
    // class constructor
    SpinnerSyncListener5(ScaleFrame window) {
        this.window = window;
    }// end of constructor SpinnerSyncListener5()
    

    // implementation of ChangeListener methods
    public final void stateChanged(ChangeEvent event) {
        window.filterCount = ((Integer)window.filterSpinner.getValue()).intValue();
        window.filterSlider.getSlider().setValue(((Integer)window.filterSpinner.getValue()).intValue());
    }// end of stateChanged()

    
}// end of class SpinnerSyncListener5
