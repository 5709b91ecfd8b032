import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingWorker;

/**
 * Reads the data file on a background thread and feeds each matching row into the owner's model.
 * When it finishes, even after an error or cancel, it refreshes the attributes' info weights and then
 * re-enables the dialog.
 */
final class CaseProcessingWorker extends SwingWorker {
	
	private NaiveBayesTrainer owner;
	private long limit;				// limit on number records processed
	private FlowNode node;
	private BufferedReader reader;	// for reading in data file a line at a time
	private long count;				// number of records processed from file
	private boolean hasErrors = false; //Boolean is true if an error occurs during execution
	private String error = "";		//Stores error messages if hasErrors is true
	
	CaseProcessingWorker(NaiveBayesTrainer owner, long maxCases, FlowNode node) {
		super();
		this.owner = owner;
		this.limit = maxCases;
		this.node = node;
	
	}
	
	private Void processFile() {
		try {
			long upperBound = limit;
			
			FlowNode srcNode = node;				//Node containing dataFile information		

			count = 0;
			
			FlowNode settingsNode = DataUtils.findSourceNode(srcNode);
			if (settingsNode != null) {
				ProjectSettings settings = settingsNode.getOutParams();
				String for_split = settings.getDescription();	// delimiter characters used to split each line
				ArrayList cols = DataUtils.buildFilterList(srcNode, 
						settingsNode);
				File data_file;
				data_file = settings.getOutputFile();		
				reader = new BufferedReader(new FileReader(data_file));
				String[] attrValues = new String[settings.getEntries().length];
				String next;
				DataUtils.skipHeader(reader, settings.getSuffix());
				int recCount = 0;
				// The limit counts non-blank lines, not rows accepted into the model. Lines with
				// the wrong field count or a rejected row still use up the limit.
				while ((next = reader.readLine()) != null	//While the next value in the file is not null and records are less than max value
						&& recCount < upperBound) {	
					
					// Cancellation is checked once per line. The thrown exception lands in the
					// handler below, so the finally block still updates the attributes' info weights.
					if (this.isCancelled()) {
						throw new InterruptedException("Cancelled");
					}
					String nextLine = next.trim();		
					if (nextLine.length() == 0) {			//If the next row is empty keep looking for a valid string
						continue;
					}
					recCount++;							//Count of rows in the training data incremented
					// Progress is a percentage of the limit, sent every 100 lines. For example,
					// 500 lines with a limit of 1000 gives 50. It stays within 0..100 because
					// recCount never exceeds upperBound.
					if (recCount % 100 == 0) {			//Update progress in the status bar
						setProgress((int) (((double) recCount / (double) upperBound)
								* 100));
					}
					// Every delimiter character goes into one regex character class. For example,
					// ",;" splits on either a comma or a semicolon.
					String[] nxt = nextLine.split("["
							+ for_split + "]");
					if (nxt != null) {
						int length = nxt.length;
						// A line whose field count differs from the number of entries is dropped
						// without any message.
						if (length == attrValues.length) {
							for (int i = 0; i < length; i++) {
								attrValues[i] = nxt[i].trim();
							}
							String[] row = DataUtils.applyFilters(attrValues, cols);
							if (row != null) {
								length = row.length;
								if (length != 0) {
									boolean ok = owner.discretizeRow(row);
									if (ok) {
										owner.model.setLabels(row);
										// count holds only the rows that discretizeRow accepted
										// and the model took in. It is reported in the Stopped
										// message.
										count++;	
									}
								}
							}
						}
					}
				}
			}
		} catch (FileNotFoundException ex) {
			hasErrors = true;
			error = ex.getMessage();
		} catch (IOException ex) {
			hasErrors = true;
			error = ex.getMessage();
		} catch (InterruptedException ex) {
			hasErrors = true;
			error = ex.getMessage();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException ex) {
				hasErrors = true;
				error = ex.getMessage();
			}
			
			// This runs on every path, including a missing settings node, where count is 0. The
			// model always receives the number of accepted rows.
			owner.model.setRandomSeed(count);
			owner.model.setSampleSize(count);
			// The loop expects attributes to have at least as many entries as features.
			int numOfAttributes = owner.features.length;
			for (int i = 0; i < numOfAttributes; i++) {
				owner.owner.attributes[i].setLowerBound(owner.model.getAttributeWeight(i));
				owner.owner.attributes[i].setUpperBound(owner.model.getAttributeValue(i));
				owner.owner.attributes[i].setMeanWeight(owner.model.getAttributeScore(i));
			}
		}
		return null;
	}

	//Determines if the process was completed and handles the possible instances of failure 
	@Override
	public final void done() {
		// Cancellation and any file, read or close error all take the failure branch. That branch
		// shows the error text and how many rows were accepted.
		if (!this.isCancelled() && !hasErrors) {
			this.setProgress(0);					//Clear progress on a successful run
			owner.owner.messagePanel.showError("");
			owner.owner.statusLabel.setMessage("Done");
		} else {
			owner.owner.messagePanel.showError(error);
			owner.owner.statusLabel.setMessage("Stopped. Num cases processed = " + count);
		}

		// The selection and result view are rebuilt on both success and failure, using whatever
		// entropy was computed.
		owner.owner.selectedAttributes = owner.owner.getSelectedIndices();
		owner.owner.attributeModel.setAttributes(owner.owner.attributes);
		
		
		// Exactly one of the two spinners is enabled, chosen by numAttrsRadio.
		if (owner.owner.numAttrsRadio.isSelected()) {
			owner.owner.numAttrsSpinner.setEnabled(true);
			owner.owner.infoWeightSpinner.setEnabled(false);
			

		} else {
			owner.owner.infoWeightSpinner.setEnabled(true);
			owner.owner.numAttrsSpinner.setEnabled(false);
			
		}
		AttributeSelectDialog dialog = (AttributeSelectDialog) owner.owner.parentComponent;
		dialog.setBusy(false);
		dialog.setCursor(null);
		dialog.getUpdateButton().setEnabled(true);
		dialog.getOkButton().setEnabled(true);
		dialog.getCloseButton().setEnabled(true);
	}

	@Override
	public final Object doInBackground() {
		return processFile();
	}
}
