/*
 * Passes "progress" property values to the dialog's progress panel. On every event, whatever its
 * name, it also checks whether the panel reports stopped and, if so, calls cancel(true) on the
 * worker.
 */
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener18 implements PropertyChangeListener {
   private PhoneticEncodingDialog owner;

   ProgressListener18(PhoneticEncodingDialog dialog) {
      this.owner = dialog;
   }

   public final void propertyChange(PropertyChangeEvent event) {
      if (event.getPropertyName().equals("progress")) {
         int progress = (Integer)event.getNewValue();
         this.owner.progressPanel.setProgress(progress);
      }

      if (this.owner.progressPanel.isStopped()) {
         this.owner.worker.cancel(true);
      }

   }
}
