import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the repulsion exponent of the slider to the tree panel once dragging ends.
 */
final class SliderValueListener2 implements ChangeListener {
        private DependenceTreeFrame owner;

        SliderValueListener2(DependenceTreeFrame owner)
        {
                this.owner = owner;
        }

	public final void stateChanged(ChangeEvent evt)
	{
		// The panel's damping is the value it reads through getRepExpon.
		if (!owner.repExponSlider.getValueIsAdjusting())
			owner.treePanel.setDamping(owner.repExponSlider.getValue());
	}
}
