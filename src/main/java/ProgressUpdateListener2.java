import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards progress to the panel's progress bar. It cancels the panel's worker once the bar is
 * cancelled.
 */
final class ProgressUpdateListener2 implements PropertyChangeListener {
    // class attributes
    private LagPlotPanel dialog;
    
    
    // constructor
    ProgressUpdateListener2(LagPlotPanel dialog) {
        this.dialog = dialog;
    }// end of ProgressUpdateListener2()
    
    
    public final void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("progress")) {
            int progress = ((Integer)event.getNewValue()).intValue();
            // update progress bar
            dialog.progressPanel.setProgress(progress);
       }// end of if()
        
       // Checked on every event, so dialog.worker must be set before events arrive.
       if (dialog.progressPanel.isStopped()) {
           dialog.worker.cancel(true);
       }// end of if()
    }// end of propertyChange()
    
}// end of class ProgressUpdateListener2
