/*
 * Opens a FileViewerFrame on the frame's namesFile. When no file has been chosen, it shows "File
 * is null." in the error panel; an InterruptedException from the viewer shows its message there
 * instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileListener5 implements ActionListener {
   private MainFrame owner;

   OpenFileListener5(MainFrame frame) {
      owner = frame;
   }

   public final void actionPerformed(ActionEvent event) {
      try {
         if (owner.namesFile != null) {
            // Just opening the file for viewing
            new FileViewerFrame(owner.namesFile);
            return;
         }
         owner.errorPanel.showError("File is null.");
      } catch (InterruptedException except) {
         owner.errorPanel.showError(except.getMessage());
      }
   }
}
