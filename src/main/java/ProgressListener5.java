/*
 * Forwards a worker's progress property changes to a histogram window's progress panel. On every
 * property event, whatever its name, it cancels the window's overlayWorker once the panel reports
 * that stop was pressed.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener5 implements PropertyChangeListener {
  
   private HistogramPanel window; 
    
   ProgressListener5(HistogramPanel window) { 
      super(); 
      this.window = window; 
   }
        
   public final void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("progress")) {
           int progress = ((Integer) event.getNewValue()).intValue();
           window.progressPanel.setProgress(progress);
        }  
      
      // Checks whether the StopButton has been pushed.
      if (window.progressPanel.isStopped()) 
          window.overlayWorker.cancel(true);
   }
}
