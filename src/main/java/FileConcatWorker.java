import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * <code>FileConcatWorker</code> class creates a worker thread for concatenating/combining
 * multiple input files into a single output file according to the given settings and options. 
 * File concatenation process is done independently from program's main GUI thread. That's why a 
 * <code>SwingWorker</code> is used as the basis class since it uses a background thread as its
 * worker.
 */

final class FileConcatWorker extends SwingWorker {
	private ConcatPanel owner;
	private boolean failed = false;
	private String errorMessage = "";
	
	private ArrayList files;
	private BufferedInputStream input;				//reading input streams of files
	private BufferedOutputStream output;			//writes to the target file
	
	FileConcatWorker(ConcatPanel cp, ArrayList files) {
		this.owner = cp;
		this.files = files;
	}
	
	/**
	 * Files are copied byte by byte in list order into one target. Progress is measured against
	 * the summed length of all files.
	 */
	private Void concatenateFiles() throws IOException {
		try {
			ArrayList files = this.files;
			File file = null;
			this.output = new BufferedOutputStream(new									        
	                              FileOutputStream(owner.outputFile));
			// i counts bytes across all files, so progress spans the whole job: 50000 of 200000
			// bytes gives 25.
			long i = 0, total = 0;	
			
			//Get the total file size of the requested process for progress bar computation
			for (int j = 0; j < files.size(); j++) {
				file = (File) files.get(j);			
				total += file.length();
			}
			
			for(int k = 0 ; k < files.size(); k++) {
				file = (File) files.get(k);
				input = new BufferedInputStream(new  
			                                   FileInputStream(file));      // sourceFile set up
						
				for (int b = input.read(); b != -1; b = input.read()) {
					// Cancellation is checked before every byte.
					if (isCancelled())
						throw new InterruptedException("");
					
					// Progress is updated every 10000 bytes.
					if ((i % 10000) == 0) {		//do every 10000th step
						setProgress((int)(((double)i / total) * 100));					
					}
					
					output.write(b);								        
					i++;
				}
				input.close();
			}

		} catch (Exception e) {
			// Failures are recorded rather than thrown so that done() can report them.
			failed = true;
            errorMessage = e.getMessage();
		
		} finally {
			// Closes the last input even after an error. The output is flushed before it is
			// closed.
			if (input != null)
				input.close();
			
			if (output != null) {
				output.flush();
				output.close();	
			}
		}
		return null;
	}
	
	@Override
	public final void done() {
		if (!isCancelled() && !failed) {
			setProgress(0);
			owner.progressDisplay.setMessage("Done");
		} else {			
			owner.messageSink.showError(errorMessage);
			owner.progressDisplay.setMessage("Stopped");
		}
		// The run and clear buttons are re-enabled in both outcomes.
		owner.actionButtons.getExecuteButton().setEnabled(true);
		owner.actionButtons.getCloseButton().setEnabled(true);
	}
	
//	updates progress text on the text area
	@Override
	protected final void process(List chunks) {
		// Logs each chunk, stopping after the first one once cancelled.
		Iterator iterator = chunks.iterator();
		while (iterator.hasNext()) {
			String temp = (String)iterator.next();
			if (isCancelled()) {
				owner.progressDisplay.setMessage(temp);
				break;
			} else {
				owner.progressDisplay.setMessage(temp);
			}
		}
	}
	
	@Override
	public final Object doInBackground() throws IOException {
		return concatenateFiles();
	}
}
