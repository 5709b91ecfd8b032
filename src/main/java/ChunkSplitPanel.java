/*
 * Builds the split form, with an input file field and browse button, a spinner for the number of
 * files and an output stem chooser, and starts the split. createPanel must run before release,
 * because release reads the text field, the spinner model and the chooser that createPanel
 * creates. release checks the input file and the stem and makes sure the output folder exists. It
 * then copies the spinner value into chunkCount, disables the dialog's Execute and Close buttons
 * and runs a FileSplitWorker built on this panel, whose progress goes to a
 * ProgressChangeListener4.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;

/**
 * Panel that picks an input file and splits it into a number of chunk files, named from a stem,
 * on a worker.
 */
final class ChunkSplitPanel {
  File inputFile;
  String outputDir;
  String outputStem;
  /**
   * Starting value of the spinner; release overwrites it with the value chosen there.
   */
  int chunkCount = 2;
  JTextField inputField;
  FileChooserPanel outputChooser;
  SpinnerNumberModel chunkSpinnerModel;
  MessagePanel errorSink;
  StatusLabel statusSink;
  StoppableProgressPanel display;
  SplitCombineDialog controls;

  ChunkSplitPanel(MessagePanel messagePanel, StatusLabel label, StoppableProgressPanel progressPanel,
  SplitCombineDialog dialog) {
    errorSink = messagePanel;
    statusSink = label;
    display = progressPanel;
    controls = dialog;
  }

  final JPanel createPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    Box mainBox = Box.createVerticalBox();

    mainBox.add(Box.createVerticalStrut(30));

    JPanel inputPanel = new JPanel(new BorderLayout());
    inputPanel.setBorder(BorderFactory.createTitledBorder("Input"));
    JPanel inputRow = new JPanel();
    JButton browseButton = new JButton("Browse");
    inputField = new JTextField(40);
    inputField.addActionListener(new InputFileFieldListener(this));
    browseButton.addActionListener(new BrowseInputFileListener(this));
    inputRow.add(new JLabel("Input File:"));
    inputRow.add(inputField);
    inputRow.add(browseButton);
    inputPanel.add(inputRow, "Center");

    JPanel chunkRow = new JPanel();
    // At least one chunk, so the worker never divides by zero.
    chunkSpinnerModel = new SpinnerNumberModel(new Integer(chunkCount), new Integer(1), null, new Integer(1));
    chunkSpinnerModel.addChangeListener(new ThresholdChangeListener(this));
    JSpinner chunkSpinner = new JSpinner(chunkSpinnerModel);
    chunkSpinner.setPreferredSize(new Dimension(100, 20));
    chunkRow.add(new JLabel("Number of Files:"));
    chunkRow.add(chunkSpinner);

    JPanel outputPanel = new JPanel(new BorderLayout());
    outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
    Box outputBox = Box.createVerticalBox();
    outputChooser = new FileChooserPanel();
    // The chunks are named stem.1.spt, stem.2.spt, ... in the folder of the stem.
    JPanel stemRow = outputChooser.createFilePanel(inputFile, "", "Output File Stem:");
    outputBox.add(Box.createVerticalStrut(20));
    outputBox.add(stemRow);
    outputBox.add(Box.createVerticalStrut(30));
    outputPanel.add(outputBox, "Center");

    mainBox.add(inputPanel);
    mainBox.add(Box.createVerticalStrut(30));
    mainBox.add(chunkRow);
    mainBox.add(Box.createVerticalStrut(30));
    mainBox.add(outputPanel);
    mainPanel.add(mainBox, "Center");
    return mainPanel;
  }

  /**
   * Empty input text shows an error and returns normally. A missing input file or a bad stem
   * throws to the caller. The output folder is created when it does not exist yet.
   */
  final void release() throws FileNotFoundException, IOException, InterruptedException {
    inputFile = new File(inputField.getText());
    // A blank field gives a File with an empty name; this path returns before the buttons are
    // disabled, so the dialog stays usable.
    if (inputFile.getName().length() <= 0) {
      errorSink.showError("Invalid input file.");
      return;
    }
    if (!inputFile.isFile()) {
      throw new FileNotFoundException("Input file does not exist.");
    }
    File stem = outputChooser.getSelectedFile();
    if ((stem == null) || (stem.getName().equals(""))) {
      throw new IOException("Invalid output file stem.");
    }
    outputStem = stem.getPath();
    // The absolute form keeps a bare stem such as "out" from having a null parent; it resolves to
    // the working directory instead.
    outputDir = stem.getAbsoluteFile().getParent();
    File dir = new File(outputDir);
    // mkdirs runs only when the folder is missing, and it also creates missing parent folders.
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("Cannot create output folder " + outputDir + ".");
    }
    // The model's minimum of 1 keeps this at least 1.
    chunkCount = (Integer) chunkSpinnerModel.getValue();
    controls.getExecuteButton().setEnabled(false);
    controls.getCloseButton().setEnabled(false);
    statusSink.setMessage("Processing, please wait ...");
    // Clears the progress shown by any earlier run.
    display.reset();
    SwingWorker worker = new FileSplitWorker(this);
    // The listener is attached before execute, so progress events from the start of the run reach
    // it.
    worker.addPropertyChangeListener(new ProgressChangeListener4(this, worker));
    worker.execute();
  }
}
