/*
 * Copies the slider's percent into a SampleSizeControl's percent spinner and converts it into a
 * row count out of maxRows.
 */
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener2 implements ChangeListener {
    
    private int maxRows;
    private SampleSizeControl cc;
    
    SliderChangeListener2(SampleSizeControl cc, int maxRows) {
        this.cc = cc;
        this.maxRows = maxRows;
    }
    
    public final void stateChanged(ChangeEvent state) {
        JSlider mainSlider = (JSlider) state.getSource();
        // Events fired while the knob is still being dragged are ignored, and only the released
        // value is copied, so 40 percent of 500 rows sets the count to 200.
        if (!mainSlider.getValueIsAdjusting()) {
            int percent = mainSlider.getValue();
            cc.percentSpinner.setValue(percent);
            cc.pixelSpinner.setValue((int)(maxRows * ((double) percent / (double) 100)));
        }
    }
}
