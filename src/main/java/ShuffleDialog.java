import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

// shuffle file dialog: writes the lines of the input file in random order
final class ShuffleDialog extends JDialog {

	File inputFile;															// input data file
	File outputFile;														// output data file
	JTextField inputField;													// input file path
	FileChooserPanel fileChooser;											// output file path
	MessagePanel messageLabel;												// error messages
	StatusLabel footerPanel;												// status bar
	StoppableProgressPanel statusPanel;										// progress bar with stop
	FileViewerFrame lastTask;												// viewer of the input file
	FileViewerFrame pendingTask;											// viewer of the output file
	boolean busy = false;													// true if the input viewer must be rebuilt
	boolean finished = false;												// true if the output viewer must be rebuilt
	int startLine = 1;														// first line to shuffle
	SpinnerNumberModel lineSpinnerModel;									// start line model
	JButton executeButton;													// shuffle input file
	JButton closeButton;													// close window
	JButton viewOutputButton;												// view output file

	// constructor
	ShuffleDialog(final DataPreparator desktopFrame) {
		// Modeless, so the main frame stays usable while a file is shuffled.
		super(desktopFrame, "Shuffle File", false);
		setResizable(false);
		messageLabel = new MessagePanel();
		statusPanel = new StoppableProgressPanel();
		footerPanel = new StatusLabel();

		Container contentPane = getContentPane();
		JPanel contentPanel = new JPanel(new BorderLayout());
		Box mainPanel = Box.createVerticalBox();
		mainPanel.add(Box.createVerticalStrut(30));

		// input file row
		JPanel inputRow = new JPanel();
		JButton fileButton = new JButton("Browse");
		inputField = new JTextField(40);
		inputRow.add(new JLabel("Input File:"));
		inputRow.add(inputField);
		inputRow.add(fileButton);
		fileButton.addActionListener(new ChooseInputFileListener(this));
		inputField.addActionListener(new InputPathFieldListener(this));

		// start line: the lines above it are copied unshuffled
		JPanel startLineRow = new JPanel();
		lineSpinnerModel = new SpinnerNumberModel(new Integer(1), new Integer(1), null, new Integer(1));
		lineSpinnerModel.addChangeListener(new StartLineChangeListener(this));
		JSpinner lineSpinner = new JSpinner(lineSpinnerModel);
		lineSpinner.setPreferredSize(new Dimension(100, 20));
		startLineRow.add(new JLabel("Start At Line:"));
		startLineRow.add(lineSpinner);

		// view input file
		JPanel viewInputRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton viewInputButton = new JButton("View Input File");
		viewInputButton.addActionListener(new OpenViewerListener(this));
		viewInputRow.add(viewInputButton);

		Box inputBox = Box.createVerticalBox();
		inputBox.setBorder(BorderFactory.createTitledBorder("Input"));
		inputBox.add(inputRow);
		inputBox.add(startLineRow);
		inputBox.add(viewInputRow);
		mainPanel.add(inputBox);

		// output file panel
		fileChooser = new FileChooserPanel();
		JPanel outputRow = fileChooser.createFilePanel(inputFile, "shuffled.txt", "Output File:");
		Box outputBox = Box.createVerticalBox();
		outputBox.setBorder(BorderFactory.createTitledBorder("Output"));
		outputBox.add(Box.createVerticalStrut(20));
		outputBox.add(outputRow);
		outputBox.add(Box.createVerticalStrut(20));
		mainPanel.add(outputBox);

		// message panel, progress panel and buttons
		JPanel statusRows = new JPanel(new GridLayout(2, 1));
		JPanel messageRow = new JPanel();
		messageRow.add(messageLabel);
		statusRows.add(messageRow);

		closeButton = new JButton("Close");
		closeButton.addActionListener(new HideShuffleDialogListener(this));
		executeButton = new JButton("Execute");
		executeButton.addActionListener(new RunFileListener(this));
		viewOutputButton = new JButton("View Output File");
		viewOutputButton.addActionListener(new ShowOutputListener(this));
		// Shown by the worker once a run has ended.
		viewOutputButton.setVisible(false);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(viewOutputButton);
		buttonPanel.add(executeButton);
		buttonPanel.add(closeButton);
		JPanel buttonRow = new JPanel(new BorderLayout());
		buttonRow.add(statusPanel, BorderLayout.WEST);
		buttonRow.add(buttonPanel, BorderLayout.EAST);
		statusRows.add(buttonRow);
		mainPanel.add(statusRows);

		contentPanel.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(contentPanel, BorderLayout.CENTER);
		contentPane.add(footerPanel, BorderLayout.SOUTH);
		addComponentListener(new FrameRepaintListener(this));

		pack();
		setLocationRelativeTo(desktopFrame);
		setVisible(true);
	}

	// validates the output file, reads the start line and starts the shuffling worker
	final void startShuffle() throws FileNotFoundException, IOException, InterruptedException {
		if (!inputFile.exists())
			throw new FileNotFoundException("Input file does not exist.");

		outputFile = fileChooser.getSelectedFile();
		if ((outputFile == null) || outputFile.getName().equals(""))
			throw new IOException("Invalid output file name.");

		if (outputFile.exists()) {
			// The worker reads the input while it writes the output, so both cannot be one file.
			if (outputFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath()))
				throw new IOException("<html>Output file cannot be the same as input file.<br>Please change output file name.</html>");

			int val = JOptionPane.showOptionDialog(null, "<html>File name " + outputFile.getName() + "<br>"
				+ "already exists. Overwrite?</html>", "File exists", JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, null);
			// Only an explicit Yes goes on; any other result stops the run.
			if (val != JOptionPane.YES_OPTION)
				return;
		}

		startLine = (Integer) lineSpinnerModel.getValue();
		messageLabel.setMessage("");
		statusPanel.reset();
		// Execute and Close stay disabled until the worker is done.
		executeButton.setEnabled(false);
		closeButton.setEnabled(false);

		SwingWorker worker = new IndexFileWorker(this);
		worker.addPropertyChangeListener(new ShuffleProgressListener(this, worker));
		worker.execute();
	}
}
