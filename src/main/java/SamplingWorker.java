/*
 * Runs as a background task that copies a file's leading header lines to the output, then writes a
 * sample of the remaining non-blank lines. Lines are chosen by random percentage, by one-in-N, or
 * as the first N, using settings read once from the owner dialog. Progress is reported as the
 * share of characters read. When the task ends, done reports success, or the error and the count
 * written, and re-enables the dialog's buttons.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Random;

import javax.swing.SwingWorker;

final class SamplingWorker extends SwingWorker {
	private CreateSampleDialog owner;
	private BufferedReader reader;
	private PrintWriter writer;
	private int processedCount;
	private boolean failed=false;
	private String errorMessage="";
	
	SamplingWorker(CreateSampleDialog owner) {
		super();
		this.owner=owner;
	}
	
	// copy the header lines, then write the sampled lines to the output file
	private Void sample() {
		try {
			boolean sampleRandom=owner.sampleRandom;
			boolean sampleOneIn=owner.sampleOneIn;
			boolean sampleFirst=owner.sampleFirst;
			int percent=owner.percent;
			int oneInValue=owner.oneInValue;
			int firstValue=owner.firstValue;
			int maxSize=owner.maxSize;
			// The same seed on the same file gives the same sample.
			Random random=new Random(owner.seed);
			double roll=0.0;
			
			String nextLine="";
			int lineNum = 0;
			writer = new PrintWriter(new FileWriter(owner.outputFile));
			reader = new BufferedReader(new FileReader(owner.inputFile));
			processedCount=0;
			long charCount=0;
			long charTotal=owner.inputFile.length();
			
			// startLine is 1-based: the startLine-1 lines before it are copied unchanged, so a
			// startLine of 3 copies two header lines.
			for (int i=0; i<owner.startLine-1;i++) {
				if ((nextLine=reader.readLine())==null) break;
				writer.println(nextLine);
			}
			
			// Stops at end of file or once maxSize sampled lines have been written.
			while (((nextLine = reader.readLine()) != null) &&
					(processedCount < maxSize)) {
				// Counted before the blank-line check, so one-in-N and first-N positions include
				// blank lines.
				lineNum++;
				if (isCancelled()) throw new InterruptedException("Cancelled");
				nextLine=nextLine.trim();
				if (nextLine.length()==0) continue;
				charCount+=nextLine.length();
				
				// Updated every 100 lines; header lines, newlines and trimmed spaces are not
				// counted, so progress can stay below 100.
				if (lineNum % 100 == 0) setProgress((int)((double)charCount/(double)charTotal*100));
				
				if (sampleRandom) {
					roll=random.nextDouble();
					// For example, a percent of 25 keeps a line when the roll is at most 0.25,
					// which is about one line in four.
					if (roll<=(double)percent/100.) {
						writer.println(nextLine);
						processedCount++;
					}
				}
				else
				if (sampleOneIn) {
					if ((lineNum%oneInValue)==0) {
						writer.println(nextLine);
						processedCount++;
					}
				}
				else
				if (sampleFirst) {
					// Past firstValue nothing more can be written, so the loop ends early.
					if (lineNum<=firstValue) {
						writer.println(nextLine);
						processedCount++;
					}
					else break;
				}
			} // end while
		} // end try
		catch (Exception e) {
			// Cancellation arrives here as the InterruptedException thrown above; done shows the
			// message.
			failed=true; errorMessage=e.getMessage();
		}
		finally {
			try {
				if (reader!=null) reader.close();
			} catch (IOException ioe) {failed=true; errorMessage=ioe.getMessage(); }
			if (writer!=null) writer.close();
		}
		return null;
	} // end sample
	
	// report the outcome and re-enable the controls
	@Override
	public final void done() {
		if (isCancelled() || failed) {
			owner.statusBar.setMessage(errorMessage);
			owner.footer.setMessage("Stopped. Num cases processed = "+processedCount);
		}
		else {
			setProgress(0);
			owner.footer.setMessage("Done");
		}
		owner.executeButton.setEnabled(true);
		owner.closeButton.setEnabled(true);
		owner.viewOutputButton.setVisible(true);
	}
	
	// sample in the background
	@Override
	public final Object doInBackground() { return sample(); }
	
}
