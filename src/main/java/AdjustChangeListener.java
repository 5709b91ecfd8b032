/*
 * Reacts to any change event from its settings panel by showing that panel's settings and marking
 * them as not yet processed.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AdjustChangeListener implements ChangeListener {

        private SampleSettingsPanel owner;


        AdjustChangeListener(SampleSettingsPanel owner)
        {
                this.owner = owner;
        }


	public final void stateChanged(ChangeEvent evt)
	{
		owner.settings.setVisible(true);
		owner.settings.setProcessed(false);
	}
}
