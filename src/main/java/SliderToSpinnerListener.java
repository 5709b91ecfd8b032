import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderToSpinnerListener 
    implements ChangeListener {

    /**
     *
     * This class copies the slider value into the spinner when the slider changes.
     *
     */
    private JSpinner spinner;
    private SliderPanel  owner;

    SliderToSpinnerListener(SliderPanel owner, JSpinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    public final void stateChanged(ChangeEvent event) {
        // The owner's selectedValue is updated first, so it always matches the slider when the
        // spinner changes.
        this.owner.selectedValue = this.owner.slider.getValue();
        this.spinner.setValue(new Integer(this.owner.selectedValue));

    }
}
