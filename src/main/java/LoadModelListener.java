/*
 * Handles the load button of the workbook view dialog: it checks that a worksheet row is selected
 * and that the model file exists, shows an indeterminate progress bar, then starts a
 * ModelLoadWorker. Any failed check writes a message to the log and stops before the worker
 * starts.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

// load model listener
final class LoadModelListener implements ActionListener {
	
	// containing frame
	final TestWorkbookViewDialog dialog;
	
	LoadModelListener(TestWorkbookViewDialog y) { 
		
		dialog = y;
	}
	 
	// action performed
	public final void actionPerformed(ActionEvent e) {
		
		String s;
		
		dialog.log.setMessage("");
		
		int r = dialog.worksheetTable.getSelectedRow();
		if(r == -1) {
			
			dialog.log.setMessage("Please select table name.");
			return;
		}
		
		// get selected table
		dialog.selectedSheet = dialog.sheetNames[dialog.worksheetSorter.convertRowIndexToModel(r)];
		
		if(dialog.selectedSheet == null)
			return;
		
		if(dialog.selectedSheet == null) {
			
			dialog.log.setMessage("Please select table name.");
			return;
		}
		
		// validate files
		s = dialog.modelFileField.getText().trim();
		if((s == null) || s.equals("")) {
			
			dialog.log.setMessage("Invalid model file name.");
			return;
		}
	
		// new File never returns null, so only exists() decides here.
		dialog.file = new File(s);
		if((dialog.file == null) || (! dialog.file.exists())) {
			
			dialog.log.setMessage("Model file does not exist.");
			return;
		}
		
		// show progress
		dialog.indicator.setIndeterminate(true);
		dialog.statusBar.setMessage("Loading model, please wait ...");
		
		if(dialog.worker != null)
			dialog.worker = null;
		
		dialog.worker = new ModelLoadWorker(dialog);
		// The listener is attached before execute so no progress event is lost.
		dialog.worker.addPropertyChangeListener(new ProgressListener30(this));
		dialog.worker.execute();
        
	} // actionPerformed

} // LoadModelListener
