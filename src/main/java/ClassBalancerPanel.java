/*
 * Balances a dataset on one nominal attribute. It builds a Swing panel that lists the nominal
 * attributes and previews the label frequencies of a clicked one. On balance() it validates the
 * output file and the selection, computes one weight per label, and hands off to a ResampleWorker
 * that runs in the background. attributes comes from a clone of the source node's output settings,
 * while newAttributes comes from the settings passed in; over-sampling reads labels from
 * newAttributes and under-sampling from attributes. buildPanel must run before updateData, balance
 * or showAttributePreview, since it creates the tables, spinner and output chooser they use, and
 * clear nulls everything so the panel cannot be used afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ClassBalancerPanel {
  /**
   * Clone of the source node's output settings; the input file, attributes and nominal indices are
   * read from here.
   */
  ProjectSettings data;
  /**
   * Settings passed to buildPanel or updateData; newAttributes is read from these.
   */
  ProjectSettings origData;
  FlowNode filter;
  Attribute[] attributes;
  Attribute[] newAttributes;
  private NumberFormat numberFormat = NumberFormat.getNumberInstance();
  AttributeTableModel14 attrTableModel;
  JTable attrTable;
  SortableTableModel attrSorter;
  FrequencyTableModel valueModel;
  TableColumnModel valueColumns;
  JTable valueTable;
  JTextField attrNameField;
  /**
   * Integer indices into attributes for the nominal entries. They drive the attribute table and
   * the missing-percent pass.
   */
  private ArrayList nominalIndices;
  /**
	 * Index of the attribute chosen for balancing.
	 */
  int selectedAttr = -1;
  int rowCount = 0;
  int colCount = 0;
  long seedValue = 0L;
  File inputFile = null;
  File outputFile = null;
  File sourceFile;
  String filePrefix = "";
  String overPrefix = "overbal_";
  String underPrefix = "underbal_";
  private JRadioButton underSampleButton;
  private JRadioButton overSampleButton;
  JButton firstButton;
  JButton secondButton;
  JButton runButton;
  Discretizer2 lastResult = null;
  private JSpinner minFreqSpinner;
  boolean busy = false;

  FileChooserPanel outputChooser;
  /**
   * Set from data.getLastModified() in buildPanel and updateData.
   */
  long instanceCount = 0L;
  StoppableProgressPanel progress;
  MessagePanel status;
  JTabbedPane tabPane;
  /**
   * One Double per label of the balancing attribute, in the same positions as that attribute's
   * counts array.
   */
  ArrayList overWeights;
  ArrayList underWeights;
  int nominalCount;
  /**
   * Label treated as missing. Labels equal to it, ignoring case, are skipped when finding the
   * largest and smallest frequencies.
   */
  String missingValue;
  StatusLabel log;
  String filterName;
  OutputOptionsPanel outputOptions;
  String outputTag;
  boolean overSample;

  char quoteChar = '"';
  SwingWorker worker;

  final JPanel buildPanel(final ProjectSettings data, final FlowNode filter,
          final JTabbedPane tabbedPane, final MessagePanel info,
          final StoppableProgressPanel progress, final StatusLabel log,
          final JButton first, final JButton second, final JButton run,
          final File sourceFile) {

    this.origData = data;
    this.filter = filter;
    FlowNode node = DataUtils.findSourceNode(this.filter);
    ProjectSettings projData = (ProjectSettings) node.getOutParams().clone();
    this.inputFile = projData.getOutputFile();
    this.attributes = projData.getEntries();
    this.data = projData;
    this.tabPane = tabbedPane;
    this.status = info;
    this.progress = progress;
    this.log = log;
    this.firstButton = first;
    this.secondButton = second;
    this.runButton = run;
    this.sourceFile = sourceFile;

    // Taken from the passed settings rather than the clone, so it can differ from attributes.
    newAttributes = this.origData.getEntries();

    nominalIndices = this.data.getLabels();
    this.instanceCount = this.data.getLastModified();
    this.missingValue = this.data.getPrefix();
    numberFormat.setMaximumFractionDigits(2);
    // The missing percent is computed only for nominal attributes, the ones the table lists.
    for (int i = 0; i < nominalIndices.size(); i++) {
      int idx = ((Integer) nominalIndices.get(i)).intValue();
      this.attributes[idx].computeMissingPercent();
    }


    JPanel all = new JPanel(new BorderLayout());
    Box b1 = Box.createVerticalBox();
    b1.add(this.buildAttributeTable());
    this.attrNameField = new JTextField(30);
    this.attrNameField.setEditable(false);
    this.attrNameField.setBackground(Color.white);
    this.attrNameField.setForeground(Color.blue);
    JPanel p = new JPanel();
    p.add(new JLabel("Attribute Name: "));
    p.add(this.attrNameField);

    this.valueTable = new JTable(new FrequencyTableModel());
    this.valueTable.setPreferredScrollableViewportSize(new Dimension(700, 250));

    JScrollPane scroller = new JScrollPane(this.valueTable);
    JPanel p1 = new JPanel(new BorderLayout());
    p1.setLayout(new BorderLayout());
    p1.add(p, BorderLayout.NORTH);
    p1.add(scroller, BorderLayout.CENTER);
    p1.setBorder(new TitledBorder("Attribute Preview"));
    Box b = Box.createHorizontalBox();
    b.add(Box.createHorizontalStrut(100));
    b.add(p1);
    b.add(Box.createHorizontalStrut(100));
    b1.add(b);

    JPanel midPanel = new JPanel(new BorderLayout());
    midPanel.setBorder(BorderFactory.createTitledBorder("Balancing Options"));

    JPanel optPanel = new JPanel();

    this.underSampleButton = new JRadioButton(
            "<html>Under-Sampling<br>of Majority Classes</html>");
    this.underSampleButton.addActionListener(new ExportActionListener2(this));

    this.overSampleButton = new JRadioButton(
            "<html>Over-Sampling<br>of Minority Classes</html>");
    this.overSampleButton.addActionListener(new ArffFileNameListener(this));

    ButtonGroup bGroup = new ButtonGroup();
    bGroup.add(this.underSampleButton);
    bGroup.add(this.overSampleButton);

    optPanel.add(this.overSampleButton);
    optPanel.add(this.underSampleButton);

    JPanel minPanel = new JPanel();
    JLabel label = new JLabel("<html>Min Label<br>Frequency:</html>");

    // Minimum label frequency: starts at 10, cannot go below 0, has no upper bound and steps by 1.
    // Both weight computations read it.
    SpinnerNumberModel spinner = new SpinnerNumberModel(new Integer(10),
            new Integer(0), null, new Integer(1));
    this.minFreqSpinner = new JSpinner(spinner);
    this.minFreqSpinner.setPreferredSize(new Dimension(70, 25));

    minPanel.add(label);
    minPanel.add(this.minFreqSpinner);
    optPanel.add(minPanel);

    JPanel label_options = new JPanel();

    JCheckBox removeMissing = new JCheckBox(
            "<html>Remove cases with missing value <br>in the balancing attribute</html>");
    removeMissing.addActionListener(new FlagCheckBoxListener(this, removeMissing));
    label_options.add(removeMissing);
    optPanel.add(label_options);

    midPanel.add(optPanel, BorderLayout.CENTER);

    // Under-sampling is selected just before the prefix check below, so the initial default file
    // name always uses underPrefix.
    this.underSampleButton.setSelected(true);

    b1.add(midPanel);

    if (this.underSampleButton.isSelected()) {
      this.filePrefix = this.underPrefix;
    } else {
      this.filePrefix = this.overPrefix;
    }

    // panel: output file options

    this.outputChooser = new FileChooserPanel();
    this.outputOptions = new OutputOptionsPanel(this.attributes, this.inputFile,
            this.status, this.outputChooser);
    Box outputPanel = this.outputOptions.createOutputPanel();
    int fcode = this.outputOptions.getFormatCombo().getSelectedIndex();

    // The output delimiter is taken from data.getDescription().
    String delimiter = this.data.getDescription();
    this.outputOptions.setDelimiter(delimiter);
    String fnLabel = "Output File:";
    // The default output name is built from the prefix, the short extension for the currently
    // selected format index, and the input file.
    String fname = DataUtils.buildOutputFile(this.filePrefix,
            this.outputOptions.shortExtensionFor(fcode), this.inputFile).getName();
    outputPanel.add(this.outputChooser.createFilePanelWithFilter(this.inputFile,
            fname, this.outputOptions.formatCode(), fnLabel));
    b1.add(outputPanel);

    all.add(b1, BorderLayout.CENTER);

    return all;
  }

  /**
   * If the filter is not yet processed, reloads everything from the source node as buildPanel does
   * and resets the preview. Once it is processed, only the current attributes are pushed back into
   * the table and the argument is ignored.
   */
  public final void updateData(ProjectSettings data) {
    if (!this.filter.isProcessed()) {
      this.origData = data;
      FlowNode node = DataUtils.findSourceNode(this.filter);
      ProjectSettings projData = (ProjectSettings) node.getOutParams().clone();
      this.inputFile = projData.getOutputFile();
      this.attributes = projData.getEntries();
      this.data = projData;

      newAttributes = origData.getEntries();

      nominalIndices = this.data.getLabels();
      this.instanceCount = this.data.getLastModified();
      this.missingValue = this.data.getPrefix();

      for (int i = 0; i < nominalIndices.size(); i++) {
        int idx = ((Integer) nominalIndices.get(i)).intValue();
        this.attributes[idx].computeMissingPercent();
      }

      this.attrTableModel.updateAttributes(this.attributes);

      // Index -1 and the bare model replace any sorter-wrapped preview set by
      // showAttributePreview.
      valueModel = new FrequencyTableModel(this.attributes, -1, missingValue);
      this.valueTable.setModel(valueModel);
      valueModel.fireTableDataChanged();
    } else {
      this.attrTableModel.updateAttributes(this.attributes);
    }
  }

  private JPanel buildAttributeTable() {

    JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new TitledBorder("Select the nominal attribute to balance"));

    // The table lists the nominal attributes and is wrapped in a sorter tied to the table header.
    attrTableModel = new AttributeTableModel14(this, this.attributes,
            this.nominalIndices);

    attrSorter = new SortableTableModel(attrTableModel);
    attrTable = new JTable(attrSorter);
    attrSorter.setTableHeader(attrTable.getTableHeader());

    attrTable.setPreferredScrollableViewportSize(new Dimension(900, 200));

    int w;
    TableColumnModel cmodel = attrTable.getColumnModel();
    // Widths are adjusted only when there are more than two columns, and the loop then reaches
    // columns 3–6. For example, a 75-pixel column 0 is capped at 75*3/4 = 56 (integer division), a
    // 75-pixel column 2 is held to at least 150, and columns 3–6 are fixed at 1.5 times their
    // width.
    if (cmodel != null && cmodel.getColumnCount() > 2) {
      TableColumn col = cmodel.getColumn(0);
      w = col.getWidth();
      col.setMaxWidth(w * 3 / 4);

      col = cmodel.getColumn(1);
      w = col.getWidth();
      col.setMaxWidth(w * 3 / 4);

      col = cmodel.getColumn(2);
      w = col.getWidth();
      col.setMinWidth(w * 2);

      for (int j = 3; j <= 6; j++) {
        col = cmodel.getColumn(j);
        w = col.getWidth();
        col.setMaxWidth(w * 3 / 2);
        col.setMinWidth(w * 3 / 2);
      }

      cmodel.getColumn(0).setCellRenderer(new NominalHeaderRenderer(this));

    }

    JScrollPane scrollPane = new JScrollPane(attrTable);
    p.add(scrollPane, BorderLayout.CENTER);
    // Single selection, because balance reads only the one selected row.
    attrTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    TableMouseListener2 listener = new TableMouseListener2(this);
    attrTable.addMouseListener(listener);

    return p;
  }

  /**
   * Runs its steps in order and stops at the first failure. It needs nominal attributes, an output
   * file and consent to overwrite an existing one, plus a selected row; it then records the format
   * and delimiter, computes the weights for the chosen mode and starts the worker. Validation
   * errors are thrown as IOException carrying the message to show, while declining the overwrite
   * returns quietly with nothing started.
   */
  public final void balance() throws IOException {
    this.status.setMessage("");
    this.log.setMessage("");

    if (this.nominalIndices.size() == 0) {
      String message = "Cannot balance. Only nominal attributes can be balanced. "
              + "There are no nominal attributes in the data set ";
      throw new IOException(message);
    }

    this.outputFile = this.outputChooser.getSelectedFile();
    if (this.outputFile == null) {
      String message = "Output file is null.";
      throw new IOException(message);
    }
    if (this.outputFile.exists()) {
      // Compares canonical paths ignoring case, so the input file reached through another path or
      // in different letter case is still rejected.
      if (this.outputFile.getCanonicalPath().equalsIgnoreCase(this.inputFile.getCanonicalPath())) {
        String message = "<html>Output file cannot be the same as input file."
                + "<br>" + "Please change output file name "
                + this.outputFile.getName() + ".</html>";
        throw new IOException(message);
      } else {
        String message = "<html>File " + this.outputFile.getName()
                + " already exists." + "<br>" + "Overwrite?" + "</html>";
        int ans = DataUtils.confirm(message);
        // 0: overwrite confirmed; any other answer, such as closing the dialog, stops here
        if (ans != JOptionPane.YES_OPTION) {
          return;
        }
      }
    }
    this.outputFile.setWritable(true);

    int idx = this.attrTable.getSelectedRow();

    if (idx == -1) {
      String message = "Please select the attribute to balance.";
      throw new IOException(message);
    } else {
      // Reads column 1 of the selected row, which this class uses as an index into attributes.
      selectedAttr = ((Integer) this.attrTable.getValueAt(idx, 1)).intValue();
      if (selectedAttr == -1) {
        String message = "Please select the attribute to balance.";
        throw new IOException(message);
      }
    }

    // The format code and delimiter are stored in fields before the worker starts.
    outputTag = outputOptions.formatCode();
    filterName = outputOptions.getDelimiter();

    overSample = this.overSampleButton.isSelected();
    boolean oversmp = overSample;

    int attrIndex = selectedAttr;
    // Weights are computed on the calling thread. If computeUnderWeights throws here, runButton
    // stays enabled and no worker is created.
    if (oversmp) {
      this.computeOverWeights(attrIndex);
    } else {
      this.computeUnderWeights(attrIndex);
    }

    this.progress.reset();
    this.log.setMessage("Processing, please wait ...");
    this.runButton.setEnabled(false);

    if (this.worker != null) {
      this.worker = null;
    }
    // A new worker is made for every run.
    this.worker = new ResampleWorker(this);

    // The listener is registered before execute(), so it sees property changes from the start.
    this.worker.addPropertyChangeListener(new ProgressListener20(this));
    this.worker.execute();

  }

  /**
   * Labels other than the missing one whose frequency is above the spinner minimum get
   * maxCount/freq, lifting them to the largest count; the rest, including the missing label, get
   * 1.0. For example, frequencies 50, 20 and 5 with a minimum of 10 give maxCount 50 and weights
   * 1.0, 2.5, 1.0. Counts come from attributes and labels from newAttributes, so both must list
   * labels in the same order.
   */
  private void computeOverWeights(int attrIndex) {

    this.overWeights = new ArrayList();
    for (int i = 0; i < this.newAttributes.length; i++) {
      this.newAttributes[i].reset();
    }

    int smpCount;
    int maxCount;
    // labels is indexed by the same i as freqs, so it must be at least as long.
    int[] freqs = this.attributes[attrIndex].getCounts();
    this.newAttributes[attrIndex].computeLabels();

    String[] labels = this.newAttributes[attrIndex].getLabels();

    maxCount = 0;
    for (int i = 0; i < freqs.length; i++) {
      if (!labels[i].equalsIgnoreCase(missingValue)) {
        if (maxCount < freqs[i]) {
          maxCount = freqs[i];
        }
      }
    }

    int minFreq = ((Integer) this.minFreqSpinner.getValue()).intValue();
    double w;
    for (int i = 0; i < freqs.length; i++) {
      if (!labels[i].equalsIgnoreCase(missingValue)) {
        if (freqs[i] > minFreq) {
          smpCount = maxCount;
          w = (double) smpCount / freqs[i];
        } else {
          w = 1.0;
        }
      } else {
        w = 1.0;
      }
      this.overWeights.add(new Double(w));

    }
  }

  /**
   * minCount is the smallest non-missing frequency at or above the spinner minimum, and each label
   * with a count gets minCount/freq, which includes the missing label. For example, frequencies
   * 50, 20 and 5 with a minimum of 10 give minCount 20 and weights 0.4, 1.0, 4.0; a zero count
   * gets 0.0.
   */
  private void computeUnderWeights(int attrIndex) throws IOException {

    int minFreq = ((Integer) this.minFreqSpinner.getValue()).intValue();
    double w;
    this.underWeights = new ArrayList();

    int smpCount;
    int minCount;
    int maxCount;
    int[] freqs = this.attributes[attrIndex].getCounts();
    this.attributes[attrIndex].computeLabels();

    String[] labels = this.attributes[attrIndex].getLabels();

    minCount = Integer.MAX_VALUE;
    // If every label is the missing one, maxCount stays at -Integer.MAX_VALUE and any spinner
    // value (at least 0) exceeds it, so the check below throws.
    maxCount = -Integer.MAX_VALUE;
    for (int i = 0; i < freqs.length; i++) {
      if (!labels[i].equalsIgnoreCase(missingValue)) {
        if (maxCount < freqs[i]) {
          maxCount = freqs[i];
        }
      }
    }

    // Rejecting a minimum above the largest count ensures at least one label qualifies, so
    // minCount is always replaced before the weights use it. The spinner is set to maxCount so
    // that the next attempt passes.
    if (minFreq > maxCount) {
      this.minFreqSpinner.getModel().setValue(new Integer(maxCount));
      String message = "Minimum frequency is too large!";
      throw new IOException(message);
    }

    for (int i = 0; i < freqs.length; i++) {
      if (!labels[i].equalsIgnoreCase(missingValue)) {
        if (minCount > freqs[i]) {
          if (freqs[i] >= minFreq) {
            minCount = freqs[i];
          }
        }
      }

    }

    for (int i = 0; i < freqs.length; i++) {
      if (freqs[i] == 0) {
        w = 0.0;
      } else {
        smpCount = minCount;
        // Equals minCount/freq: for freq 50 and minCount 20, 1/(50/20) = 0.4.
        w = 1.0 / ((double) freqs[i] / smpCount);
      }
      this.underWeights.add(new Double(w));
    }

  }

  /**
   * Returns a new list holding the same Attribute references; changing the list does not change
   * the array.
   */
  protected final ArrayList getAttributes() {
    ArrayList list = new ArrayList();
    for (int i = 0; i < this.attributes.length; i++) {
      list.add(this.attributes[i]);
    }
    return list;
  }

  /**
   * Clears the entries of both attribute arrays and both table models, then drops the references.
   * The panel cannot be used after this.
   */
  public final void clear() {

    this.data = null;
    this.origData = null;
    this.filter = null;
    if (this.attributes != null) {
      for (int i = 0; i < this.attributes.length; i++) {
        this.attributes[i].clear();
      }
      this.attributes = null;
    }

    if (this.newAttributes != null) {
      for (int i = 0; i < this.newAttributes.length; i++) {
        this.newAttributes[i].clear();
      }
      this.newAttributes = null;
    }

    this.numberFormat = null;
    if (this.attrTableModel != null) {
      this.attrTableModel.clear();
      this.attrTableModel = null;
    }

    this.attrTable = null;
    this.attrSorter = null;
    if (this.valueModel != null) {
      this.valueModel.clear();
      this.valueModel = null;
    }

    this.valueColumns = null;
    this.valueTable = null;
    this.attrNameField = null;
    this.nominalIndices = null;
    this.inputFile = null;
    this.outputFile = null;

    this.filePrefix = null;
    this.overPrefix = null;
    this.underPrefix = null;
    this.underSampleButton = null;
    this.overSampleButton = null;
    this.lastResult = null;
    this.minFreqSpinner = null;

    this.outputChooser = null;

    this.progress = null;
    this.status = null;
    this.tabPane = null;

    this.overWeights = null;
    this.underWeights = null;

    this.missingValue = null;
    this.worker = null;
  }

  // Shows the label frequencies of the attribute in the given row.
  final void showAttributePreview(int row, int col, JTextField field) {
    // row is read from attrTableModel directly, so it must be a model row rather than a row of the
    // sorted view.
    int idx = ((Integer) this.attrTableModel.getValueAt(row, 1)).intValue();
    field.setText(this.attributes[idx].getName());

    this.valueModel = null;
    // Each call builds a new frequency model and its own sorter, which takes over the preview
    // table's header.
    this.valueModel = new FrequencyTableModel(this.attributes, idx, this.missingValue);
    SortableTableModel sorter = new SortableTableModel(this.valueModel);
    this.valueTable.setModel(sorter);
    sorter.setTableHeader(this.valueTable.getTableHeader());

    this.valueColumns = this.valueTable.getColumnModel();
    // Once columns exist, columns 0, 2 and 3 are capped at their current widths and column 4 gets
    // a bar renderer using data's colours. This assumes at least five columns.
    if (this.valueColumns != null && this.valueColumns.getColumnCount() > 0) {
      TableColumn column = this.valueTable.getColumnModel().getColumn(0);
      column.setMaxWidth(column.getWidth());

      column = this.valueTable.getColumnModel().getColumn(2);
      column.setMaxWidth(column.getWidth());

      column = this.valueTable.getColumnModel().getColumn(3);
      column.setMaxWidth(column.getWidth());

      this.valueTable.getColumnModel().getColumn(4).setCellRenderer(
              new BarCellRenderer2(4, "nominal", this.data.getForeground(),
                      this.data.getBackground()));
      this.valueTable.validate();
    }
  }

}
