/*
 * Passes the slider's value to the tree panel as its speed only once the user releases the slider,
 * so positions during a drag are ignored.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderValueListener implements ChangeListener {

        private DependenceTreeFrame owner;


        SliderValueListener(DependenceTreeFrame owner)
        {
                this.owner = owner;
        }


	public final void stateChanged(ChangeEvent evt)
	{
		if (!owner.minTempSlider.getValueIsAdjusting())
			owner.treePanel.setSpeed(Integer.valueOf(owner.minTempSlider.getValue()).intValue());
	}
}
