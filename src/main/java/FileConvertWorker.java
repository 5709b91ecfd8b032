/*
 * Converts a text input file to a delimited output file on a background thread. The dataset suffix
 * decides how the header is handled: "header" drops the first line, "auto" keeps it, and "arff"
 * skips everything through the @data line. When skipHeader is set, the attribute names are written
 * first. Each data line is then trimmed, split on any of the dataset's delimiter characters,
 * quoted by DataUtils.quoteFields and joined with settings.delimiter. Errors and cancellation set
 * failed and errorMessage, which done reports.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

public final class FileConvertWorker extends SwingWorker {
	private boolean failed = false;
	private String errorMessage = "";
	private BufferedReader in = null;
	private PrintWriter out = null;
	private int rowCount = 0;
	private ProcessingLauncher settings;

	protected FileConvertWorker(ProcessingLauncher settings) {
		super();
		this.settings = settings;
	}

	private Void writeFile() {
		String data = null;
		String name = "";
		try {
			in = new BufferedReader(new FileReader(settings.inputFile));
			out = new PrintWriter(
					new BufferedWriter(new FileWriter(settings.outputFile)));
			// The suffix names the header format, and the description holds the delimiter
			// characters.
			String format = settings.dataset.getSuffix().trim();
			String dataDelimiters = settings.dataset.getDescription();

			// Header line has the attribute names if it exists
			if (format.equals("header") || format.equals("auto")) {
				Attribute[] attr = settings.dataset.getEntries();
				if (format.equals("header")) {
					data = in.readLine(); //drop header line
				}
				// When skipHeader is set, the attribute names are written as the first output
				// line; a name containing the delimiter is quoted.
				if (settings.skipHeader) {
					for (int i = 0; i < (attr.length - 1); i++) { // write column names
						name = attr[i].getName();
						if (name.contains(settings.delimiter)) {
							out.print(DataUtils.quote(name, settings.quoteChar) +
									  settings.delimiter);
						}
						else {
							out.print(name + settings.delimiter);
						}
					}
					// The last name is written with println, so the line has no trailing
					// delimiter.
					name = attr[attr.length - 1].getName();
					if (name.contains(settings.delimiter)) {
						out.println(DataUtils.quote(name, settings.quoteChar));
					}
					else {
						out.println(name);
					}
				}
			}
			else if (format.equals("arff")) { //skip the ARFF header up to the @data line
				boolean readyToRead = false;
				while (readyToRead == false) {
					data = in.readLine();
					// Every line up to and including @data is dropped, in either case.
					if (data.startsWith("@data") || data.startsWith("@DATA")) {
						readyToRead = true;
					}
				}
				if (settings.skipHeader) { // write column names
					Attribute[] attr = settings.dataset.getEntries();
					for (int i = 0; i < (attr.length - 1); i++) {
						name = attr[i].getName();
						if (name.contains(settings.delimiter)) {
							out.print(DataUtils.quote(name, settings.quoteChar) +
									  settings.delimiter);
						}
						else {
							out.print(name + settings.delimiter);
						}
					}
					name = attr[attr.length - 1].getName();
					if (name.contains(settings.delimiter)) {
						out.println(DataUtils.quote(name, settings.quoteChar));
					}
					else {
						out.println(name);
					}
				}
			}

			long fileSize = settings.inputFile.length();
			long readSize = 0;
			int lineCount = 0;
			// Each character of dataDelimiters is a separator. For example, ",;" splits "a,b;c"
			// into three tokens and "a,,b" into "a", "", "b".
			Pattern pattern = Pattern.compile("[" + dataDelimiters + "]");
			String[] tokenArray;
			int count;
			rowCount = 0;

			//Read the data
			while ( (data = in.readLine()) != null) {
				data = data.trim(); //trim lead/trailing spaces

				// This counts trimmed characters without line ends, so the ratio to the byte size
				// of the file runs below the true share read.
				readSize += data.length(); //coomulative size (in characters) read from the file so far

				lineCount++;
				if (isCancelled()) { // user pressed stop
					throw new InterruptedException("Cancelled");
				}
				// Progress is updated every 100 lines; 250000 characters in a 1000000-byte file
				// show 25.
				if (lineCount % 100 == 0) { //setprogress
					setProgress( (int) (readSize / (double) fileSize * 100));
				}

				tokenArray = pattern.split(data);
				count = tokenArray.length;
				tokenArray = DataUtils.quoteFields(tokenArray,
						settings.quoteChar, settings.delimiter);

				for (int i = 0; i < (count - 1); i++) {
					out.print(tokenArray[i] + settings.delimiter);
				}
				// A blank line splits into one empty token, so it is written as a blank line.
				out.println(tokenArray[count - 1]);
				rowCount++;
			} //while
		}
		catch (InterruptedException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		}
		catch (FileNotFoundException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		}
		catch (IOException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		}
		finally {
			// The output is flushed and closed even after a failure or cancel, so a partial file
			// is left behind.
			if (out != null) {
				out.flush();
				out.close();
			}
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (IOException ex) {
				failed = true;
				errorMessage = ex.getMessage();
			}
		}
		return null;
	} // void writeFile()

	@Override
	public final void done() {
		if ( (isCancelled()) || (failed)) {
			settings.statusSink.setMessage("Stopped");
			settings.errorSink.showError(errorMessage);
		}
		else {
			DataPreparator.logArea.append("\nCreated file: " +
										  settings.outputFile.getPath());
			setProgress(0);
			settings.statusSink.setMessage("Done");
		}
		// Both buttons are restored whether or not the conversion succeeded.
		settings.actionButton.setVisible(true);
		settings.resetButton.setEnabled(true);
	}

	@Override
	public final Object doInBackground() {
		return writeFile();
	}
}
