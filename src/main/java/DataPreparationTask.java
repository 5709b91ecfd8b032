/*
 * Runs in the background to read a delimited input file, keep only the selected columns, clean and
 * validate each row, and write the accepted rows to a temporary file. While it does this it
 * gathers per-attribute statistics: missing counts, nominal labels, and numeric min, max, sum and
 * sum of squares. doInBackground calls prepareData, which ends with storeResults to move the
 * counts and the temp file into the owner's ProjectSettings. Errors are caught and recorded in
 * failed and errorMessage rather than thrown. done then runs on the Swing event thread and either
 * attaches the settings to the owner's data node or shows the stored error. All shared state lives
 * in owner fields such as selectedIndices, caseCount, invalidCountA and overLimitIndices.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.swing.SwingWorker;

/**
 * Prepares the data for analysis. This class rewrites the selected columns
 * to a temporary file and extracts attribute information such as min, max,
 * missing counts, etc.
 */
final class DataPreparationTask extends SwingWorker
{
	/**
	 * Set by every catch and close failure in prepareData; done reads it to choose between the
	 * success path and the error path.
	 */
	private boolean failed = false;
	private String errorMessage = "";
	private BufferedReader reader;
	private BufferedWriter writer;
	private PrintWriter logWriter;
	/**
	 * Raw column positions, parallel to attributes: attributes[i] describes column
	 * attributeIndices[i] of each split row.
	 */
	private int attributeIndices[];
	private Attribute[] attributes;
	/**
	 * Number of accepted rows with at least one missing selected value.
	 */
	private int matchCount = 0;
	/**
	 * Slot k counts accepted rows with exactly k+1 missing selected values. The array has one slot
	 * per attribute, so a row missing every selected value still fits in the last slot.
	 */
	private long[] valueCounts;
	private ArrayList nominalIndices;
	private ArrayList numericIndices;
	private File tempFile;
	private String missingValue;
	private MainFrame owner;

	/**
	 * Constructor
	 * 
	 * @param sb Owner.
	 */
	DataPreparationTask(final MainFrame sb)
	{
		super();
		this.owner = sb;
	}

	/**
	 * Actual task
	 */
	private Void prepareData()
	{
		try
		{
			double d;
			int index;
			int missingCount;
			int cnt;
			int col;
			boolean thrown;
			boolean isMissing;
			long totalBytes;
			long fileSize;
			Random r;
			String lineStr;
			String stripped;
			String[] row;

			this.setProgress(0);
			final ProjectSettings settings = this.owner.inputParams;

			if (this.owner.selectedIndices == null)
			{
				throw new IOException("No attributes are selected.");
			}

			final Attribute[] oldAttributes = settings.getEntries();
			final File inputFile = settings.getInputFile();
			final String format = settings.getSuffix().trim();
			this.missingValue = settings.getPrefix().trim();
			final String delimiter = settings.getDescription();
			// Only the first character of the delimiter joins output fields, while splitting uses
			// the whole delimiter string.
			final String separator = Character.toString(delimiter.charAt(0));
			final ValueCleaner2 cleaner = new ValueCleaner2(settings);

			// Create TMP file.
			final String tmpName = inputFile.getParent() + File.separator + DataUtils.removeExtension("c_" + inputFile.getName()) + ".tmp";
			// The temp file sits in the input's directory and is named from "c_", the input name
			// passed through removeExtension, and ".tmp". It is removed when the JVM exits.
			this.tempFile = new File(tmpName);
			this.tempFile.deleteOnExit();

			this.reader = new BufferedReader(new FileReader(inputFile),
					4096);
			this.writer = new BufferedWriter(new FileWriter(this.tempFile));
			this.logWriter = new PrintWriter(new FileWriter(this.owner.errorFile));

			// In header format, owner.lineNum lines are skipped. In arff format, lines are read up
			// to and including the first that starts with "@data", ignoring case, and reaching end
			// of file first fails the task.
			if (format.equalsIgnoreCase("header"))
			{
				// Skip first n lines.
				for (int j = 0; j < this.owner.lineNum; j++)
				{
					this.reader.readLine();
				}
			}
			else
				if (format.equalsIgnoreCase("arff"))
				{
					// Here thrown acts as the "found @data" flag.
					thrown = false;
					while (!thrown)
					{
						if ((lineStr = this.reader.readLine()) == null)
						{
							throw new IOException("File " + inputFile
									+ " contains no data.");
						}
						if (lineStr.regionMatches(true, 0, "@data", 0, 5))
						{
							thrown = true;
						}
					}
				}

			// Initialize references.
			this.owner.overLimitIndices = null;
			this.owner.overLimitIndices = new ArrayList();
			cnt = this.owner.selectedIndices.size();

			// The settings entries are replaced by the selected subset, in selection order, so
			// later code indexes attributes by selection position rather than raw column.
			this.attributeIndices = new int[this.owner.selectedIndices.size()];
			final Attribute[] newAttributes = new Attribute[this.owner.selectedIndices
					.size()];
			for (int j = 0; j < this.owner.selectedIndices.size(); j++)
			{
				int idx = ((Integer) this.owner.selectedIndices.get(j))
						.intValue();
				newAttributes[j] = oldAttributes[idx];
				this.attributeIndices[j] = idx;
			}
			settings.setEntries(newAttributes);
			this.attributes = settings.getEntries();

			this.valueCounts = new long[this.attributes.length];
			this.numericIndices = new ArrayList();
			this.nominalIndices = new ArrayList();
			// Numeric and nominal lists hold selection positions, not raw column indices.
			for (int i = 0; i < this.attributes.length; i++)
			{
				final Integer indexObj = new Integer(i);
				if (this.attributes[i].isNumeric())
				{
					this.numericIndices.add(indexObj);
				}
				else
				{
					this.nominalIndices.add(indexObj);
				}
			}

			// Write a header to the TMP file.
			for (int i = 0; i < cnt - 1; i++)
			{
				this.writer.write(this.attributes[i].getName() + separator);
			}
			this.writer.write(this.attributes[cnt - 1].getName() + "\n");

			this.owner.caseCount = 0;
			this.matchCount = 0;
			for (int j = 0; j < this.attributes.length; j++)
			{
				this.attributes[j].reset();
				this.valueCounts[j] = 0;
			}

			totalBytes = 0;
			fileSize = inputFile.length();
			MainFrame.resetInvalidCountB(this.owner, 0);
			MainFrame.resetInvalidCountA(this.owner, 0);
			this.setProgress(0);

			// Skip first n number of lines.
			for (int j = 0; j < this.owner.skipCount; j++)
			{
				this.reader.readLine();
			}

			// index counts non-empty lines read, not accepted rows. It drives the limit, progress,
			// systematic sampling and the logged line numbers (lineNum + index). A limit of zero
			// or less means no limit.
			index = 0; // Non-empty line number.

			r = new Random(this.owner.seedValue);

			while ((lineStr = this.reader.readLine()) != null
					&& (this.owner.limit <= 0 || index < this.owner.limit))
			{
				if (this.isCancelled())
				{
					// Cancellation becomes an InterruptedException so control reaches the handlers
					// and finally, which close the streams.
					throw new InterruptedException("");
				}

				if ((lineStr = lineStr.trim()).length() == 0)
				{
					continue;
				}

				index++;
				isMissing = false;
				// Progress is estimated from trimmed line bytes, which leave out terminators and
				// blank lines, so it stays below 100. For example, 50,000 counted bytes of a
				// 100,000-byte file gives 50. It is refreshed every 100 non-empty lines.
				totalBytes += lineStr.getBytes().length;

				if (index % 100 == 0)
				{
					this.setProgress((int) (((double) totalBytes / fileSize) * 100));
				}

				if (format.equalsIgnoreCase("arff"))
				{
					// arff comment lines are skipped after index has been incremented, so they
					// still count toward limit and sampling.
					if (lineStr.startsWith("%"))
					{
						continue;
					}
				}
				else
					if (format.equalsIgnoreCase("C45"))
					{
						int pos;
						// In C45 format, lines starting with "|" are comments, text after an
						// inline "|" is dropped, and a trailing period is removed. For example,
						// "1,2,yes. | note" becomes "1,2,yes".
						if (lineStr.startsWith("|"))
						{
							continue;
						}
						else
							if ((pos = lineStr.indexOf("|")) != -1)
							{
								lineStr = lineStr.substring(0, pos).trim();
							}

						if (lineStr.endsWith("."))
						{
							lineStr = lineStr.substring(0,
									lineStr.length() - 1).trim();
						}
					}

				if (settings.isUseSpaces())
				{
					lineStr = ProjectSettings.stripTrailingChar(lineStr,
							this.owner.terminator);
				}

				// Rows that split to nothing are skipped. Double-quote stripping runs only for
				// non-empty rows, and apostrophe stripping is checked on its own.
				if ((row = DataUtils.split(lineStr, delimiter,
						this.missingValue)).length == 0)
				{
					continue;
				}
				else
					if (this.owner.doubleQuotes)
					{
						row = DataUtils.stripQuotes(row,
								this.owner.quoteChar, delimiter);
					}
				if (this.owner.singleQuotes)
				{
					row = DataUtils.stripQuotes(row,
							this.owner.apostropheChar, delimiter);
				}

				if (this.owner.dateTransformEnabled && this.owner.attributeMapping != null)
				{
					final ArrayList dateList = this.owner.attributeMapping.expandValues(row);
					row = (String[]) dateList.toArray(new String[dateList
							.size()]);
					if (row == null)
					{
						this.owner.invalidCountA++;
						this.logWriter.println((this.owner.lineNum + index)
								+ " : " + "Invalid Date Format. " + lineStr);
						continue;
					}
				}

				// If the nominal expander returns null, the row is kept as it was.
				if (this.owner.splitEnabled && this.owner.nominalExpander != null)
				{
					final String[] converted = this.owner.nominalExpander
							.applyValues(row);
					if (converted != null)
					{
						row = converted;
					}
				}

				for (int i = 0; i < row.length; i++)
				{
					// Every cell, selected or not, is cleaned and then trimmed before sampling and
					// validation.
					row[i] = cleaner.cleanValue(row[i]).trim();
				}

				// Sample
				thrown = false;
				if (this.owner.sampled)
				{
					if (this.owner.samplingMode == 0)
					{
						d = r.nextDouble() * 100;
						if (d >= this.owner.randomPercent)
						{
							continue;
						}
					}
					else
						if (this.owner.samplingMode == 1)
						{
							if (index % this.owner.kValue != 0)
							{
								continue;
							}
						}
				}

				// Reject the row before any statistics are updated.
				for (int i = 0; i < this.attributeIndices.length && !thrown; i++)
				{
					col = this.attributeIndices[i];
					if (row.length <= col)
					{
						thrown = true;
						this.owner.invalidCountA++;
						this.logWriter.println((this.owner.lineNum + index)
								+ " : " + "Invalid num attribs ("
								+ row.length + " instead of "
								+ this.attributes.length + "): " + lineStr);
					}
					else
						if (this.attributes[i].isNumeric()
								&& !row[col].equalsIgnoreCase(this.missingValue))
						{
							try
							{
								Double.parseDouble(row[col]);
							}
							catch (final NumberFormatException e)
							{
								thrown = true;
								this.owner.invalidCountA++;
								stripped = "";
								for (int j = 0; j < row.length - 1; j++)
								{
									stripped += row[j] + delimiter;
								}
								stripped += row[row.length - 1];
								this.logWriter.println((this.owner.lineNum + index)
										+ " : " + "Invalid numeric value "
										+ row[col] + " in col " + col
										+ " in line : " + stripped);
							}
						}
				}

				// Loop through selected fields.
				missingCount = 0;
				for (int i = 0; i < this.attributeIndices.length && !thrown; i++)
				{
					col = this.attributeIndices[i];

					// increment missing count
					if (row[col].equalsIgnoreCase(this.missingValue))
					{
						this.attributes[i].incrementMissing();
						missingCount++;
						isMissing = true;
					}

					// increment appropriate value count, min and max accordingly
					if (this.attributes[i].isNominal())
					{
						// Add value.
						if (this.attributes[i].getNumValues() <= this.owner.maxNominalLabels)
						{
							this.attributes[i].addValue(row[col]);
						}
					}
					else
						if (this.attributes[i].isNumeric()
								&& !row[col].equalsIgnoreCase(this.missingValue))
						{
							// Parsing cannot fail here because the validation pass already parsed
							// every non-missing numeric cell of this row.
							d = Double.parseDouble(row[col]);

							if (this.attributes[i].getMax() < d)
							{
								this.attributes[i].setMax(d);
								this.attributes[i].setMaxWeight(d);
							}

							if (this.attributes[i].getMin() > d)
							{
								this.attributes[i].setMin(d);
								this.attributes[i].setMinWeight(d);
							}

							this.attributes[i].setSum(this.attributes[i].getSum()
									+ d);
							this.attributes[i].setSumSquares(this.attributes[i].getSumSquares()
									+ (d * d));
						}
				}

				if (!thrown)
				{
					// Write a line to the TMP file.
					for (int i = 0; i < this.attributeIndices.length - 1; i++)
					{
						col = this.attributeIndices[i];
						this.writer.write(row[col] + separator);
					}
					col = this.attributeIndices[this.attributeIndices.length - 1];
					this.writer.write(row[col] + "\n");

					// Count rows by their number of missing values.
					if (missingCount > 0)
					{
						// A row with two missing selected values increments valueCounts[1].
						this.valueCounts[missingCount - 1]++;
					}

					this.owner.caseCount++;

					// Count rows with at least one missing value.
					if (isMissing)
					{
						this.matchCount++;
					}
				}
			}

			// storeResults runs before the empty check, so settings are updated even when no row
			// was accepted, and the task is then marked failed.
			this.storeResults(settings);

			if (this.owner.inputParams == null)
			{
				throw new IOException("File error.");
			}
			else
				if (this.owner.caseCount == 0)
				{
					throw new IOException("File is empty.");
				}
		}
		catch (InterruptedException e)
		{
			this.failed = true;
			this.errorMessage = e.getMessage();
		}
		catch (FileNotFoundException e)
		{
			this.failed = true;
			this.errorMessage = e.getMessage();
		}
		catch (IOException e)
		{
			this.failed = true;
			this.errorMessage = e.getMessage();
		}
		catch (RuntimeException e)
		{
			this.failed = true;
			// toString is used because a runtime exception's message may be null; it includes the
			// exception's class name.
			this.errorMessage = e.toString();
		}
		finally
		{
			// All three streams are closed here on every path. A close failure overwrites any
			// earlier error message.
			if (this.writer != null)
			{
				try
				{
					this.writer.close();
				}
				catch (IOException e)
				{
					this.failed = true;
					this.errorMessage = e.getMessage();
				}
			}
			if (this.logWriter != null)
			{
				this.logWriter.close();
			}
			if (this.reader != null)
			{
				try
				{
					this.reader.close();
				}
				catch (IOException e)
				{
					this.failed = true;
					this.errorMessage = e.getMessage();
				}
			}
		}

		return null;
	}

	/**
	 * Notifies when complete.
	 */
	@Override
	public final void done()
	{
		// The success path runs only if the task was not cancelled and nothing failed.
		if (!this.isCancelled() && !this.failed)
		{
			try
			{
				// Load Source
				if (this.owner.progressNode != null)
				{
					this.owner.progressNode.setVisible(true);
					this.owner.progressNode.setProcessed(false);
				}

				// A missing data preparator is reported through the InterruptedException handler
				// below, and the rest of the success path still runs.
				if (this.owner.dataPreparator == null)
					throw new InterruptedException("Data prep object is null.");

				this.owner.dataPreparator.setDataset(this.owner.inputParams);

				if (this.owner.progressNode == null)
				{
					if (this.owner.dataPreparator != null)
					{
						// hasDerivation is true when storeResults flagged at least one nominal
						// attribute over the label limit.
						final boolean hasDerivation = this.owner.overLimitIndices != null
								&& this.owner.overLimitIndices.size() > 0;

						this.owner.progressNode = this.owner.dataPreparator.createDataNode(
								this.owner.inputParams, "Data", hasDerivation);

						if (this.owner.progressNode == null)
						{
							throw new IOException("Please open a valid data source.");
						}
					}
				}
				else
				{
					this.owner.progressNode.setInParams(this.owner.inputParams);
					this.owner.progressNode.setNodeModel(new NamedDataSource(
							this.owner.inputParams));
				}

				// The settings are locked exactly when the OK button is enabled at this point.
				if (this.owner.okButton.isEnabled())
				{
					this.owner.inputParams.setLocked(true);
				}
				else
				{
					this.owner.inputParams.setLocked(false);
				}
			}
			catch (final IOException e)
			{
				this.owner.errorPanel.showError(e.getMessage());
			}
			catch (final InterruptedException e)
			{
				this.owner.errorPanel.showError(e.getMessage());
			}

			if (this.owner.progressNode != null)
			{
				if (this.owner.progressNode.isVisible())
				{
					this.owner.progressNode.requestRepaint();
				}
				this.owner.progressNode.setProcessed(true);
			}

			// Show summary on error.
			if (this.owner.overLimitIndices != null
					&& (this.owner.overLimitIndices.size() > 0
							|| this.owner.invalidCountA + this.owner.invalidCountB > 0))
			{
				this.owner.updateSelectionMessages();
				this.owner.setVisible(true);
			}
			else
			{
				this.owner.setVisible(false);
			}

			if (this.owner.dataPreparator != null)
			{
				this.owner.dataPreparator.getStatusBar().setMessage("");
			}

			// Enable UI
			this.owner.okButton.setEnabled(true);
			this.owner.statusLabel.setMessage("Done");
			this.setProgress(0);
		}
		else
		// Failed or Cancelled.
		{
			if (this.owner.progressNode != null)
			{
				this.owner.progressNode.setVisible(true);
				this.owner.progressNode.setProcessed(false);
			}

			// After a cancellation, errorMessage is the empty message of the InterruptedException
			// thrown in the loop.
			this.owner.errorPanel.showError(this.errorMessage);
			this.owner.statusLabel.setMessage("Stopped");
		}

		// These controls are reset on both paths. The stop button is disabled because the task has
		// finished.
		this.owner.iconButton.setEnabled(true);
		this.owner.helpButtonAttr.setEnabled(true);
		this.owner.executeButton.setEnabled(true);
		this.owner.statusPanel.getStopButton().setEnabled(false);

		// Show log if necessary.
		if (this.owner.errorFile != null && this.owner.errorFile.length() > 0)
		{
			this.owner.viewErrorButton.setVisible(true);
		}
	}

	/**
	 * Does some summary computations and stores the results in the settings
	 * object.
	 * 
	 * @param settings The settings object.
	 */
	private void storeResults(final ProjectSettings settings)
	{
		int count;
		int attIdx;
		Iterator iterator;
		String instance;
		Map.Entry entry;
		HashMap values;

		// Over-limit nominal attributes are recorded by their raw column index, not their
		// selection position.
		for (int i = 0; i < this.attributeIndices.length; i++)
		{
			attIdx = this.attributeIndices[i];
			if (this.attributes[i].isNominal())
			{
				if (this.attributes[i].getNumValues() > this.owner.maxNominalLabels)
				{
					this.owner.overLimitIndices.add(new Integer(attIdx));
				}
			}
		}

		// Compute percentages.
		for (int i = 0; i < this.attributes.length; i++)
		{
			// The missing token is guaranteed to be a value of every attribute before percentages
			// are computed over caseCount accepted rows.
			this.attributes[i].ensureValue(this.missingValue);
			this.attributes[i].setTotal(this.owner.caseCount);
			this.attributes[i].computePercents();
			this.attributes[i].setMaxLabels(this.owner.binCount);
			// An attribute with a single distinct value becomes nominal. If that value is the
			// missing token, its min and max are first zeroed.
			if (this.attributes[i].getNumValues() == 1)
			{
				values = this.attributes[i].getValues();
				iterator = values.entrySet().iterator();
				entry = (Map.Entry) iterator.next();
				instance = ((SortableValue) entry.getValue()).getValue();
				if (instance.equals(this.missingValue))
				{
					this.attributes[i].setMin(0.0);
					this.attributes[i].setMax(0.0);
				}
				this.attributes[i].setType("nominal");
			}
		}

		// Count attributes that have missing values.
		count = 0;
		for (int j = 0; j < this.attributes.length; j++)
		{
			if (this.attributes[j].getMissingCount() > 0)
			{
				count++;
			}
		}
		// The number of attributes with any missing value is stored through setRetries, caseCount
		// through setLastModified, and matchCount through setSavedAt.
		settings.setRetries(count);

		settings.setLastModified(this.owner.caseCount);

		settings.setSavedAt(this.matchCount);

		settings.setSelection(this.owner.overLimitIndices);
		settings.setOutputFile(this.tempFile);
		// Both the input and output files now point at the temp file. Its format is set to
		// "header", matching the header line written at its top.
		settings.setInputFile(this.tempFile);
		settings.setDescription(this.owner.delimiter);

		// store the attribute indexes in the current project.
		settings.setColumns(this.owner.selectedIndices);
		settings.setLabels(this.nominalIndices);
		settings.setRules(this.numericIndices);
		settings.setSuffix("header");
		settings.setTitle("header");
		settings.setMaxRows(this.owner.binCount);
		settings.setOptions(this.owner.attributeMapping);
		settings.setLimits(this.owner.nominalExpander);

		if (this.owner.progressNode != null)
		{
			this.owner.progressNode.setFile(this.tempFile);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#doInBackground()
	 */
	@Override
	public final Object doInBackground()
	{
		// Runs off the event thread. prepareData always returns null and reports errors only
		// through failed and errorMessage.
		return this.prepareData();
	}
}
