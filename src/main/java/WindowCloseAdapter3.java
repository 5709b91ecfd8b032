import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Catches and processes window closing events.
 */

final class WindowCloseAdapter3 extends WindowAdapter {

   /**
    * Object triggering the window event handler call.
    */

   private FileUtilsFrame owner;

   /**
    * Constructs the window close handler with 
    * the source GUI element.
    * @param owner Object triggering the window event handler call.
    */

   WindowCloseAdapter3(FileUtilsFrame owner) {
      this.owner = owner;
   }

   /**
    * Deactivates the action bar and hides the window.
    * @param event The object triggering the window event handler.
    */

   @Override
   final public void windowClosing(WindowEvent event) {
      // The action bar is told to stop before the frame is hidden.
      if (owner.actionBar != null) {
         owner.actionBar.requestStop();
      }

      // Hides the frame rather than disposing of it, so it can be shown again.
      owner.setVisible(false);
   }
}
