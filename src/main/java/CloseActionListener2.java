/*
 * Handles the Close button. It resets the options panel when one exists, then hides the frame
 * without disposing it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener2 implements ActionListener {

  private ReduceLabelsFrame owner;

  CloseActionListener2(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  public final void actionPerformed(final ActionEvent event) {
    if (owner.optionsPanel != null) {
      owner.optionsPanel.reset();
    }
    owner.setVisible(false);
  }

}
