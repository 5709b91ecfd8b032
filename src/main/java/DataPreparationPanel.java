/*
 * Builds the screen that sets up splitting a source dataset into training, test and validation
 * files, then starts the split. createPanel must run first: it takes the input file and attributes
 * from a clone of the upstream source node's output settings. It also builds the percentage and
 * seed spinners, the format, delimiter and class attribute combos, and three file choosers with
 * default names. generate then checks each output file, validates the percentages, records the
 * format and hands this object to a SplitWorker running in the background. setData refreshes the
 * input data without rebuilding widgets, and releaseResources drops most references when the panel
 * is done.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

final class DataPreparationPanel{
  private SpinnerNumberModel seedModel;

  // Data characteristics
  File inputFile;
  /**
   * Output files read from the three choosers in generate; each stays null until generate reaches
   * its step.
   */
  File trainingFile;
  File testFile;
  File validationFile;
  /**
   * Clone of the source node's output settings, which supplies the attributes, the description and
   * getAttributeList; selectedDataset is the dataset passed in, and generate sets the training
   * file as its input file.
   */
  ProjectSettings sourceDataset;
  ProjectSettings selectedDataset;
  Attribute[] attributes;
  Attribute[] originalAttributes;
  /**
   * Node passed to createPanel; the source node is found by walking from it, and generate sets its
   * subtitle and note.
   */
  FlowNode dataSource;
  JTabbedPane tabs;
  // Parameters
  String trainingPrefix = "data_";
  String testPrefix = "test_";
  String validationPrefix = "val_";
  PrintWriter writer;
  SpinnerNumberModel trainingModel;
  SpinnerNumberModel testModel;
  SpinnerNumberModel validationModel;
  private Random random;
  private JSpinner trainingSpinner;
  private JSpinner testSpinner;
  private JSpinner validationSpinner;
  /**
   * Percentages copied from the spinners by generate; they stay 0 until generate reads them.
   */
  int trainingPercent = 0;
  int testPercent = 0;
  int validationPercent = 0;
  // Output options
  JComboBox formatBox;
  JComboBox delimiterBox;
  JComboBox classAttributeBox;
  JPanel classAttributePanel;
  /**
   * Class attribute index; createPanel sets it to the last attribute, e.g. 3 for four attributes.
   */
  int classIndex;
  /**
   * Row counters, reset to 0 by both createPanel and setData.
   */
  int trainingCount = 0;
  int testCount = 0;
  int validationCount = 0;
  FileChooserPanel trainingFileChooser;
  FileChooserPanel testFileChooser;
  FileChooserPanel validationFileChooser;
  StoppableProgressPanel progressHandler;
  MessagePanel logger;
  StatusLabel statusBar;
  OutputOptionsPanel attributeSelector;
  private String[] attributeNames;
  JButton backButton;
  JButton startButton;
  JButton finishButton;
  /**
   * Current split worker; generate replaces it on each start.
   */
  SwingWorker worker;
  /**
   * Format code of the chosen format, captured by generate just before the worker starts.
   */
  String selectedFormat;
  File outputDirectory;

  /**
   * Builds the parameter section (percentages, seed) and the output section (format, delimiter,
   * class attribute, file names). The input file and attributes come from a clone of the source
   * node's output settings, and the counters are reset to zero.
   */
  final JPanel createPanel(
          ProjectSettings dataset,
          FlowNode parentNode,
          JTabbedPane tabs,
          MessagePanel logger,
          StoppableProgressPanel progressHandler,
          StatusLabel statusBar,
          JButton startButton,
          JButton backButton,
          JButton finishButton,
          File outputDirectory) {
    JPanel panel = new JPanel();
    this.tabs = tabs;
    this.dataSource = parentNode;
    trainingCount = 0;
    testCount = 0;
    validationCount = 0;
    selectedDataset = dataset;
    // Input data comes from the node DataUtils.findSourceNode returns for parentNode, not from the
    // dataset argument, which is only kept as selectedDataset.
    FlowNode dataSource = DataUtils.findSourceNode(this.dataSource);
    ProjectSettings datasetCopy = (ProjectSettings)dataSource.getOutParams().clone();
    inputFile = datasetCopy.getOutputFile();
    attributes = datasetCopy.getEntries();
    sourceDataset = datasetCopy;
    this.logger = logger;
    this.progressHandler = progressHandler;
    this.statusBar = statusBar;
    this.startButton = startButton;
    this.backButton = backButton;
    this.finishButton = finishButton;
    this.outputDirectory = outputDirectory;
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new GridLayout(2, 1));
    JPanel paramsPanel = new JPanel(new BorderLayout());
    paramsPanel.setBorder(BorderFactory.createTitledBorder("Parameter Options"));
    Box paramsBox = Box.createVerticalBox();
    JPanel seedPanel = new JPanel();
    seedPanel.setLayout(new GridLayout(1, 2));
    seedPanel.setBorder(new TitledBorder(new EtchedBorder(), "Specify Random Seed"));
    JPanel percPanel = new JPanel();
    percPanel.setLayout(new GridLayout(3, 2));
    percPanel.setBorder(new TitledBorder(new EtchedBorder(), "Select Percentages"));
    JLabel seedLabel = new JLabel("Random Seed: ");
    JPanel p2 = new JPanel();
    this.random = new Random();
    int seed = this.random.nextInt(500000);
    // The seed spinner starts at a random value from 0 to 499999 (nextInt(500000)), with minimum
    // 0, no maximum (null) and step 1.
    this.seedModel = new SpinnerNumberModel(new Integer(seed), new Integer(0), null, new Integer(1));
    JSpinner seedSpinner = new JSpinner(this.seedModel);
    seedSpinner.setPreferredSize(new Dimension(100, 25));
    p2.add(seedSpinner);
    seedSpinner.setEnabled(true);
    seedPanel.add(seedLabel);
    seedPanel.add(p2);
    JPanel seedBox = new JPanel();
    seedBox.add(seedPanel);
    JLabel trainingLabel = new JLabel("Training Set (%):");
    JPanel p4 = new JPanel();
    // Training and test both default to 50 and validation to 0, so the defaults add up to 100;
    // each spinner allows 0 to 100 in steps of 1.
    this.trainingModel = new SpinnerNumberModel(50, 0, 100, 1);
    this.trainingModel.addChangeListener(new PercentageSpinnerListener(this));
    this.trainingSpinner = new JSpinner(this.trainingModel);
    this.trainingSpinner.setPreferredSize(new Dimension(100, 25));
    this.trainingSpinner.setEnabled(true);
    p4.add(this.trainingSpinner);
    percPanel.add(trainingLabel);
    percPanel.add(p4);
    JLabel testLabel = new JLabel("Test Set (%):");
    JPanel p6 = new JPanel();
    this.testModel = new SpinnerNumberModel(50, 0, 100, 1);
    // Training and test each get their own change listener, and both listeners receive this panel.
    this.testModel.addChangeListener(new PercentageSpinnerSyncListener(this));
    this.testSpinner = new JSpinner(this.testModel);
    this.testSpinner.setPreferredSize(new Dimension(100, 25));
    this.testSpinner.setEnabled(true);
    p6.add(this.testSpinner);
    percPanel.add(testLabel);
    percPanel.add(p6);
    JLabel validationLabel = new JLabel("Validation Set (%):");
    JPanel p8 = new JPanel();
    this.validationModel = new SpinnerNumberModel(0, 0, 100, 1);
    this.validationSpinner = new JSpinner(this.validationModel);
    this.validationSpinner.setPreferredSize(new Dimension(100, 25));
    // Validation has no listener and its spinner is disabled, so its value cannot be typed in
    // here.
    this.validationSpinner.setEnabled(false);
    p8.add(this.validationSpinner);
    percPanel.add(validationLabel);
    percPanel.add(p8);
    JPanel percBox = new JPanel();
    percBox.add(percPanel);
    paramsBox.add(Box.createVerticalGlue());
    paramsBox.add(percBox);
    paramsBox.add(seedBox);
    paramsPanel.add(paramsBox);
    JPanel paramPanel = paramsPanel;
    this.trainingFileChooser = new FileChooserPanel();
    // The format combo is built from OutputOptionsPanel's labels and then registered with that
    // panel.
    this.attributeSelector
            = new OutputOptionsPanel(this.attributes, this.inputFile, this.logger, null);
    this.attributeNames = this.attributeSelector.getFormatLabels();
    this.formatBox
            = new JComboBox(this.attributeNames);
    this.attributeSelector.setFormatCombo(this.formatBox);
    // n is read before the format is set to index 4 further down, so the default names below use
    // the extension of the combo's initial index.
    int n
            = this.attributeSelector.getFormatCombo().getSelectedIndex();
    // Each default name comes from DataUtils.buildFileName with the set's prefix ("data_", "test_"
    // or "val_"), the format extension and the input file; the chooser also gets the format code.
    JPanel trainingFilePanel
            = this.trainingFileChooser.createFilePanelWithFilter(
                    this.inputFile,
                    DataUtils.buildFileName(
                            this.trainingPrefix, this.attributeSelector.extensionFor(n),
                            this.inputFile),
                    this.attributeSelector.formatCodeOf(this.formatBox),
                    "   Training File:");
    this.testFileChooser = new FileChooserPanel();
    JPanel testFilePanel
            = this.testFileChooser.createFilePanelWithFilter(
                    this.inputFile,
                    DataUtils.buildFileName(
                            this.testPrefix, this.attributeSelector.extensionFor(n),
                            this.inputFile),
                    this.attributeSelector.formatCodeOf(this.formatBox),
                    "        Test File:");
    this.validationFileChooser
            = new FileChooserPanel();
    JPanel validationFilePanel
            = this.validationFileChooser.createFilePanelWithFilter(
                    this.inputFile,
                    DataUtils.buildFileName(
                            this.validationPrefix, this.attributeSelector.extensionFor(n),
                            this.inputFile),
                    this.attributeSelector.formatCodeOf(this.formatBox),
                    "Validation File:");
    Box sourceFileBoxes = Box.createVerticalBox();
    sourceFileBoxes.setBorder(new TitledBorder(new EtchedBorder(), "Output File Options"));
    // Must run before classIndex is read below, because it creates classAttributeBox.
    this.classAttributePanel = this.createClassAttributePanel();
    JPanel p16 = new JPanel();
    JPanel p12 = new JPanel();
    p12.setBorder(new TitledBorder(new EtchedBorder(), "Delimiter Symbol"));
    JComboBox localDelimiterBox = new JComboBox(DataUtils.delimiterSymbols);
    localDelimiterBox.setSelectedIndex(0);
    localDelimiterBox.setEditable(true);
    // The delimiter combo is editable but starts disabled; it is enabled only after the format
    // listener is attached and the format set.
    localDelimiterBox.setEnabled(false);
    this.delimiterBox = localDelimiterBox;
    p12.add(this.delimiterBox);
    p16.add(p12);
    JPanel foo = p16;
    JPanel p9 = new JPanel();
    JPanel p11 = new JPanel();
    p11.setBorder(new TitledBorder(new EtchedBorder(), "Select File Format for Output Files"));
    // Attaching the listener before setSelectedIndex(4) lets it receive the change to index 4; the
    // combo needs at least five formats, or that call throws IllegalArgumentException.
    this.formatBox.addItemListener(new ModeChangeListener3(this));
    this.formatBox.setSelectedIndex(4);
    this.delimiterBox.setEditable(true);
    this.delimiterBox.setEnabled(true);
    p11.add(this.formatBox);
    p9.add(p11);
    // With the default set in createClassAttributePanel this is attributes.length - 1, e.g. 5 for
    // six attributes, or -1 when there are none.
    this.classIndex = this.classAttributeBox.getSelectedIndex();
    this.classAttributePanel.setVisible(false);
    JPanel p10 = new JPanel();
    p10.add(p9);
    p10.add(foo);
    p10.add(this.classAttributePanel);
    this.classAttributePanel.setVisible(false);
    sourceFileBoxes.add(p10);
    Box box = sourceFileBoxes;
    // The delimiter combo is registered with OutputOptionsPanel, and the source dataset's
    // description string is then passed to setDelimiter.
    this.attributeSelector.setDelimiterCombo(this.delimiterBox);
    String dd = this.sourceDataset.getDescription();
    this.attributeSelector.setDelimiter(dd);
    box.add(trainingFilePanel);
    box.add(testFilePanel);
    box.add(validationFilePanel);
    // Two grid rows: the parameters above, the output file options below.
    topPanel.add(paramPanel);
    topPanel.add(box);
    panel = topPanel;
    return panel;
  }

  /**
   * Rereads the input file and attributes from a fresh clone of the source node's output settings and
   * resets the counters. No widgets are rebuilt.
   */
  public final void setData(ProjectSettings dataset) {
    selectedDataset = dataset;
    // Uses the dataSource field saved by createPanel, so createPanel must have run first.
    FlowNode dataSource = DataUtils.findSourceNode(this.dataSource);
    ProjectSettings datasetCopy = (ProjectSettings)dataSource.getOutParams().clone();
    inputFile = datasetCopy.getOutputFile();
    attributes = datasetCopy.getEntries();
    sourceDataset = datasetCopy;
    trainingCount = 0;
    testCount = 0;
    validationCount = 0;
  }

  /**
   * Lists one entry per attribute as "index --- name --- type", so the third attribute starts with
   * "2 --- "; the last attribute is preselected, and with no attributes the index -1 means no
   * selection.
   */
  private JPanel createClassAttributePanel() {
    JPanel panel = new JPanel();
    JPanel panelBox1 = new JPanel();
    Object[] items = new Object[attributes.length];
    for (int i = 0; i < attributes.length; i++) {
      items[i] = i + " --- " + attributes[i].getName() + " --- " + attributes[i].getType();
    }
    classAttributeBox = new JComboBox(items);
    // This call runs before the listener is attached, so it notifies nothing; the second call
    // picks the same index, which fires no item event.
    classAttributeBox.setSelectedIndex(attributes.length - 1);
    classAttributeBox.addItemListener(new SelectionIndexListener3(this));
    panelBox1.setBorder(BorderFactory.createTitledBorder("Select the Class Attribute"));
    classAttributeBox.setSelectedIndex(attributes.length - 1);
    panelBox1.add(classAttributeBox);
    panel.add(panelBox1);
    return panel;
  }

  /**
   * The files are checked in order (training, test, validation), then the percentages; the node
   * subtitle is set between the two, so it changes even when the percentages are rejected.
   */
  public final void generate() throws IOException {
    logger.setMessage("");
    // Training set file
    trainingFile = trainingFileChooser.getSelectedFile();
    trainingFile.setWritable(true);
    if (trainingFile == null) {
      throw new IOException("Invalid training set file.");
    }
    if (trainingFile.exists()) {
      // Paths are compared canonically and without case, so "Data.csv" and "data.csv" in the same
      // folder count as the input file.
      if (trainingFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
        DataUtils.showError(
                "<html>Output file cannot be the same as input file.<br>"
                        + "Please change output file name "
                        + trainingFile.getName()
                        + ".</html>");
        return;
      }
      // overwrite?
      int selection = DataUtils.confirm(
              "<html>File "
                      + trainingFile.getName()
                      + " already exists."
                      + "<br>"
                      + "Overwrite?"
                      + "</html>");
      // Any dialog result but Yes stops generation without a message.
      if (selection != JOptionPane.YES_OPTION) {
        return;
      }
    }
    // The dataset's input file is set to the training file before the test and validation checks,
    // so it stays set even if a later check stops generation.
    selectedDataset.setInputFile(trainingFile);
    // Test set file
    testFile = testFileChooser.getSelectedFile();
    testFile.setWritable(true);
    if (testFile == null) {
      throw new IOException("Invalid test set file.");
    }
    if (testFile.exists()) {
      if (testFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
        DataUtils.showError(
                "<html>Output file cannot be the same as input file.<br>"
                        + "Please change output file name "
                        + testFile.getName()
                        + ".</html>");
        return;
      }
      // overwrite?
      int selection = DataUtils.confirm(
              "<html>File "
                      + testFile.getName()
                      + " already exists."
                      + "<br>"
                      + "Overwrite?"
                      + "</html>");
      if (selection != JOptionPane.YES_OPTION) {
        return;
      }
    }
    // Validation set file
    validationFile = validationFileChooser.getSelectedFile();
    validationFile.setWritable(true);
    if (validationFile == null) {
      throw new IOException("Invalid validation set file.");
    }
    if (validationFile.exists()) {
      if (validationFile.getCanonicalPath().equalsIgnoreCase(inputFile.getCanonicalPath())) {
        DataUtils.showError(
                "<html>Output file cannot be the same as input file.<br>"
                        + "Please change output file name "
                        + validationFile.getName()
                        + ".</html>");
        return;
      }
      int selection = DataUtils.confirm(
              "<html>File "
                      + validationFile.getName()
                      + " already exists."
                      + "<br>"
                      + "Overwrite?"
                      + "</html>");
      if (selection != JOptionPane.YES_OPTION) {
        return;
      }
    }
    // The node's subtitle becomes the title of the tab selected now.
    int selection = tabs.getSelectedIndex();
    this.dataSource.setSubtitle(tabs.getTitleAt(selection));
    boolean ready = true;
    logger.setMessage("");
    // training %
    this.trainingPercent = (Integer)this.trainingModel.getNumber();
    // Training must be above 0, and test from 0 to 100 minus training; e.g. training 70 allows
    // test 0 to 30, and test 40 is rejected with "must be <= 30". Validation is not range-checked.
    if (this.trainingPercent <= 0) {
      this.logger.showError("Invalid training set percentage, must be > 0.");
      ready = false;
    } // test %
    else {
      this.testPercent = (Integer)this.testModel.getNumber();
      if (this.testPercent < 0) {
        this.logger.showError("Invalid test set percentage, must be >= 0.");
        ready = false;
      } else if (this.testPercent > 100 - this.trainingPercent) {
        this.logger.showError(
                "Invalid test set percentage, must be <= "
                        + (100
                        - this.trainingPercent)
                        + ".");
        ready = false;
      } // validation %
      else {
        this.validationPercent = (Integer)this.validationModel.getNumber();
      }
    }
    // A failed check has already logged its own message; this exception then ends generate.
    if (!ready) {
      throw new IOException("Parameters not initialized.");
    }
    this.dataSource.setNote("");
    // validationPercent is read again here whichever branch ran above.
    validationPercent = (Integer)validationModel.getNumber();
    selectedFormat = attributeSelector.formatCodeOf(formatBox);
    progressHandler.reset();
    // Progress is reset and the finish button disabled before the worker starts; this method does
    // not re-enable it.
    statusBar.setMessage("Processing, please wait ...");
    finishButton.setEnabled(false);
    // Only the reference is dropped; an earlier worker is not cancelled here.
    if (worker != null) {
      worker = null;
    }
    // SplitWorker receives this panel, ProgressListener27 follows its property changes, and
    // execute runs it on a SwingWorker background thread.
    worker = new SplitWorker(this);
    worker.addPropertyChangeListener(new ProgressListener27(this));
    worker.execute();
  }

  final int getClassIndex() {
    return classIndex;
  }

  /**
   * Returns a new list holding the source dataset's entries in their order.
   */
  protected final ArrayList getAttributeList() {
    Attribute[] attributes = sourceDataset.getEntries();
    ArrayList set = new ArrayList();
    for (int i = 0; i < attributes.length; i++) {
      set.add(attributes[i]);
    }
    return set;
  }

  /**
   * Each attribute is cleared before the array is dropped. Afterwards dataSource, the models, the
   * choosers and the logger are null, so createPanel must run again before setData or generate.
   */
  public final void releaseResources() {
    inputFile = null;
    trainingFile = null;
    testFile = null;
    validationFile = null;
    sourceDataset = null;
    selectedDataset = null;
    if (attributes != null) {
      for (int i = 0; i < attributes.length; i++) {
        attributes[i].clear();
      }
      attributes = null;
    }
    dataSource = null;
    tabs = null;
    trainingPrefix = null;
    testPrefix = null;
    validationPrefix = null;
    seedModel = null;
    trainingModel = null;
    testModel = null;
    validationModel = null;
    trainingSpinner = null;
    testSpinner = null;
    validationSpinner = null;
    formatBox = null;
    trainingFileChooser = null;
    testFileChooser = null;
    validationFileChooser = null;
    progressHandler = null;
    logger = null;
  }
}
