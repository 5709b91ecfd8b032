/*
 * On any change, calls setVisible(true) and setProcessed(false) on the panel's controller without
 * storing a value.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshListener implements ChangeListener {
  private DataTablePanel panel;

  RefreshListener(final DataTablePanel panel) {
    this.panel = panel;
  }

  public final void stateChanged(final ChangeEvent event) {
    this.panel.controller.setVisible(true);
    this.panel.controller.setProcessed(false);
  }
}
