/*
 * On any item change, sets the outlier panel's controller visible and marks it unprocessed, so it
 * must be processed once more.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UpdateOnItemChangeListener implements ItemListener {
	private OutlierPanel panel;

	UpdateOnItemChangeListener(OutlierPanel panel) {
		this.panel = panel;
	}

	public final void itemStateChanged(ItemEvent ie) {
	    panel.controller.setVisible(true);
	    panel.controller.setProcessed(false);
	}
 }
