import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds the reduce-labels panel and runs DatasetLoader workers to count label frequencies. It
 * then builds a DataSetSnapshot that keeps the most frequent labels of the checked nominal
 * attributes and puts all other labels into one named category.
 */
final class AttributeReducer {
   private ProjectSettings dataset;
   FlowNode controller;
   private Component parent;
   private Attribute[] attributes;
   private NumberFormat numberFormat = NumberFormat.getNumberInstance();
   private AttributeTableModel tableModel;
   JTable table;
   SortableTableModel tableWrapper;
   private JTable previewTable;
   private FrequencyTableModel previewModel;
   private SortableTableModel previewWrapper;
   JTextField attributeNameField;
   private ArrayList nominalIndices;
   JTextField numSelectedField;
   /**
    * Must equal the number of checked rows in column 8, because buildFilter sizes selectionPairs
    * by it.
    */
   int numSelected = 0;
   private File file = null;
   private ProjectSettings testData = null;
   private Attribute[] selectedAttributes = null;
   /**
    * Passed to the snapshot and set as the node note by runFrequencyBased.
    */
   private String outputPrefix = "rdce_";
   private Object[][] selectionPairs = null;
   private String label = null;
   private int[] thresholds = null;
   private String relationName = null;
   private Attribute[] mappedAttributes = null;
   private ArrayList selectedList;
   private int numAttributes;
   /**
    * Only the default text of the name field. The name actually used is read from the field each
    * time a filter is built.
    */
   private String remainingCategoryName = "ZZZ-AllOthers";
   JSpinner maxLabelsSpinner;
   private BinnedAttributeSet nameTranslator;
   private long processedCount = 0;
   private DataSetSnapshot reducer;
   private MouseListener tableMouseListener;
   private MessagePanel errorReporter;
   StoppableProgressPanel logger;
   private StatusLabel statusLogger;
   private JTextField remainingNameField;
   private Attribute[] originalAttributes;
   int selectedRow;
   private Dimension tableSize;
   private Dimension previewSize;

   // worker indicator: true = search; false = apply
   private boolean isRunning;
   SwingWorker computeWorker, searchWorker;

   /**
    * Creates right panel of reduce labels GUI.
    *
    * @param ddg an original data set
    * @param schema a <code>ProjectSettings</code> value
    * @param parent component holding this section
    * @param node the flow node
    * @param screenWidth a <code>int</code> value
    * @param screenHeight a <code>int</code> value
    * @param pane error reporting handler
    * @param progress progress monitor
    * @param statusLogger status message label
    *
    * @return container holding the panel
    */
   final JPanel createPanel(ProjectSettings ddg, ProjectSettings schema,
      Component parent, FlowNode node, int screenWidth, int screenHeight,
      MessagePanel pane, StoppableProgressPanel progress,
      StatusLabel statusLogger) {
      dataset = ddg;
      testData = schema;
      controller = node;
      this.parent = parent;
      // Sizes are fractions of the screen. For example, 1920x1080 gives a table of 1536x194 and a
      // preview of 1344x248.
      tableSize = new Dimension((int) (0.8*screenWidth), (int) (0.18*screenHeight));
      previewSize = new Dimension((int) (0.7*screenWidth), (int) (0.23*screenHeight));
      JPanel panel = new JPanel(new BorderLayout());
      attributes = dataset.getEntries();
      nominalIndices = indicesOfNominal(attributes);
      numberFormat.setMaximumFractionDigits(2);
      numAttributes = dataset.getEntries().length;
      relationName = dataset.getPrefix().trim();

      // Missing percentages and weights are needed only for nominal attributes, and the table
      // shows them before any search has run.
      for (int i = 0; i < nominalIndices.size(); i++) {
         int temp = ((Integer) nominalIndices.get(i)).intValue();
         attributes[temp].computeMissingPercent();
         attributes[temp].computeWeights();
      }

      errorReporter = pane;
      this.logger = progress;
      this.statusLogger = statusLogger;

      // panel holding attribute information table
      JPanel tablePanel = createTablePanel();
      tablePanel.setBorder(new TitledBorder(
         "Nominal Attributes to Reduce Number of Labels"));

      JPanel optionsLeft = new JPanel();
      optionsLeft.add(new JLabel("<html>Max Num Labels<br>" +
                                 "(excl. Missing):</html>"));
      // Starts at 50, at least 2, no upper bound, step 1. A limit of 2 keeps one frequent label
      // plus the remaining category. It also keeps the threshold index inside the counts array.
      SpinnerNumberModel model = new SpinnerNumberModel(new Integer(50),
         new Integer(2), null, new Integer(1));
      maxLabelsSpinner = new JSpinner(model);
      maxLabelsSpinner.setPreferredSize(new Dimension(50,
         maxLabelsSpinner.getPreferredSize().height));
      optionsLeft.add(maxLabelsSpinner);
      JButton fillButton = new JButton("Update");
      // tableModel is created by createTablePanel above, so this listener must be built after it.
      // Column 7 holds each attribute's label limit.
      fillButton.addActionListener(new FillColumnListener(
         this, tableModel, model, 7));
      optionsLeft.add(fillButton);

      JPanel optionsRight = new JPanel();
      JLabel labelField = new JLabel("Remaining Category Name:");
      remainingNameField = new JTextField(20);
      remainingNameField.setText(remainingCategoryName);
      remainingNameField.setEditable(true);
      optionsRight.add(labelField);
      optionsRight.add(remainingNameField);

      JPanel optionsPanel = new JPanel();
      optionsPanel.add(optionsLeft);
      optionsPanel.add(optionsRight);
      optionsPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));

      // panel including table and button bars
      Box topPanel = Box.createVerticalBox();
      topPanel.add(optionsPanel);
      topPanel.add(tablePanel);

      // shows name corresponding to selected attribute for which preview
      // is being shown
      attributeNameField = new JTextField(30);
      attributeNameField.setEditable(false);
      attributeNameField.setBackground(Color.white);
      attributeNameField.setForeground(Color.blue);
      JPanel prevNamePanel = new JPanel();
      prevNamePanel.add( new JLabel("Attribute Name: "));
      prevNamePanel.add(attributeNameField);

      // initialize the value counts table for the preview `dialog'
      initPreviewTable();

      // scroll pane of the preview `dialog'
      JScrollPane prevScrollPane = new JScrollPane(previewTable);

      // placer for attribute values table, holding all
      // subcomponents for the preview dialog
      JPanel prevPanel = new JPanel();
      prevPanel.setLayout(new BorderLayout());
      prevPanel.add(prevScrollPane, "Center");
      prevPanel.add(prevNamePanel, "North");
      prevPanel.setBorder(new TitledBorder("Attribute Preview"));
      Box prevBox = Box.createHorizontalBox();
      prevBox.add(Box.createHorizontalStrut(100));
      prevBox.add(prevPanel);
      prevBox.add(Box.createHorizontalStrut(100));

      topPanel.add(prevBox);
      panel.add(topPanel);
      return panel;
   }

   /**
    * Initialize the state of the panel according to the data set.
    *
    * @param ddg a <code>ProjectSettings</code> value
    * @param schema a <code>ProjectSettings</code> value
    */
   public final void loadData(ProjectSettings ddg, ProjectSettings schema) {
      numberFormat.setMaximumFractionDigits(2);
      // A node that has not been processed gets a fresh search. A processed node is rebuilt from
      // the saved table state and is not read again.
      if (!controller.isProcessed()) {
         dataset = ddg; // use latest object
         testData = schema;
         attributes = dataset.getEntries();
         relationName = dataset.getPrefix().trim();
         nominalIndices = indicesOfNominal(attributes);
         startSearch();
      }
      else { // the node has already been processed
         // restore the saved attributes in the data set
         ddg.setEntries(originalAttributes);
         dataset = ddg; // for repeated execution
         testData = schema;
         attributes = dataset.getEntries();
         nominalIndices = indicesOfNominal(attributes);
         tableModel.refreshData(attributes, nominalIndices);
         selectRow();
         // The filter is built from the current check marks and limits in the table.
         reducer = (DataSetSnapshot) buildFilter();
         if (reducer == null) {
            ((ReduceLabelsFrame) parent).setVisible(true);
            return;
         }
         controller.setNodeModel(reducer);
         nameTranslator = new BinnedAttributeSet(reducer, testData);
         reducer.setInput(testData);
         ((ReduceLabelsFrame) parent).setVisible(true);
      }
   }

   private void selectRow() {
      // The row count can shrink after a refresh, so a stale selectedRow is ignored.
      if (selectedRow >= 0 && selectedRow < table.getRowCount()) {
         table.setRowSelectionInterval(selectedRow, selectedRow);

         // show preview of attribute being selected in reduce labels panel
         int row = tableWrapper.toModelRow(selectedRow);
         if (row != -1)
            showPreview(row, 0, attributeNameField);
      }
   }

   /**
    * Returns a copy of the input attributes.
    *
    * @param attrs an <code>Attribute</code> value
    * @return an <code>Attribute</code> value
    */
  private static Attribute[] copyAttributes(Attribute[] attrs) {
      Attribute[] result = new Attribute[attrs.length];
      for (int i = 0; i < result.length; i++)
         result[i] = (Attribute) attrs[i].clone();
      return result;
   }

   /**
    * Returns the IDs of nominal attributes in the data set.
    *
    * @param attrs an array of attributes
    * @return a list indexing the nominal attributes
    */
  private static ArrayList indicesOfNominal(Attribute[] attrs) {
      ArrayList result = new ArrayList();
      for (int i = 0; i < attrs.length; i++)
         if (attrs[i].isNominal())
            result.add(new Integer(i));
      return result;
   }

   /**
    * Starts searching through the data.
    */
   public final void startSearch() {
      // the worker running is for searching thru the data
      isRunning = true;
      int cases = ((ReduceLabelsFrame) parent).getCasesToFilter();
      // clear all sums from any loaded data first
      for (int i = 0; i < attributes.length; i++)
         attributes[i].resetSums();
      // transfer the data set's entries to the set of attributes
      DataUtils.prepareAttributes(attributes, dataset);

      if (searchWorker != null)
         searchWorker = null;
      // The true argument marks a search run and matches isRunning above.
      searchWorker = new DatasetLoader(true, controller, attributes, cases);
      searchWorker.addPropertyChangeListener(new ClassifierProgressListener(this));
      searchWorker.execute();
   }

   /** Starts the processing of the data. */
   public final void startApply() {
      isRunning = false; // the worker running is for applying
      // remove the listener to the attributes table
      table.removeMouseListener(tableMouseListener);
      int cases = ((ReduceLabelsFrame) parent).getCasesToFilter();
      // clear all sums from any loaded data first
      for (int i = 0; i < attributes.length; i++)
         attributes[i].resetSums();
      // transfer the data set's entries to the set of attributes
      DataUtils.prepareAttributes(attributes, dataset);
      if (computeWorker != null)
         computeWorker = null;
      // The false argument marks an apply run.
      computeWorker = new DatasetLoader(false, controller, attributes, cases);
      computeWorker.addPropertyChangeListener(new TaskProgressListener4(this));
      computeWorker.execute();
   }

   /**
    * Sets the number of processed cases after the
    * <code>DatasetLoader</code> thread finishes.
    *
    * @param counter an absolute number
    */
   public final void onWorkerDone(long counter) {
      // store the number of processed cases -- applies for both
      // computations and searching
      processedCount = counter;
      // isRunning tells which start method ran last: search or apply.
      if (isRunning) {
         // an attribute search was performed - update the table model
         try {
            updateAttributes();
         }
         catch (InterruptedException e) {
            errorReporter.showError(e.getMessage());
            return;
         }

         // handle the possibility of having an empty nominal index
         if (nominalIndices.size() == 0)
            errorReporter.showError(
               "There are no nominal attributes in the data set.");
         // This copy is what loadData restores when the node is run again after processing.
         originalAttributes = copyAttributes(attributes);
         tableModel.refreshData(attributes, nominalIndices);
         attributeNameField.setText("");
         // An empty preview model clears any preview, because the attribute rows have just been
         // replaced.
         previewModel = new FrequencyTableModel();
         previewTable.setModel(previewModel);
         previewModel.fireTableDataChanged();
         ((ReduceLabelsFrame) parent).setVisible(true);
      }
      else {
         // an analysis was performed
         try {
            updateAttributes();
         }
         catch (InterruptedException e) {
            errorReporter.showError(e.getMessage());
            table.addMouseListener(tableMouseListener);
            return;
         }

         originalAttributes = copyAttributes(attributes);
         tableModel.setData(attributes, nominalIndices);
         tableModel.fireTableDataChanged();

         selectRow();

         // A cancelled worker reports how many cases it got through before stopping.
         if (computeWorker != null) {
            if (computeWorker.isCancelled())
               statusLogger.setMessage("Stopped. Num cases processed = " +
                                       processedCount);
            else
               statusLogger.setMessage("Done");
         }
      }
      table.removeMouseListener(tableMouseListener);
      table.addMouseListener(tableMouseListener);
   }

   /**
    * Handles updating of the statistics after the reading of the data.
    * Throws if the input of the canvas is not available. Should be
    * called after the <code>DatasetLoader</code> reading of the data.
    */
   private void updateAttributes() throws InterruptedException {
      // retreive the number of records that have been processed
      if (controller.getCanvas() == null ||
          DataUtils.findSourceNode(controller) == null ||
          DataUtils.findSourceNode(controller).getOutParams() == null) {
         throw new InterruptedException("The input data is not available.");
      }

      for (int i = 0; i < attributes.length; i++) {
         // An attribute is marked full once the processed count reaches the source limit. For
         // example, with a limit of 1000, 1000 processed cases is FULL_MODE and 600 is
         // PARTIAL_MODE.
         attributes[i].setTotal(processedCount);
         dataset.setSavedAt(controller.getCount());
         if (processedCount >= DataUtils.findSourceNode(controller).getOutParams().getLastModified())
            attributes[i].setColor(DataUtils.NOMINAL_COLOR);
         else
            attributes[i].setColor(DataUtils.NOMINAL_PARTIAL_COLOR);
      }
      // Weights and missing percentages must be recomputed after the totals change.
      for (int i = 0; i < nominalIndices.size(); i++) {
         int temp = ((Integer) nominalIndices.get(i)).intValue();
         attributes[temp].computeMissingPercent();
         attributes[temp].computeWeights();
      }
   }

   /**
    * Customizes the column header renderers.
    *
    * @return a <code>TableCellRenderer</code> value
    */
   private TableCellRenderer createHeaderRenderer() {
      HeaderCellRenderer9 renderer = new HeaderCellRenderer9(this);
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      return renderer;
   }

   /**
    * Creates the GUI component that displays the attributes.
    * @return container holding table
    */
   private JPanel createTablePanel() {
      JPanel panel = new JPanel(new BorderLayout());
      tableModel = new AttributeTableModel(this, attributes, nominalIndices);
      tableWrapper = new SortableTableModel(tableModel);
      table = new JTable(tableWrapper);
      tableWrapper.setTableHeader(table.getTableHeader());
      table.setPreferredScrollableViewportSize(tableSize);

      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null && columnModel.getColumnCount() > 0) {
         TableColumn firstColumn = columnModel.getColumn(0);
         // The first two columns are capped at 5/8 of their initial width, e.g. 75 becomes 46. The
         // third column gets at least 2.5 times its width, e.g. 187.
         firstColumn.setMaxWidth(5*firstColumn.getWidth()/8);
         firstColumn.setCellRenderer(new AttributeCellRenderer(this));
         TableColumn secondColumn = columnModel.getColumn(1);
         secondColumn.setMaxWidth(5*secondColumn.getWidth()/8);
         TableColumn thirdColumn = columnModel.getColumn(2);
         thirdColumn.setMinWidth((int) (2.5*thirdColumn.getWidth()));

         // Column 7 (label limit) and column 8 (selection check box) are read by index throughout
         // this class.
         TableColumn lastColumn =
            columnModel.getColumn(7);
         lastColumn.setCellRenderer(new AttributeCellRenderer(this));
         // compact the column headers
         for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tableColumn = columnModel.getColumn(i);
            // Each column gets its own header renderer instance.
            tableColumn.setHeaderRenderer(createHeaderRenderer());
         }
      }

      panel.add(new JScrollPane(table), "Center");

      // add the button panel at bottom
      numSelectedField = new JTextField(5);
      JPanel bottomPanel = new JPanel();
      bottomPanel.setLayout(new BorderLayout());
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new GridLayout(1, 2));

      JPanel resetPanel = new JPanel();
      resetPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JButton allButton = new JButton("Select All");
      allButton.addActionListener(
         new SelectAllListener15(this, tableModel, 8));
      JButton noneButton = new JButton("Deselect All");
      noneButton.addActionListener(
         new ClearSelectionListener2(this, tableModel, 8));
      JPanel allNonePanel = new JPanel();
      allNonePanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      allNonePanel.add(noneButton);
      allNonePanel.add(allButton);

      JLabel selectedLabel = new JLabel("Num Selected:");
      JPanel selectFieldLabelPanel = new JPanel();
      selectFieldLabelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      selectFieldLabelPanel.add(selectedLabel);
      numSelectedField.setText(Integer.toString(numSelected));
      numSelectedField.setEditable(false);
      JPanel selectFieldHolderPanel = new JPanel();
      selectFieldHolderPanel.add(numSelectedField);

      resetPanel.add(selectFieldLabelPanel);
      resetPanel.add(selectFieldHolderPanel);
      resetPanel.add(allNonePanel);
      buttonPanel.add(resetPanel);
      bottomPanel.add(buttonPanel, "Center");
      panel.add(bottomPanel, "South");

      // set up the row (attribute) selection mechanism
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      tableMouseListener = new TableRowSelectionHandler(this);
      table.addMouseListener(tableMouseListener);

      numSelected = 0;
      // count the attributes that are selected
      for (int i = 0; i < nominalIndices.size(); i++) {
         Boolean boolValue =
            (Boolean) tableModel.getValueAt(i, 8);
         if (boolValue.booleanValue()) 
            numSelected ++;
      }

      return panel;
   }

   /**
    * Shows name and value counts for selected attribute in the preview
    * panel.
    *
    * @param row the model row of the selected attribute
    * @param column a <code>int</code> value
    * @param attributeNameField a <code>JTextField</code> value
    */
   final void showPreview(int row, int column, JTextField attributeNameField) {
      // A click in the check box column toggles the selection and shows no preview.
      if (column == 8)
         return;

      // invoke the hourglass cursor
      parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // set the attributes name in the preview pane
      int index = ((Integer) tableModel.getValueAt(row, 1)).intValue();
      attributeNameField.setText(attributes[index].getName());
      // use the already saved data ddg for preview
      if (processedCount >= DataUtils.findSourceNode(controller).getOutParams().getLastModified()) {
         dataset.setForeground(DataUtils.NUMERIC_COLOR);
         dataset.setBackground(DataUtils.NOMINAL_COLOR);
      }
      else {
         dataset.setForeground(DataUtils.NUMERIC_PARTIAL_COLOR);
         dataset.setBackground(DataUtils.NOMINAL_PARTIAL_COLOR);
      }
      // attributes from project settings will be used
      previewModel = new FrequencyTableModel(dataset.getEntries(), index, relationName);
      previewWrapper = new SortableTableModel(previewModel);
      previewTable.setModel(previewWrapper);
      previewWrapper.setTableHeader(previewTable.getTableHeader());
      // set renderers for the label value columns, this is
      // a hack to do this rather here instead of the `initPreviewTable'
      // method...
      TableColumnModel tableModel = previewTable.getColumnModel();
      // Widths and renderers are applied only when the model has more than four columns, because
      // column 4 gets the bar renderer.
      if (tableModel.getColumnCount() > 4) {
         TableColumn firstColumn = tableModel.getColumn(0);
         // Capping at the current width stops these narrow columns from growing when the table is
         // resized.
         firstColumn.setMaxWidth(firstColumn.getWidth());
         TableColumn thirdColumn = tableModel.getColumn(2);
         thirdColumn.setMaxWidth(thirdColumn.getWidth());
         TableColumn fourthColumn = tableModel.getColumn(3);
         fourthColumn.setMaxWidth(fourthColumn.getWidth());
         for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn tableColumn = tableModel.getColumn(i);
            tableColumn.setHeaderRenderer(createHeaderRenderer());
         }

         // set renderers for the progress bar indicator column
         TableColumn lastColumn =
            tableModel.getColumn(4);
         lastColumn.setCellRenderer(new BarCellRenderer2(
            4, "nominal",
            dataset.getForeground(), dataset.getBackground()));
         previewModel.fireTableDataChanged();
      }

      // put back the default cursor
      parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Builds the snapshot for the checked attributes and makes the mapped attributes the node's
    * output. It locks the other tabs and returns true, or false when no filter could be built.
    */
   public final boolean runFrequencyBased() {
      JTabbedPane tabbedPane = ((ReduceLabelsFrame) parent).getTabs();
      // set the subtitle in the node
      controller.setSubtitle("Freq. Based");

      errorReporter.setMessage("");

      // get the nodeModel to use for the use next node (and initialize it)
      reducer = (DataSetSnapshot) buildFilter();
      if (reducer == null)
         return false;

      selectedAttributes = new Attribute[selectedList.size()];
      for (int i = 0; i < selectedAttributes.length; i++)
         selectedAttributes[i] = (Attribute) selectedList.get(i);
      testData.setEntries(selectedAttributes);
      controller.setNodeModel(reducer);
      nameTranslator = new BinnedAttributeSet(reducer, testData);
      reducer.setInput(testData);
      controller.setOutParams(testData);

      int numTabs = tabbedPane.getTabCount();
      int current = tabbedPane.getSelectedIndex();
      // disable other tabs
      for (int i = 0; i < numTabs; i++)
         if (current != i)
            tabbedPane.setEnabledAt(i, false);

      controller.setNote(outputPrefix);
      return true;
   }

   /**
    * Creates the panel displaying the value frequencies.
    */
   private void initPreviewTable() {
      previewTable = new JTable();
      previewTable.setPreferredScrollableViewportSize(previewSize);
      previewModel = new FrequencyTableModel();
      previewWrapper = new SortableTableModel(previewModel);
      previewTable.setModel(previewWrapper);
      previewWrapper.setTableHeader(previewTable.getTableHeader());
      // set renderers for the label value columns
      TableColumnModel tableModel = previewTable.getColumnModel();
      if (tableModel.getColumnCount() > 4) {
         TableColumn firstColumn = tableModel.getColumn(0);
         firstColumn.setMaxWidth(firstColumn.getWidth());
         TableColumn thirdColumn = tableModel.getColumn(2);
         thirdColumn.setMaxWidth(thirdColumn.getWidth());
         TableColumn fourthColumn = tableModel.getColumn(3);
         fourthColumn.setMaxWidth(fourthColumn.getWidth());
         for (int i = 0; i < tableModel.getColumnCount(); i++) {
            TableColumn tableColumn = tableModel.getColumn(i);
            tableColumn.setHeaderRenderer(createHeaderRenderer());
         }

         // set renderers for the progress bar indicator column
         TableColumn lastColumn =
            tableModel.getColumn(4);
          lastColumn.setCellRenderer(new BarCellRenderer2(
             4, "nominal",
             dataset.getForeground(), dataset.getBackground()));
          previewTable.validate();
      }
   }

   /**
    * Computes the cutoff threshold (excluding the missing value)
    * that determines what labels to throw. The threshold is
    * the minimum frequency for the label that will be placed in
    * the set of mapped values.
    *
    * @param selection the attributes and number of labels to keep
    */
   private void computeThresholds(Object[][] selection) {
      thresholds = new int[selection.length];

      for (int i = 0; i < selection.length; i++) {
         // get the max number of labels to be keep for this attribute
         int ID = ((Integer) selection[i][0]).intValue();
         // One slot is left for the remaining category. For example, counts of 3, 5, 8, 20, 40
         // with a limit of 3 give MaxLabels 2, cutoff 3 and threshold 20.
         int MaxLabels = ((Integer) selection[i][1]).intValue() - 1;

         // skip if there are no counts
         int[] sortedCounts = attributes[ID].getCountsExcluding(relationName);
         // An attribute without counts keeps a threshold of 0.
         if (sortedCounts.length == 0)
            continue;

         // sort the counts and determine the threshold
         Arrays.sort(sortedCounts);
         // the cases below the relatively minimum threshold will be dropped
         int cutoff = Math.max(0, sortedCounts.length - MaxLabels);
         // If MaxLabels is at least the number of counts, the cutoff is 0 and the smallest count
         // becomes the threshold.
         thresholds[i] = sortedCounts[cutoff];
      }
  }

   /**
    * Reduces the number of labels for the nominal attributes from
    * the meta data.
    *
    * <P>Note: the calling method is reporting any exceptions.
    *
    * @return the resulting tree of operations
    */
   private TreeNode buildFilter() {
      JTabbedPane tabbedPane = ((ReduceLabelsFrame) parent).getTabs();
      int selected = tabbedPane.getSelectedIndex();
      tabbedPane.getTitleAt(selected);

      // collect the selected attributes and their label limits
      int count = 0;
      // Rows are filled in nominalIndices order, so a pair's position also indexes thresholds.
      selectionPairs = new Object[numSelected][2];
      for (int i = 0; i < nominalIndices.size(); i++) {
         Boolean value =
            (Boolean) tableModel.getValueAt(i, 8);
         if (value.booleanValue()) {
            int index = ((Integer) tableModel.getValueAt(i, 1)).intValue();
            selectionPairs[count][0] = new Integer(index);
            selectionPairs[count][1] = (Integer)
               tableModel.getValueAt(i, 7);
            // A zero limit clears selectionPairs and no filter is built.
            if (((Integer) selectionPairs[count][1]).intValue() == 0) {
               errorReporter.showError(
                  "The specified maximum number of labels must be > 0.");
               selectionPairs = null;
               return null;
            }
            else
               errorReporter.setMessage("");

            count ++;
         }
      }

    // compute the thresholds for each selected attribute
    computeThresholds(selectionPairs);

    // get new attributes availabel at this stage
    mappedAttributes = buildMappedAttributes();
    selectedList = toList(mappedAttributes);

    // get the label for the low frequency category
    remainingCategoryName = remainingNameField.getText();
    // The field is read again here so that the snapshot uses the name currently typed.
    if (remainingCategoryName != null)
        remainingCategoryName = remainingCategoryName.trim();

    // assemble the DataSetSnapshot
    DataSetSnapshot reducer = new DataSetSnapshot(
       dataset, testData, selectionPairs, selectedList, remainingCategoryName, null, null,
       outputPrefix, numAttributes);
    return reducer;
   }

   /**
    * Maps value names using the name translator.
    *
    * @param values the list of value names
    * @return the list of mapped value names
    */
   public final String[] mapNames(String[] values) {
      return nameTranslator.translateNames(values);
   }

   /**
    * Converts the array of attributes to a list of attributes.
    *
    * @param attrs an array of <code>Attributes</code> value
    * @return a list of <code>Attributes</code> value objects
    */
   private static ArrayList toList(Attribute[] attrs) {
      ArrayList result = new ArrayList();
      for (int i = 0; i < attrs.length; i++)
         result.add(attrs[i]);
      return result;
   }

   /**
    * Clones the attributes and maps the values of the selected
    * nominal attributes.
    *
    * @return the newly cloned and mapped set of attributes
    */
   private Attribute[] buildMappedAttributes() {
      /* First create a clone of the original attributes and use it for
         mapping the values of names of nominal types only. */
      Attribute[] mapped = new Attribute[attributes.length];
      for (int i = 0; i < attributes.length; i++)
         mapped[i] = (Attribute) attributes[i].clone();

      // retrieve name specified by the user for collective category
      String newName = remainingNameField.getText();
      if (newName != null)
         newName = newName.trim();

      for (int i = 0; i < attributes.length; i++){
         int temp = i;
         // validate the attribute name
         String name = attributes[temp].getName();
         DataUtils.toAttributeName(name);

         // map nominal values to the new value name according to
         // given frequency criterion
       String type = attributes[temp].getType();
         // Only nominal attributes have their labels mapped, and the type check ignores case.
         if (type.equalsIgnoreCase("nominal")) {
            int POS = -1;
            boolean found = false;
            if (selectionPairs == null)
               return null;
            // POS is this attribute's position in selectionPairs, and it is also the index into
            // thresholds.
            for (int k = 0; k < selectionPairs.length && !found; k++) {
               int ID = ((Integer) selectionPairs[k][0]).intValue();
               if (ID == temp) {
                  found = true; POS = k;
               }
            }
            // map the values only if this attribute is to be replaced
            if (POS >= 0){
           int count = ((Integer) selectionPairs[POS][1]).intValue();
           // dropped labels are lumped together
               int numLabels = attributes[temp].getValues().size();

               // update nominal values only if this attribute has more
               // labels than the specified number (excluding missing)
               if (numLabels > count + 1){
                   HashMap temp_values = new HashMap();
                   Map.Entry p;

                   // keep the values that reach the threshold
                   // (dropped items are lost)
                   Iterator keys = attributes[temp].getValues().entrySet().iterator();
                   while (keys.hasNext()){
                       p = (Map.Entry) keys.next();
                   // get the name of the value being processed
                   String value_name = ((SortableValue) p.getValue()).getValue();

                   int frequency = attributes[temp].getCount(value_name);

                   // Labels are kept in the map's iteration order. At most count - 1 of them are
                   // kept, so together with the remaining and missing entries there are count + 1
                   // labels, e.g. 4 when the limit is 3.
                   if (frequency >= thresholds[POS]
                      && !value_name.equalsIgnoreCase(relationName)) {
                      // keep desired number of labels (Missing excluded)
                      if (temp_values.size() < count - 1)
                         temp_values.put(value_name, new SortableValue(value_name));
                      }
                   }
                   // name for the "remaining" category
                   temp_values.put(newName, new SortableValue(newName));

                   // create missing item separately
                   temp_values.put(relationName,
                                   new SortableValue(relationName));

                   // now set the mapped values for this attribute
                   mapped[temp].setValues(temp_values);
                   } // end if more than one category attribute
               } // end if var permitting mapping
            } // end if this var is nominal
      } // end loop for the attributes
      return mapped;
   }

   /**
    * Releases this instance's objects. Always call this method before a
    * reference to this instance is dropped.
    */
   public final void clearAll() {
      dataset = null;
      controller = null; // use the lazy approach

      // process objects
      if (attributes != null) {
         for (int i = 0; i < attributes.length; i++)
            attributes[i].clear();
         attributes = null;
      }
      numberFormat = null;

      if (tableModel != null) {
         tableModel.clearData();
         tableModel = null;
      }
      tableWrapper = null;
      table = null;
      if (previewModel != null) {
         previewModel.clear();
         previewModel = null;
      }
      previewWrapper = null;
      previewTable = null;
      attributeNameField = null;
      nominalIndices = null;
      numSelectedField = null;
      file = null;
      testData = null;

      // data sets
      if (selectedAttributes != null) {
         for (int i = 0; i < selectedAttributes.length; i++)
            selectedAttributes[i].clear();
         selectedAttributes = null;
      }
      outputPrefix = null;
      selectionPairs = null;
      label = null;
      thresholds = null;
      relationName = null;
      mappedAttributes = null;
      selectedList = null;
      remainingCategoryName = null;
      maxLabelsSpinner = null;
      nameTranslator = null;
      reducer = null;

      // listeners
      tableMouseListener = null;

      // message components
      errorReporter = null;
      logger = null;
      remainingNameField = null;

      originalAttributes = null;
      if (originalAttributes != null) {
         for (int i = 0; i < originalAttributes.length; i++)
            originalAttributes[i].clear();
         originalAttributes = null;
      }

      computeWorker = null;
      searchWorker = null;
   }
}
