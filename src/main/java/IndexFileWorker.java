import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * This worker shuffles the lines of the input file into the output file.
 * It updates the dialog with the status messages from the shuffling
 * process and supports the cancellation of the process. 
 */
final class IndexFileWorker extends SwingWorker {
	
	/**
	 * Flag indicating whether this processed failed.
	 */
	private boolean failed = false;
	
	/**
	 * Error message.
	 */
	private String errorMessage = "";
	
	/**
	 * Stream for writing the index file.
	 */
	private DataOutputStream indexOut;
	
	/**
	 * Reader class for reading the input file.
	 */
	private ChunkedFileReader inputReader;
	
	/**
	 * Random access view of the index file used for shuffling the
	 * line positions.
	 */
	private RandomAccessFile indexRaf;
	
	/**
	 * Writer class for writing the output file.
	 */
	private PrintWriter outputWriter;
	
	/**
	 * Stream for reading the index file.
	 */
	private DataInputStream indexIn;
	
	/**
	 * The count of the observations processed.
	 */
	private long numProcessed = 0L;
	
	/**
	 * The dialog that creates this worker.
	 */
	private ShuffleDialog context;
	
	/**
	 * Creates an instance of this class.
	 * @param dialog the dialog that created this thread.
	 */
	IndexFileWorker(ShuffleDialog dialog) {
		this.context = dialog;
	}
	
	/**
	 * Copies the header rows, builds an index of the line positions of the
	 * input file, shuffles the index and writes the input lines to the
	 * output file in the shuffled order.
	 * @return null
	 */
	private Void buildOutputFile() throws IOException {
        // Processes the file in three passes over a temporary index of 8-byte line offsets: build
        // the index, shuffle it, then copy the lines in index order.
        File indexFile;
        String line;
        long locationInFile;
        long temp1;
        long count = 0L;
        long pos1, pos2;
        int i;
        long tempLong = 0L;
		long fileSize;
		long progress;
		int percentComplete;
            
		try {
	        // The index file sits beside the output file, and any earlier copy is deleted first.
	        indexFile = new File(this.context.outputFile.getParent() + 
                                 File.separator + "indexFile.txt");
	        if(indexFile.exists()) {
	        	indexFile.delete();
	        }
            // Each entry is one long written with writeLong, so entry k starts at byte 8 * k.
            this.indexOut = new DataOutputStream(new FileOutputStream(indexFile));
            this.outputWriter = new PrintWriter(new FileWriter(this.context.outputFile));
	        this.inputReader = new ChunkedFileReader(this.context.inputFile, 
	                                                 "r", 
	                                                 4096);
	        fileSize = this.inputReader.length();
	        // An empty input is reported as a failure before any line is indexed.
	        if(fileSize == 0L) {
	        	throw new IOException("Input file is empty.");
	        }
	        
	        // copy the header rows, if any
	        this.inputReader.seekTo(0L);        
	        // startLine - 1 header lines are copied unshuffled. startLine 3 copies two lines, and
	        // startLine 1 copies none. A shorter file just stops the copy.
	        for(i = 0; i < (this.context.startLine - 1); i++) {
	            if((line = this.inputReader.readLine()) == null) {
	                break;
	            }
                this.outputWriter.println(line);
	        }
	        
	        this.publish(new String[]{"Creating index file ..."});
	        while(true) {	 
		        if(this.isCancelled()) {
		        	throw new InterruptedException("Cancelled");
		        }
	            // The position is taken before readLine, so each entry is the offset where its
	            // line starts.
	            pos1 = this.inputReader.getBytePosition();
	            if((line = this.inputReader.readLine()) != null) {
	                this.indexOut.writeLong(pos1);
	                count++;
	                // Progress is the share of input bytes read, updated every 100 lines. Offset
	                // 2500 in a 10000-byte file gives 25.
	                if (count % 100 == 0) {
	                    progress = pos1;
	                    percentComplete = (int) ((((double) progress) / fileSize) * 100);
                        this.setProgress(percentComplete);
	                }
	            }
	            else {                    
	                break;
	            }
	        }
	        // Closed before reopening so that all entries are written to disk before the
	        // random-access pass reads them.
	        this.indexOut.close();
	        this.indexRaf = new RandomAccessFile(indexFile, "rw");
	        // Entry count is the index length divided by 8, which equals count.
	        fileSize = this.indexRaf.length() / 8;
		    if(fileSize == 0L) {
		    	throw new IOException("Empty index file.");
		    }
            pos1 = 0L;
            this.indexRaf.seek(pos1);
	        this.publish(new String[]{"Processing index file ..."});
		    for(long j = 0L; j < fileSize; j++) {
                if(this.isCancelled()) {
                	throw new InterruptedException("Cancelled");
                }
                // swap the current entry with a randomly chosen one
                locationInFile = pos1;
	            this.indexRaf.seek(pos1);
	            temp1 = this.indexRaf.readLong();
	            this.indexRaf.getFilePointer();
                tempLong = temp1;
                pos1 = this.indexRaf.getFilePointer();
                // Byte offset of a random entry from 0 to count - 1. With count 1000 and a random
                // value of 0.4567, entry 456 at byte 3648 is chosen.
                pos2 = 8 * (long) (Math.random() * count);
                this.indexRaf.seek(pos2);
                temp1 = this.indexRaf.readLong();
                this.indexRaf.seek(locationInFile);
                this.indexRaf.writeLong(temp1);
                this.indexRaf.seek(pos2);
                this.indexRaf.writeLong(tempLong);

                if (j % 100 == 0) {
                    progress = j;
                    percentComplete = (int) ((((double) progress) / fileSize) * 100);
                    this.setProgress(percentComplete);
                }
		    }
		    // Reopened as a plain stream because the last pass reads the entries in order.
		    this.indexRaf.close();            
            
		    this.indexIn = new DataInputStream(new FileInputStream(indexFile));
		    fileSize = indexFile.length() / 8;
		    if(fileSize == 0L) {
		    	throw new IOException("Empty index file.");
		    }
	        this.publish(new String[]{"Creating output file ..."});
		    this.numProcessed = 0L;
		    for(int j = 0; j < fileSize; j++) {
                if(this.isCancelled()) {
                	throw new InterruptedException("Cancelled");
                }
		        locationInFile = this.indexIn.readLong();
                // Each shuffled offset is a line start, so one readLine yields exactly that input
                // line.
                this.inputReader.seekTo(locationInFile);
	            line = this.inputReader.readLine();
                this.outputWriter.println(line);
		        this.numProcessed++;
	            if((j % 100) == 0) {
	                progress = j;
                    percentComplete = (int) ((((double) progress) / fileSize) * 100);
                    this.setProgress(percentComplete);
                }
		    }
		}
		catch(Exception exc) {
			// A cancel reaches this point as the "Cancelled" InterruptedException, so cancelled
			// runs also set failed and keep that message for done().
			this.failed = true;
			this.errorMessage = exc.getMessage();
			return null;
		}
		finally {
			if(this.outputWriter != null) {
				this.outputWriter.close();
			}
			
			if(this.indexOut != null) {
				this.indexOut.close();
			}
			
			if(this.inputReader != null) {
				this.inputReader.close();
			}
			
			if(this.indexRaf != null) {
				this.indexRaf.close();
			}
			
			if(this.indexIn != null) {
				this.indexIn.close();
			}
		}
		return null;
	}
	
	/**
	 * This method is invoked after the doInBackground() method has
	 * finished executing. It reports the outcome and re-enables the
	 * controls of the dialog.
	 */
	@Override
	public final void done() {
        // done() runs on the event dispatch thread. Only a run that is neither cancelled nor
        // failed resets the progress and reports success.
        if(!this.isCancelled() && !this.failed) {
            this.setProgress(0);
    		this.context.footerPanel.setMessage("Done");        	
        }
        else {
            this.context.messageLabel.showError(this.errorMessage);
    		// numProcessed counts only lines written in the last pass, so a stop during indexing
    		// or shuffling reports 0.
    		this.context.footerPanel.setMessage("Stopped. Num cases processed = " + this.numProcessed);        	
        }        
        // The dialog controls are enabled again whatever the outcome.
        this.context.executeButton.setEnabled(true);
        this.context.closeButton.setEnabled(true);
        this.context.viewOutputButton.setVisible(true);
	}
	
	/**
	 * This method is invoked with the status messages published
	 * by the worker.
	 * @param chunks the messages issued by the worker
	 */
    @Override
    protected final void process(List chunks) {
		// Runs on the event dispatch thread and stops showing queued messages once the worker is
		// cancelled.
		for(String chunk: (List<String>) chunks) {
		    if(this.isCancelled()) {
		    	break;
		    }
            this.context.footerPanel.setMessage(chunk);
		}
	}
    
	/**
	 * Builds the output file in the background.
	 */
	public final Object doInBackground() throws IOException {
		return this.buildOutputFile();
	}
}
