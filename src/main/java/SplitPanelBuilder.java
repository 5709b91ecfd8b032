/*
 * Builds the split configuration panel and routes the split to one of two strategies. createPanel
 * gathers the source node's entries and output file and builds the shared output section. It then
 * hands those shared widgets to a file-count splitter and a column-value splitter, whose panels
 * sit as cards in one CardLayout. The selected radio button decides which splitter split and run
 * call, and release drops the held references. createPanel must run before split or run, because
 * it creates the buttons and splitters they read.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

final class SplitPanelBuilder {
  /**
   * Output file from the source node's cloned settings, also the base for the default output
   * directory and name stem.
   */
  File inputFile;
  /**
   * Clone of the source node's out params, read for the delimiter description and given to the
   * column-value splitter.
   */
  private ProjectSettings originalProject;
  /**
   * The settings passed into createPanel, handed unchanged to both splitters.
   */
  private ProjectSettings workingProject;
  private Attribute[] splits;
  private FlowNode node;
  private JTabbedPane tabbedPane;
  String filePrefix;
  private JPanel outputPanel;
  private StoppableProgressPanel progressPanel;
  MessagePanel statusLabel;
  FileChooserPanel outputNamer;
  private StatusLabel resultPane;
  OutputOptionsPanel columnSelector;
  JPanel cardPanel;
  private JRadioButton numFilesButton;
  private JRadioButton columnValuesButton;
  private FileSplitPanel numFilesSplitter;
  private ColumnSelectionPanel columnValuesSplitter;
  /**
   * Derived in buildOutputPanel from the input file's directory, as described there.
   */
  private String outputStem;
  private String outputDir;

  SplitPanelBuilder() {
    NumberFormat.getNumberInstance();
    filePrefix = "rspt_";
  }

  final JPanel createPanel(ProjectSettings lcp, FlowNode node,
                           JTabbedPane tabbedPane,
                           MessagePanel statusLabel,
                           StoppableProgressPanel progressPanel, StatusLabel resultPane,
                           JButton runButton) {
    JPanel panel = new JPanel();
    this.tabbedPane = tabbedPane;
    this.node = node;
    workingProject = lcp;
    FlowNode sourceNode = DataUtils.findSourceNode(this.node);
    // splits, inputFile and originalProject come from a clone of the source node's out params, while
    // workingProject keeps the lcp that was passed in.
    lcp = (ProjectSettings) sourceNode.getOutParams().clone();
    // These three must be set before buildOutputPanel runs, since it reads splits, inputFile and
    // originalProject.
    splits = lcp.getEntries();
    inputFile = lcp.getOutputFile();
    originalProject = lcp;
    this.statusLabel = statusLabel;
    this.progressPanel = progressPanel;
    this.resultPane = resultPane;
    this.statusLabel.setMessage("");
    JPanel clusterPanel = new JPanel(new BorderLayout());
    JPanel middlePanel = new JPanel(new GridLayout(3, 1));
    JPanel numberPanel = new JPanel(new GridBagLayout());
    numberPanel.setBorder(BorderFactory.createTitledBorder("Type of Split"));

    this.numFilesButton = new JRadioButton(
        "<html>Split into a specified " + "<br>number of files</hml>");
    this.columnValuesButton = new JRadioButton("Split by column values");
    this.numFilesButton.addActionListener(new ShowNumFilesListener(this));
    this.columnValuesButton.addActionListener(new
                                               ShowTextFieldCardListener(this));
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(this.numFilesButton);
    buttonGroup.add(this.columnValuesButton);
    JPanel numFilesButtonPanel = new JPanel();
    numFilesButtonPanel.setBorder(
        BorderFactory.createTitledBorder("Select Split Type"));
    numFilesButtonPanel.add(this.numFilesButton);
    numFilesButtonPanel.add(this.columnValuesButton);
    // File-count split is selected by default, matching the card shown first below, so split and
    // run use the strategy the user sees.
    this.numFilesButton.setSelected(true);
    numberPanel.add(numFilesButtonPanel);
    JPanel numberingPanel = numberPanel;

    // Built before the splitters because it creates outputNamer and columnSelector and sets
    // outputDir, all of which go into their constructors.
    JPanel outputPanel = this.buildOutputPanel();

    this.numFilesSplitter = new FileSplitPanel(this.statusLabel,
                                               this.resultPane, this.progressPanel,
                                               this.workingProject, this.node,
                                               this.outputNamer, this.outputDir,
                                               this.columnSelector, this.tabbedPane);

    this.columnValuesSplitter = new ColumnSelectionPanel(this.statusLabel,
        this.resultPane, this.progressPanel, this.originalProject, this.workingProject,
        this.node, this.outputNamer, this.outputDir,
        this.columnSelector, this.tabbedPane);

    // Both splitter panels share one CardLayout, so only the card for the chosen split type is
    // visible.
    this.cardPanel = new JPanel(new CardLayout());
    this.cardPanel.setBorder(BorderFactory.createTitledBorder(
        "Splitting Options"));
    JPanel numFilesSplitterPanel = this.numFilesSplitter.buildPanel();
    JPanel columnValuesSplitterPanel = this.columnValuesSplitter.buildPanel();
    this.cardPanel.add(numFilesSplitterPanel, "Card for Num Files");
    this.cardPanel.add(columnValuesSplitterPanel, "Card with JTextField");
    ( (CardLayout) this.cardPanel.getLayout()).show(this.cardPanel,
        "Card for Num Files");
    JPanel splitterPanel = this.cardPanel;

    middlePanel.add(numberingPanel);
    middlePanel.add(splitterPanel);
    middlePanel.add(outputPanel);
    clusterPanel.add(middlePanel, BorderLayout.CENTER);

    return clusterPanel;
  }

  /**
   * Forwards both settings objects to the splitter matching the selected button; if neither is
   * selected nothing is forwarded.
   */
  public final void split(ProjectSettings sourceProject, ProjectSettings targetProject) {
    if (numFilesButton.isSelected()) {
      numFilesSplitter.setInputs(sourceProject, targetProject);
    }
    else if (columnValuesButton.isSelected()) {
      columnValuesSplitter.setInputs(sourceProject, targetProject);
    }
  }

  private JPanel buildOutputPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    // The file chooser comes first because OutputOptionsPanel takes it in its constructor.
    outputNamer = new FileChooserPanel();
    columnSelector = new OutputOptionsPanel(splits, inputFile, statusLabel,
                                            outputNamer);

    Box standardPanel = columnSelector.createOutputPanel();
    JComboBox formatCombo = columnSelector.getFormatCombo();
    JComboBox delimiterCombo = columnSelector.getDelimiterCombo();
    formatCombo.setRenderer(new OddItemDisabledRenderer(this));
    formatCombo.setEditable(false);

    // Format items are copied in order into a FilteredComboBoxModel, which then replaces the
    // combo's model.
    FilteredComboBoxModel filteredModel = new FilteredComboBoxModel(this);
    int count = formatCombo.getItemCount();
    for (int i = 0; i < count; i++) {
      String format = (String) formatCombo.getItemAt(i);
      filteredModel.addElement(format);
    }
    formatCombo.setModel(filteredModel);
    // The listener is added before index 4 is selected, so that selection reaches it; the format
    // list needs at least five items or setSelectedIndex throws.
    formatCombo.addItemListener(new ComboBoxItemListener(this,
        formatCombo, delimiterCombo));
    formatCombo.setSelectedIndex(4);

    int selectedIndex = formatCombo.getSelectedIndex();
    String description = originalProject.getDescription();
    columnSelector.setDelimiter(description);
    JPanel namerPanel = outputNamer.createFilePanel(
        inputFile, "",
        "<html>Output File <br> Name Stem: <br> (no suffix)</html>");
    outputPanel = new JPanel();
    // For an input of /data/a.csv this gives /data/split-files, and the stem starts as
    // /data/split-files/a.csv before removeExtension is applied.
    outputDir = inputFile.getParent() + "/" + "split-files";
    outputStem = DataUtils.removeExtension(outputDir + "/" + inputFile.getName());
    outputNamer.setFieldText(outputStem);
    standardPanel.add(namerPanel);
    standardPanel.add(outputPanel);
    panel.add(standardPanel, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Clears the status message, then runs the selected strategy's split; I/O failures pass to the
   * caller.
   */
  public final void run()
      throws IOException {
    statusLabel.setMessage("");
    if (this.numFilesButton.isSelected()) {
      this.numFilesSplitter.splitFile();
    }
    else if (this.columnValuesButton.isSelected()) {
      this.columnValuesSplitter.splitFile();
    }
  }

  /**
   * Clears each split attribute before dropping the array, then nulls the other references; the
   * buttons, splitters and cardPanel stay in place.
   */
  public final void release() {
    inputFile = null;
    originalProject = null;
    workingProject = null;
    if (splits != null) {
      for (int i = 0; i < splits.length; i++) {
        splits[i].clear();
      }
      splits = null;
    }
    node = null;
    tabbedPane = null;
    filePrefix = null;
    progressPanel = null;
    statusLabel = null;
    outputNamer = null;
    resultPane = null;
  }
}
