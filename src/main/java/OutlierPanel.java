import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class displays the outlier panel content and processes the file with new
 * columns.
 */
final class OutlierPanel extends AttributeTablePanel {

  /**
   * Display range of input values in z-scores.
   */
  private JSpinner minZSpinner;
  /**
   * Bounds on z-scores. They are read from the spinners in isReady.
   */
  private JSpinner maxZSpinner;
  private double minZ;
  private double maxZ;

  OutlierPanel() {
    // The prefix for output names produced by this panel.
    title = "zsoutl_";
  }

  /**
   * Update the inputs and refresh the attribute table.
   *
   * @param source
   * @param result
   */
  @Override
  public final void setInputs(
    final ProjectSettings source,
    final ProjectSettings result) {
    // super.setInputs runs first so dataAttributes and controller reflect the new inputs.
    super.setInputs(source, result);
    // A processed node rebuilds its dataset and restores the selection. Otherwise the preview is
    // emptied.
    if (controller.isProcessed()) {
      buildContent();
      ((AttributeTableModel31) dataModel).onRowsAdded(dataAttributes);
      reselectCurrent();
    } else {
      ((AttributeTableModel31) dataModel).onRowsAdded(dataAttributes);

      // Release memory occupied by the table.
      valueField.setText("");
      // A fresh empty model replaces the preview table's contents.
      tableModel = new ValueCountTableModel();
      table.setModel((ValueCountTableModel) tableModel);
      ((ValueCountTableModel) tableModel).fireTableDataChanged();
    }
  }

  @Override
  public final void run() {
    reselectCurrent();
  }

  @Override
  public final void cancel() {
  }

  /**
   * Notify the attribute table model that rows were removed.
   *
   * @param newLimit
   */
  @Override
  public final void setLimit(final long newLimit) {
    ((AttributeTableModel31) dataModel).onRowsRemoved(dataAttributes);
  }

  @Override
  public final void refresh() {
    // No need for this.
  }

  @Override
  public final void reset() {
    // The spinners are dropped before the base reset. createPanel builds new ones.
    minZSpinner = null;
    maxZSpinner = null;
    super.reset();
  }

  /**
   * Show a table to select which attributes are checked for outliers.
   *
   * @return types panel
   */
  private JPanel createAttributePanel() {
    JPanel result = new JPanel(new BorderLayout());

    Box box = Box.createVerticalBox();
    dataModel = new AttributeTableModel31(this, dataAttributes);
    attributeModel = new SortableTableModel(dataModel);
    attributeTable = new JTable(attributeModel);
    attributeModel.setTableHeader(attributeTable.getTableHeader());
    attributeTable.setPreferredScrollableViewportSize(preferredSize);

    TableColumnModel tableColumnModel = attributeTable.getColumnModel();
    // Assumes at least three columns once any exist.
    if (tableColumnModel != null) {
      if (tableColumnModel.getColumnCount() > 0) {
        TableColumn nameColumn = tableColumnModel.getColumn(0);
        int quarters = 3;
        // Name and type columns are capped at three quarters of their initial width. For example,
        // 80 gives 60.
        nameColumn.setMaxWidth(quarters * nameColumn.getWidth() / 4);
        nameColumn.setCellRenderer(new HeaderAwareCellRenderer(this));
        TableColumn typeColumn = tableColumnModel.getColumn(1);
        typeColumn.setMaxWidth(quarters * typeColumn.getWidth() / 4);
        TableColumn selectColumn = tableColumnModel.getColumn(2);
        // The selection column may not shrink below twice its initial width.
        selectColumn.setMinWidth(2 * selectColumn.getWidth());
        selectColumn.setCellRenderer(new HeaderAwareCellRenderer(this));
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
          tableColumnModel.getColumn(i).setHeaderRenderer(
            createHeaderRenderer());
        }
      }
    }

    JScrollPane aScroll = new JScrollPane(attributeTable);
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBorder(new TitledBorder("Attributes to Handle Outliers"));
    tablePanel.add(aScroll);

    // Add space for attribute name.
    valueField = new JTextField(25);
    valueField.setEditable(false);
    valueField.setBackground(Color.white);
    valueField.setForeground(Color.blue);

    JPanel nameBox = new JPanel();
    nameBox.add(new JLabel("Attribute Name: "));
    nameBox.add(valueField);

    mouseListener = new TableMouseListener3(this);
    attributeTable.addMouseListener(mouseListener);

    // Create window to show value count statistics.
    tablePanel.add(createSelectionBar(), BorderLayout.SOUTH);
    // The preview starts empty. setInputs swaps in a new empty model when the node is not
    // processed.
    table = new JTable(new ValueCountTableModel());
    JScrollPane scroll = new JScrollPane(table);
    table.setPreferredScrollableViewportSize(minimumSize);

    JPanel previewPanel = new JPanel();
    previewPanel.setLayout(new BorderLayout());
    previewPanel.add(nameBox, BorderLayout.NORTH);
    previewPanel.add(scroll, BorderLayout.CENTER);
    previewPanel.setBorder(new TitledBorder("Attribute Preview"));
    box.add(tablePanel);
    Box lower = Box.createHorizontalBox();
    lower.add(Box.createHorizontalStrut(100));
    lower.add(previewPanel);
    lower.add(Box.createHorizontalStrut(100));
    box.add(lower);
    result.add(box, BorderLayout.CENTER);
    return result;
  }

  /**
   * Build the panel with the attribute table and the outlier options.
   *
   * @return panel
   */
  @Override
  protected final JPanel createPanel() {
    JPanel result = new JPanel(new BorderLayout());

    JPanel content = createAttributePanel();
    result.add(content, BorderLayout.CENTER);

    panel = createOutlierPanel();

    JPanel optionPanel = new JPanel(new BorderLayout());
    optionPanel.setBorder(
      BorderFactory.createTitledBorder("Select Options"));

    // Set the numeric control.
    JPanel rightPanel = new JPanel();
    // Min z-score defaults to -5 within -10..0. Max defaults to 5 within 0..10.
    minZSpinner = createSpinner(-5, -10, 0, 1);
    maxZSpinner = createSpinner(5, 0, 10, 1);

    JPanel topSide = new JPanel();
    topSide.setBorder(new TitledBorder(new EtchedBorder(), "Numeric"));
    topSide.add(new JLabel("Min z-score:"));
    topSide.add(minZSpinner);
    topSide.add(new JLabel("Max z-score:"));
    topSide.add(maxZSpinner);

    ButtonGroup group = new ButtonGroup();
    firstRadio = new JRadioButton("Winsorize");

    // Allow auto-selection when user changes choice.
    firstRadio.addItemListener(new UpdateOnItemChangeListener(this));
    // Selected after its listener is attached, so that listener fires once while the panel is
    // built.
    firstRadio.setSelected(true);
    secondRadio = new JRadioButton("Remove");
    secondRadio.addItemListener(new RecalcOnItemChangeListener(this));

    topSide.add(firstRadio);
    topSide.add(secondRadio);
    group.add(firstRadio);
    group.add(secondRadio);
    rightPanel.add(topSide);

    JPanel bottomSide = new JPanel();
    bottomSide.setBorder(new TitledBorder(new EtchedBorder(), "Nominal"));
    spinner = createSpinner(0, 0, 100, 1);
    bottomSide.add(new JLabel("Min count:"));
    bottomSide.add(spinner);
    ButtonGroup groupNominal = new ButtonGroup();
    thirdRadio = new JRadioButton("Set to missing");

    // Allow auto-selection when user changes choice.
    thirdRadio.addItemListener(new RefreshOnItemChangeListener(this));
    // firstRadio was selected above, so the nominal default becomes "Set to missing".
    if (firstRadio.isSelected()) {
      thirdRadio.setSelected(true);
    } else {
      fourthRadio.setSelected(true);
    }
    fourthRadio = new JRadioButton("Remove");
    fourthRadio.addItemListener(new ReapplyOnItemChangeListener(this));
    bottomSide.add(thirdRadio);
    bottomSide.add(fourthRadio);
    groupNominal.add(thirdRadio);
    groupNominal.add(fourthRadio);

    rightPanel.add(bottomSide);

    optionPanel.add(rightPanel, BorderLayout.NORTH);
    optionPanel.add(panel, BorderLayout.SOUTH);
    result.add(optionPanel, BorderLayout.SOUTH);

    // Mean, variance and standard deviation are computed once per attribute, in this order, when
    // the panel is built.
    for (int i = 0; i < dataAttributes.length; i++) {
      dataAttributes[i].computeMean();
      dataAttributes[i].computeVariance();
      dataAttributes[i].computeStdDev();
    }
    return result;
  }

  /**
   * Create a spinner with specified parameters.
   *
   * @param value
   * @param min
   * @param max
   * @param step
   * @return spinner
   */
  private JSpinner createSpinner(
    final int value,
    final int min,
    final int max,
    final int step) {
    // The step is always 1.
    SpinnerNumberModel model = new SpinnerNumberModel(
      new Integer(value), new Integer(min),
      new Integer(max), new Integer(1));
    JSpinner result = new JSpinner(model);
    // Every spinner from this method triggers a refresh when its value changes.
    result.addChangeListener(new RefreshOnChangeListener(this));
    Dimension dimension = new Dimension(50, 20);
    result.setPreferredSize(dimension);

    return result;
  }

  @Override
  public final String[] convertNames(final String[] existing) {
    // sheet is null until buildContent or isReady has created it.
    return sheet.convertDates(existing);
  }

  /**
   * Store the dataset and creation rules to make it possible to determine which
   * data points need to be output.
   */
  @Override
  public final void buildContent() {
    // Create dataset columns.
    if (filter != null) {
      // Runs only after isReady has built a filter. It rebuilds the range helper and sheet from
      // that filter.
      helper = new RangeFilter((DiscretizedAttribute) filter);
      sheet = new ProcessedDataSet((DiscretizedAttribute) filter, helper,
                                   baseDataSet);
    }
  }

  /**
   * Determine if we are ready to process.
   *
   * @return true if we can continue
   */
  @Override
  public final boolean isReady() {
    // Always returns true. Preparation happens as a side effect.
    boolean result = true;

    messagePanel.setMessage("");

    rowList = getSelectedIndices();
    file = options.getSelectedFile();
    // Any earlier log is closed before the new output file is opened.
    if (ReportWriter.logWriter != null) {
      ReportWriter.logWriter.close();
    }
    ReportWriter.open(file);

    // Save the header line.
    for (int i = 0; i < dataAttributes.length - 1; i++) {
      // Writes the names separated by commas, with a line break after the last, e.g. "a,b,c".
      // dataAttributes must not be empty.
      ReportWriter.logWriter.print(dataAttributes[i].getName() + ",");
    }

    ReportWriter.logWriter
      .println(dataAttributes[
                           dataAttributes.length - 1].getName());

    // Determine the title.
    int index = tabs.getSelectedIndex();
    String customTitle = tabs.getTitleAt(index);

    // Get the options.
    autoSelect = firstRadio.isSelected();
    ready = secondRadio.isSelected();
    visibleFlag = fourthRadio.isSelected();
    enabledFlag = thirdRadio.isSelected();
    // Integer spinner values are widened to double.
    minZ = ((Integer) minZSpinner.getValue()).intValue();
    maxZ = ((Integer) maxZSpinner.getValue()).intValue();
    // anchorRow carries the nominal "Min count" value.
    anchorRow = (Integer) spinner.getValue();

    // Collect all of the attributes the user selected.
    pendingItems = getAllRows();

    // The filter is built before attributes and baseDataSet change below.
    filter =
      new DiscretizedAttribute(
        dataSet, baseDataSet,
        pendingItems, rowList,
        customTitle, null,
        title, minZ, maxZ, anchorRow,
        autoSelect, ready, enabledFlag, visibleFlag,
        relationName);

    // Compute the current set of attributes.
    attributes = new Attribute[pendingItems.size()];
    for (int i = 0; i < attributes.length; i++) {
      // collectAttributes() must return only Attribute elements.
      attributes[i] = (Attribute) pendingItems.get(i);
    }

    // Update the data set.
    baseDataSet.setEntries(attributes);

    // Save the filter.
    controller.setNodeModel(filter);

    // Create dataset columns.
    helper = new RangeFilter((DiscretizedAttribute) filter);
    sheet = new ProcessedDataSet((DiscretizedAttribute) filter, helper,
                                 baseDataSet);

    // Update the rules used in this dataset.
    filter.setInput(baseDataSet);
    controller.setOutParams(baseDataSet);

    // Disable other tabs.
    int count = tabs.getTabCount();
    int i = tabs.getSelectedIndex();
    for (int j = 0; j < count; j++) {
      if (i != j) {
        // Every tab except the current one is disabled. Nothing here enables them again.
        tabs.setEnabledAt(j, false);
      }
    }

    // Update the title.
    controller.setNote(title);

    // We want to produce an output.
    return result;
  }
}
