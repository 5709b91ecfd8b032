/*
 * Starts loading a model from FileInputFrame. It disables the close, OK and icon buttons and shows
 * waiting messages. The FileLoadTask is queued with invokeLater, so this handler returns and the
 * new messages can be painted before the load runs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenModelListener implements ActionListener {
   /**
    * Package-visible and final so that FileLoadTask can reach the dialog through this listener.
    */
   final FileInputFrame dialog;

   OpenModelListener(FileInputFrame dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.infoPanel.setMessage("Please wait, opening the model ...");
      this.dialog.closeButton.setEnabled(false);
      this.dialog.okButton.setEnabled(false);
      this.dialog.iconButton.setEnabled(false);
      this.dialog.progressBar.setMessage("Please wait ...");
      SwingUtilities.invokeLater(new FileLoadTask(this));
   }
}
