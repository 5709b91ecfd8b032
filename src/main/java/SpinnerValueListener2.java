import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerValueListener2 implements ChangeListener {
    // class attributes
    private LagPlotPanel dialog;
    
    
    // constructor
    SpinnerValueListener2(LagPlotPanel dialog) {
        this.dialog = dialog;
    }// end of SpinnerValueListener2()
    
    
    public final void stateChanged(ChangeEvent event) {
        // Keeps lagValue equal to the spinner. The spinner model must hold Integer values.
        dialog.lagValue = ((Integer)dialog.lagSpinner.getValue()).intValue();
    }// end of stateChanged()
    
}// end of class SpinnerValueListener2
