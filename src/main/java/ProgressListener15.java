import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ProgressListener15 implements PropertyChangeListener {
	private RegressionPanel worker;
	
	ProgressListener15 (RegressionPanel worker) {
		this.worker = worker;
	}
	
	//==============================================
	//
	// PropertyChangeListener interface
	//
	// Changes the progress panel with incremental progress change
	//
	//==============================================
	@Override
	public final void propertyChange (PropertyChangeEvent event) {
		if (event.getPropertyName().equals ("progress")) {
			int progress = ((Integer)event.getNewValue()).intValue();
			worker.progressPanel.setProgress(progress);
		}
		if (worker.progressPanel.isStopped()) {
			worker.worker.cancel(true);
		}
	} // end of propertyChange() method
} // end of ProgressListener15 class
