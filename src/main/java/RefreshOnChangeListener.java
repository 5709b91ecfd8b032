/*
 * On any change event, makes the outlier panel's controller visible and marks it as not yet
 * processed again.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class RefreshOnChangeListener implements ChangeListener {
	private OutlierPanel panel;

	RefreshOnChangeListener(OutlierPanel panel) {
		this.panel = panel;
	}

	public final void stateChanged(ChangeEvent ce) {
		panel.controller.setVisible(true);
		panel.controller.setProcessed(false);
	}
}
