import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TargetSpinnerListener implements ChangeListener {

        private DiscretizeFrame owner;


        TargetSpinnerListener(DiscretizeFrame owner)
        {
                this.owner = owner;
        }


	/**
	 * Keeps the slider in step with the spinner that sets the number of cases.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		int index = ((Integer )owner.numCasesSpinner.getValue()).intValue();
		/** if the spinner value is changed, change the slider value **/
		owner.slider.getSlider().setValue(index);
	}
}
