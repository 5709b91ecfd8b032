/*
 * Keeps a SampleSizeControl's slider and percent spinner in step with its row-count spinner by
 * turning the count into a whole percent of totalRows.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CountToPercentListener implements ChangeListener {
    
    private int totalRows;
    private SampleSizeControl ssc;
    
    CountToPercentListener(SampleSizeControl cc, int i) {
        ssc = cc;
        totalRows = i;
    }
    
    public final void stateChanged(ChangeEvent state) {
        int math = (Integer) ssc.pixelSpinner.getValue();
        // The fraction is truncated toward zero, so 250 of 1000 rows gives 25 and 9 of 1000 gives
        // 0.
        int percent = (int)(((double) math / (double) totalRows) * 100);
        
        ssc.slider.setValue(percent);
        ssc.percentSpinner.setValue(percent);
    }
}
