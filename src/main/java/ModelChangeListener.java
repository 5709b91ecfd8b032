/*
 * On any change event, makes the owner panel's options component visible.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ModelChangeListener implements ChangeListener {

	private ScalingPanel2 owner;


	ModelChangeListener(ScalingPanel2 e) {

		owner = e;

	}


	public final void stateChanged(ChangeEvent event) {

		owner.options.setVisible(true);

	}

}
