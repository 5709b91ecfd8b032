/*
 * On window close, asks the options panel to stop its work, if one exists, then hides the frame
 * without disposing it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {

  private ReduceLabelsFrame owner;

  WindowCloseAdapter(final ReduceLabelsFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void windowClosing(final WindowEvent event) {
    if (owner.optionsPanel != null) {
      owner.optionsPanel.requestStop();
    }
    owner.setVisible(false);
  }

}
