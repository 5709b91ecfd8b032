/*
 * Builds a panel for concatenating files from one directory and starts the concatenation in the
 * background. The user names a directory, drags file names from the source list into the target
 * list and picks an output file. buildPanel must run before combineFiles, because it creates the
 * text field, the output chooser and the target list that combineFiles reads. combineFiles checks
 * the input and output, joins each target entry to the directory path in list order, locks the
 * dialog's execute and close buttons, then hands the list to a FileConcatWorker whose progress
 * goes to a listener built from this panel and the worker.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

public final class ConcatPanel {
  /**
   * Reassigned from the text field on each combineFiles call; the listeners built in buildPanel
   * also get this panel and may read it.
   */
  File inputDir;
  File outputFile;
  JTextField inputField;
  FileChooserPanel outputChooser;
  MessagePanel messageSink;
  StatusLabel progressDisplay;
  StoppableProgressPanel statusBar;
  JList sourceList;
  private JList targetList;
  DefaultListModel sourceModel;
  /**
   * Built afresh on each run, so entries from an earlier run are never carried over.
   */
  private ArrayList filesToCombine;
  File[] files;
  SplitCombineDialog actionButtons;

  ConcatPanel(MessagePanel messagePanel, StatusLabel label, StoppableProgressPanel progressPanel, 
  SplitCombineDialog dialog) {
    messageSink = messagePanel;
    progressDisplay = label;
    statusBar = progressPanel;
    actionButtons = dialog;
  }

  final JPanel buildPanel() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    Box mainBox = Box.createVerticalBox();
    
    mainBox.add(Box.createVerticalStrut(30));
    
    JPanel inputPanel = new JPanel(new BorderLayout());
    inputPanel.setBorder(BorderFactory.createTitledBorder("Input"));
    JPanel directoryPanel = new JPanel();
    JLabel directoryLabel = new JLabel("Directory:");
    JButton browseButton = new JButton("Browse");
    inputField = new JTextField(40);
    inputField.addActionListener(new DirectoryInputListener(this));
    directoryPanel.add(directoryLabel);
    directoryPanel.add(inputField);
    directoryPanel.add(browseButton);
    
    browseButton.addActionListener(new DirectoryChooserListener(this));
    
    inputPanel.add(directoryPanel, "Center");
    
    JPanel outputPanel = new JPanel(new BorderLayout());
    outputPanel.setBorder(BorderFactory.createTitledBorder("Output"));
    
    Box outputBox = Box.createVerticalBox();
    
    outputChooser = new FileChooserPanel();
    // Passes inputDir as it stands when the panel is built; combineFiles later reassigns inputDir
    // without rebuilding this panel.
    JPanel outputFilePanel = outputChooser.createFilePanel(inputDir, "combinedFile.bin", "Output File:");
    outputBox.add(Box.createVerticalStrut(20));
    outputBox.add(outputFilePanel);
    outputBox.add(Box.createVerticalStrut(30));
    
    outputPanel.add(outputBox, "Center");
    
    mainBox.add(inputPanel);
    mainBox.add(Box.createVerticalStrut(50));
    

    JPanel listsPanel = new JPanel(new GridLayout(1, 2));
    sourceModel = new DefaultListModel();
    DefaultListModel targetModel = new DefaultListModel();
    
    JPanel panel6 = new JPanel();
    panel6.setBorder(BorderFactory.createTitledBorder("Files in the Directory (drag from here)"));
    panel6.setLayout(new BoxLayout(panel6, BoxLayout.Y_AXIS));
    sourceList = new JList(sourceModel);
    // The source list only exports by drag; the transfer handler receives this panel.
    sourceList.setTransferHandler(new ListTransferHandler(this));
    sourceList.setDragEnabled(true);
    // Only one file is dragged at a time.
    sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    

    JScrollPane scroll3 = new JScrollPane(sourceList);
    scroll3.setAlignmentX(Component.LEFT_ALIGNMENT);
    panel6.add(scroll3);
    listsPanel.add(panel6);
    
    targetList = new JList(targetModel);
    targetList.setTransferHandler(new ListDropHandler(this, 1));
    // INSERT mode drops between existing entries, so the user sets the order, and combineFiles
    // keeps that order when it builds the file list.
    targetList.setDropMode(DropMode.INSERT);
    
    JPanel panel7 = new JPanel();
    panel7.setLayout(new BoxLayout(panel7, BoxLayout.Y_AXIS));
    JScrollPane targetScroll = new JScrollPane(targetList);
    targetScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
    panel7.add(targetScroll);
    panel7.setBorder(BorderFactory.createTitledBorder("Files to Combine (drop here)"));
    listsPanel.add(panel7);
    
    mainBox.add(listsPanel);
    mainBox.add(outputPanel);
    mainPanel.add(mainBox, "Center");
    return mainPanel;
  }

  final void combineFiles() throws IOException {
    inputDir = new File(inputField.getText());
    // An empty field yields a File whose name is empty, so it is rejected here with a message and
    // no exception.
    if ((inputDir == null) || (inputDir.getName().length() <= 0)) {
      messageSink.showError("Invalid input file.");
      return;
    }
    outputFile = outputChooser.getSelectedFile();
    // Unlike the input check, a bad output name throws, so the caller must handle the IOException.
    if ((outputFile == null) || (outputFile.getName().equals(""))) {
      throw new IOException("Invalid output file name.");
    }
    if (outputFile.exists()) {
      // Compares the output path with the input directory path, ignoring case.
      if (outputFile.getPath().equalsIgnoreCase(inputDir.getPath())) {
        throw new IOException("<html>Output file cannot be the same as input file.<br>Please change output file name.</html>");
      }
      
      // Only No cancels the run.
      int n = JOptionPane.showOptionDialog(null, "<html>File name " + outputFile.getName() + "<br>" + "already exists. Overwrite?</html>", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
      // Closing the dialog returns CLOSED_OPTION, which is not NO_OPTION, so the run continues and
      // overwrites.
      if (n == JOptionPane.NO_OPTION) {
        return;
      }
    }
    filesToCombine = new ArrayList();
    for (int i = 0; i < targetList.getModel().getSize(); i++) {
      // Each entry is appended to the directory path with "/"; for directory "data" and entry
      // "a.bin" the file is "data/a.bin". An entry that is not a String throws ClassCastException.
      filesToCombine.add(new File(inputDir.getPath() + "/" + (String)targetList.getModel().getElementAt(i)));
    }
    // Execute and Close are locked while the worker runs; nothing in this method turns them back
    // on.
    actionButtons.getExecuteButton().setEnabled(false);
    actionButtons.getCloseButton().setEnabled(false);
    progressDisplay.setMessage("Processing, please wait ...");
    statusBar.reset();
    // An empty target list still starts a worker, with an empty file list.
    SwingWorker worker = new FileConcatWorker(this, filesToCombine);
    // The listener is added before execute() so no progress event from the worker is missed.
    worker.addPropertyChangeListener(new WorkerProgressListener9(this, worker));
    worker.execute();
  }
}
