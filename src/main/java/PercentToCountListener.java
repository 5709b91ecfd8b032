/*
 * Keeps a SampleSizeControl's slider and row-count spinner in step with its percent spinner by
 * turning the percent into a row count out of totalRows.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PercentToCountListener implements ChangeListener {
    
    private int totalRows;
    private SampleSizeControl ssc;
    
    PercentToCountListener(SampleSizeControl ssc, int totalRows) {
        this.ssc = ssc;
        this.totalRows = totalRows;
    }
    
    public final void stateChanged(ChangeEvent state) {
        int percent = (Integer) ssc.percentSpinner.getValue();
        // The product is truncated, so 25 percent of 1000 rows gives 250 and 25 percent of 10 rows
        // gives 2.5, stored as 2.
        int count = (int)(totalRows * ((double) percent / (double) 100));
        
        ssc.slider.setValue(percent);
        ssc.pixelSpinner.setValue(count);
    }
}
