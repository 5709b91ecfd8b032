/*
 * Copies the spinner's Double value into the panel's multiplier on each change, then calls
 * setVisible(true) and setProcessed(false) on the panel's controller.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the table to the current spinner value.
 */
final class DoubleSpinnerListener implements ChangeListener {
  private DataTablePanel panel;

  DoubleSpinnerListener(final DataTablePanel panel) {
    super();
    this.panel = panel;
  }

  public final void stateChanged(final ChangeEvent event) {
    this.panel.multiplier =
            ((Double)this.panel.multiplierSpinner.getValue()).doubleValue();
    this.panel.controller.setVisible(true);
    this.panel.controller.setProcessed(false);
  }
}
