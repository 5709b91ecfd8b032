/*
 * On any change event, shows the owner's controller and marks it unprocessed, so it must run
 * again.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ModelChangeListener3 implements ChangeListener {
   private AttributeMovePanel owner;

   ModelChangeListener3(AttributeMovePanel panel) {
      this.owner = panel;
   }

   public final void stateChanged(ChangeEvent event) {
      this.owner.controller.setVisible(true);
      this.owner.controller.setProcessed(false);
   }
}
