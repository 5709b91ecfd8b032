/*
 * Collects the number of output files from a spinner and, in splitFile, checks the input and
 * output files, builds numbered output file names, and asks before overwriting existing ones. The
 * actual writing is handed to a FileWriterWorker, which is given this panel and reads its
 * protected fields. The constructor and setInputs both reload the input file and attributes from a
 * clone of the source node's output settings. The source node is found through
 * DataUtils.findSourceNode, so setInputs must run again whenever that node's output changes.
 */
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

class FileSplitPanel {
	protected File inputFile;
	private File outputFile;
	private FileChooserPanel fileChooser;
	protected MessagePanel statusPanel;
	protected StatusLabel progressReporter;
	protected StoppableProgressPanel resultPanel;
	private String outputName;
	protected int fileCount;
	protected ProjectSettings currentInstances;
	protected ProjectSettings originalInstances;
	protected FlowNode sourceView;
	protected Attribute[] attributes;
	protected Attribute[] selectedAttributes;
	protected char separatorChar;
	protected String prefix;
	protected OutputOptionsPanel extensionSource;
	protected String suffix;
	protected SpinnerNumberModel fileCountModel;
	protected JTabbedPane tabbedPane;
	protected File[] outputFiles;
	protected int chunkCount;
	/** Column whose value picks the output file; negative splits by position alone. */
	protected int splitColumn = -1;
	protected NamedDataSource dataSource;

	FileSplitPanel(MessagePanel statusPanel, StatusLabel progressReporter, StoppableProgressPanel resultPanel,
			ProjectSettings originalInstances, FlowNode sourceView, FileChooserPanel fileChooser, String outputName,
			OutputOptionsPanel extensionSource, JTabbedPane tabbedPane) {
		this.statusPanel = statusPanel;
		this.progressReporter = progressReporter;
		this.resultPanel = resultPanel;
		this.originalInstances = originalInstances;
		this.sourceView = sourceView;
		FlowNode node;
		// Works on a clone of the source node's output settings rather than on the node's own
		// object.
		ProjectSettings settings = (ProjectSettings) (node = DataUtils.findSourceNode(this.sourceView)).getOutParams()
				.clone();
		inputFile = settings.getOutputFile();
		attributes = settings.getEntries();
		currentInstances = settings;
		this.fileChooser = fileChooser;
		this.outputName = outputName;
		this.extensionSource = extensionSource;
		this.tabbedPane = tabbedPane;
	}

	public void setInputs(ProjectSettings input, ProjectSettings original) {
		this.originalInstances = original;
		FlowNode node;
		ProjectSettings settings = (ProjectSettings) (node = DataUtils.findSourceNode(sourceView)).getOutParams()
				.clone();
		inputFile = settings.getOutputFile();
		attributes = settings.getEntries();
		currentInstances = settings;
		// Any earlier status message is cleared as the new input is taken.
		statusPanel.setMessage("");
	}

	protected JPanel buildPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		Box box;
		Box box1 = box = Box.createVerticalBox();
		JPanel panel1 = new JPanel();
		JLabel label = new JLabel("Number of Files:");
		// Starts at 2 files, with a minimum of 1, no maximum and a step of 1.
		this.fileCountModel = new SpinnerNumberModel(Integer.valueOf(2), Integer.valueOf(1), null, Integer.valueOf(1));
		this.fileCountModel.addChangeListener(new SpinnerChangeListener7(this));
		JSpinner spinner;
		(spinner = new JSpinner(this.fileCountModel)).setPreferredSize(new Dimension(100, 20));
		panel1.add(label);
		panel1.add(spinner);
		box1.add(panel1);
		panel.add(box);
		return panel;
	}

	protected int getFileCount() {
		return ((Integer) fileCountModel.getValue()).intValue();
	}

	/**
	 * The name argument is not read. For example, max 5, total 100 and divisor 30 give min(4, 3) =
	 * 3; a divisor of 0 throws ArithmeticException.
	 */
	protected int computeChunkCount(int max, int total, int divisor, String name) {
		return Math.min(max - 1, total / divisor);
	}

	public final void splitFile() throws IOException {
		// An input file with a null or empty name only shows an error; nothing is thrown.
		if (inputFile != null && inputFile.getName().length() > 0) {
			outputFile = fileChooser.getSelectedFile();
			if (outputFile == null || outputFile.getName().equals("")) {
				throw new IOException("Invalid output file name.");
			}
			File file;
			// The folder named by outputName is created when it does not exist yet.
			if (!(file = new File(outputName)).exists()) {
				file.mkdir();
			}
			fileCount = getFileCount();
			// The base spinner's minimum is 1, so this guards counts coming from an overriding
			// getFileCount.
			if (fileCount == 0) {
				throw new IOException(
						"<html>Please select the splitting attribute.<br>The number of output files must be greater than zero.</html>");
			}
			// These fields are filled before the worker is created, because the worker reads them
			// from this panel.
			prefix = extensionSource.getDelimiter();
			suffix = extensionSource.formatCode();
			separatorChar = currentInstances.getQuoteChar();
			int selectedIndex = extensionSource.getFormatCombo().getSelectedIndex();
			String extension = extensionSource.extensionFor(selectedIndex);
			outputFiles = new File[fileCount];
			for (int i = 0; i < fileCount; i++) {
				// Names are the output path plus "-" and the file number, followed by the chosen
				// extension, so out/data with 3 files gives out/data-0, out/data-1 and out/data-2,
				// each with the extension appended.
				outputFiles[i] = new File(outputFile.getPath() + "-" + i + extension);
			}
			// Every output file is checked for existence and for a case-insensitive match
			// with the input path.
			for (File outFile : outputFiles) {
				if (outFile.exists()) {
					if (outFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
						throw new IOException(
								"<html>Output file cannot be the same as input file.<br>Please change output file name.</html>");
					}
					int choice;
					// Only Yes goes on and overwrites; No or closing the dialog aborts.
					if ((choice = JOptionPane.showOptionDialog(
							null,
							new StringBuilder().append("<html>File name ").append(outFile.getName()).append("<br>")
									.append("already exists. Overwrite?</html>").toString(), "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
							null, null)) != JOptionPane.YES_OPTION) {
						// Declining stops the split at the first existing file; later files are
						// not checked and nothing is written.
						return;
					}
				}
			}
			// The progress panel is reset only once every check has passed.
			resultPanel.reset();
			progressReporter.setMessage("Processing, please wait ...");
			SwingWorker worker;
			(worker = new FileWriterWorker(this)).addPropertyChangeListener(new ProgressListener23(this, worker));
			worker.execute();
			return;
		}
		statusPanel.showError("Invalid input file.");
	}
}
