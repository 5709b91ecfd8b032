/*
 * Accepts a dialog but keeps nothing, and does nothing when an action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener4 implements ActionListener {
   NoOpActionListener4(PhoneticEncodingDialog dialog) {
   }

   public final void actionPerformed(ActionEvent event) {
   }
}
