/*
 * Shows one status line in a centred label. setMessage always turns the text red, so showWarning
 * applies magenta only after calling it; swapping those steps would make warnings red.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessagePanel extends JPanel {
   protected JLabel label = new JLabel();

   public MessagePanel() {
      label.setForeground(Color.RED);
      label.setFont(new Font("SansSerif", Font.PLAIN, 12));
      label.setAlignmentX(0.5f);
      add(label);
   }

   public final void showError(String message) {
      label.setForeground(Color.RED);
      label.setFont(new Font("SansSerif", Font.PLAIN, 12));
      setMessage(message);
   }

   public final void showWarning(String message) {
      setMessage(message);
      label.setForeground(Color.MAGENTA);
      label.setFont(new Font("SansSerif", Font.PLAIN, 12));
   }

   public final void setMessage(String message) {
      label.setForeground(Color.RED);
      label.setText(message);
   }
}
