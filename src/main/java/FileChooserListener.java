/*
 * Stores the file returned by DataUtils.chooseFile as the frame's namesFile. The button is enabled
 * only when a file came back, so a cancelled choice (null) disables it again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class FileChooserListener implements ActionListener {

   private JButton button;
   private MainFrame owner;

   /**
    * @param frame
    * @param button1
    */
   FileChooserListener(MainFrame frame, JButton button1) {
      owner = frame;
      this.button = button1;
   }

   public final void actionPerformed(ActionEvent event) {
      owner.namesFile = DataUtils.chooseFile();

      if (owner.namesFile != null) {
         button.setEnabled(true);
      } else {
         button.setEnabled(false);
      }
   }
}
