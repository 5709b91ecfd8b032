import java.awt.BorderLayout;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * The "Num Cases to Filter" slider of the node frames. It runs from 0 to the spinner's maximum,
 * starts at the spinner's value, and copies its value into the spinner when it moves; the
 * frames' spinner listeners move it the other way and reset its maximum when data is loaded.
 */
final class SliderPanel extends JPanel {

    /** The slider. */
    JSlider slider;

    /** The value the slider last copied into the spinner. */
    int selectedValue;

    private SliderToSpinnerListener sliderListener;

    SliderPanel(FlowNode node, JSpinner spinner) {
        super(new BorderLayout());
        selectedValue = ((Number) spinner.getValue()).intValue();
        int maximum = selectedValue;
        SpinnerModel spinnerModel = spinner.getModel();
        if (spinnerModel instanceof SpinnerNumberModel
                && ((SpinnerNumberModel) spinnerModel).getMaximum() instanceof Number) {
            maximum = Math.max(maximum,
                ((Number) ((SpinnerNumberModel) spinnerModel).getMaximum()).intValue());
        }
        slider = new JSlider(0, maximum, selectedValue);
        sliderListener = new SliderToSpinnerListener(this, spinner);
        slider.addChangeListener(sliderListener);
        add(slider, BorderLayout.CENTER);
    }

    JSlider getSlider() {
        return slider;
    }

    BoundedRangeModel getModel() {
        return slider.getModel();
    }

    /** Detaches the slider from the spinner and drops it. */
    void releaseSlider() {
        slider.removeChangeListener(sliderListener);
        remove(slider);
        sliderListener = null;
        slider = null;
    }
}
