/*
 * Provides the tab that discretizes numeric attributes by quantiles. The user ticks rows in a
 * table of numeric attributes and sets an interval count per row; model column 1 holds the
 * attribute index, column 7 the interval count and column 8 the tick. getStartCount resets the
 * attributes and starts a DatasetLoader. setCount, given the resulting case count, replaces each
 * ticked attribute's sorted values with interval bounds. runCalculation then turns those bounds
 * into nominal attributes for the output settings.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

final class DiscretizeStep extends AbstractBinner {
    protected JSpinner maxIntervalsSpinner;
    private JSpinner groupsSpinner;
    private StatusLabel statusLabel;
    /**
     * Group count read from the groups spinner at each start.
     */
    private int groupCount;
    /**
     * Interval count of the row being processed in setCount.
     */
    private int intervalCount;
    /**
     * Output attributes built by runCalculation, in the order they were added to the selection.
     */
    private Attribute[] attributeArray;
    protected AttributeTableModel21 tableModel;

    /**
     * Stores the message panel as the logger, the progress panel as the helper, and the prefix
     * that runCalculation later sets as the node note.
     */
    public DiscretizeStep(ProjectSettings settings, ProjectSettings otherSettings, FlowNode node, String prefix, MessagePanel messagePanel, StoppableProgressPanel progressPanel, StatusLabel statusLabel) {
      super(settings, otherSettings, node);
      this.prefix = prefix;
      this.logger = messagePanel;
      this.helper = progressPanel;
      this.statusLabel = statusLabel;
   }

   @Override
   public final void setData(ProjectSettings settings, ProjectSettings otherSettings) {
      this.logger.setMessage("");
      // A tab that never calculated has no clones to restore and takes its inputs as they are.
      if(this.owner.isVisible() && this.clonedAttributes != null) {
         // Puts the snapshot back as the entries before super.setData reads the settings.
         settings.setEntries(this.clonedAttributes);
         super.setData(settings, otherSettings);
         this.tableModel.updateAttributes(this.attributes, this.numericIndices);
         if(this.result != null) {
            // The label mapper is rebuilt only when an earlier calculation produced a result.
            this.labelMapper = new FilteredNameModel(this.result, this.otherData);
         }

         ((DiscretizeFrame)this.component).enableOk();
      } else {
         super.setData(settings, otherSettings);
         this.tableModel.updateAttributes(this.attributes, this.numericIndices);
         // getTotalCount here only marks the state as sorted and shows the frame, so a later
         // setCount skips the bounds work.
         this.getTotalCount();
      }
   }

   @Override
   protected final long getStartCount() {
      // Clearing sorted lets the next setCount compute bounds. The mouse listener stays off until
      // setCount adds it back.
      this.sorted = false;
      this.table.removeMouseListener(this.mouseListener);
      int numCases = ((DiscretizeFrame)this.component).getNumCases();

      int i;
      for(i = 0; i < this.attributes.length; ++i) {
         // Sums are reset so that a rerun starts from zero.
         this.attributes[i].resetSums();
      }

      this.groupCount = ((Integer)this.groupsSpinner.getValue()).intValue();
      DataUtils.setGroups(this.attributes, this.groupCount);

      // Every attribute first gets the spinner's group count as its label limit; setCount later
      // overrides it for each ticked row.
      for(i = 0; i < this.attributes.length; ++i) {
         this.attributes[i].setMaxLabels(this.groupCount);
      }

      DataUtils.prepareAttributes(this.attributes, this.data);
      if(this.worker != null) {
         this.worker = null;
      }

      // A fresh loader is created for each run, since a SwingWorker executes only once; its
      // progress goes to an ExportProgressListener.
      this.worker = new DatasetLoader(false, this.owner, this.attributes, numCases);
      this.worker.addPropertyChangeListener(new ExportProgressListener(this));
      this.worker.execute();
      // The load runs asynchronously, so this returns the count held before the load finishes.
      return this.count;
   }

   @Override
   protected final long getTotalCount() {
      // Marks the state as sorted so setCount leaves the attributes alone; always returns zero.
      this.sorted = true;
      ((DiscretizeFrame)this.component).setVisible(true);
      return 0L;
   }

   @Override
   public final void setCount(long count) {
      this.count = count;
      // Only a run started by getStartCount computes bounds.
      if(!this.sorted) {
         // A zero count leaves the totals and the saved position unchanged.
         if(this.count > 0L) {
            for(int i = 0; i < this.attributes.length; ++i) {
               this.attributes[i].setTotal(this.count);
            }

            this.data.setSavedAt(this.owner.getCount());
         }

         // this.index must equal the number of ticked rows, because buildSelection sizes its array
         // by it.
         this.rows = this.buildSelection(this.numericIndices.size(), this.index);

         for(int row = 0; row < this.rows.length; ++row) {
            int attributeIndex = ((Integer)this.rows[row][0]).intValue();
            this.intervalCount = ((Integer)this.rows[row][1]).intValue();
            this.attributes[attributeIndex].setMaxLabels(this.intervalCount);
            int intervals = this.intervalCount;
            int current = attributeIndex;
            double[] breaks = this.attributes[current].getQuantiles(intervals);
            // Bounds start at the smallest value and are capped at the attribute's maximum.
            ArrayList bounds = new ArrayList();
            // Needs at least one sorted value for the attribute.
            bounds.add(Double.valueOf(this.attributes[current].getSortedValues()[0]));

            double value;
            for(int k = 0; k < breaks.length; ++k) {
               value = breaks[k];
               bounds.add(Double.valueOf(Math.min(value, this.attributes[current].getMax())));
            }

            // Example: smallest value 0, maximum 10 and breaks 3, 7, 12 give bounds 0, 3, 7, 10,
            // with 12 capped to 10. Breaks 3, 7 give 0, 3, 7, and then 10 is appended because 7 is
            // below the maximum.
            value = ((Double)bounds.get(bounds.size() - 1)).doubleValue();
            if(value < this.attributes[current].getMax()) {
               bounds.add(Double.valueOf(this.attributes[current].getMax()));
            }

            double[] boundArray = new double[bounds.size()];

            for(int k = 0; k < bounds.size(); ++k) {
               boundArray[k] = ((Double)bounds.get(k)).doubleValue();
            }

            // The bounds replace the attribute's sorted values, and runCalculation later reads
            // them back as the interval edges.
            this.attributes[attributeIndex].setSortedValues(boundArray);
         }

         // setData restores this snapshot while the owner stays marked changed.
         this.clonedAttributes = cloneAttributes(this.attributes);
         // The table is refreshed from the updated attributes.
         this.tableModel.resetAttributes(this.attributes, this.numericIndices);
         // Marking the node changed sends later setData calls down the restore branch.
         this.owner.setVisible(true);
         this.owner.setProcessed(false);
         if(this.worker != null) {
            // The stopped message reports the count passed to this call.
            if(this.worker != null && this.worker.isCancelled()) {
               this.statusLabel.setMessage("Stopped. Num cases processed = " + this.count);
            } else {
               this.statusLabel.setMessage("Done");
            }
         }

         ((DiscretizeFrame)this.component).setStopRequested(true);
         ((DiscretizeFrame)this.component).enableOk();
      }

      // Re-added on every call, matching the removal in getStartCount.
      this.table.addMouseListener(this.mouseListener);
   }

   @Override
   protected final JPanel createPanel(Component component) {
      // Builds an options area on top, holding the label viewer, the max-intervals spinner and the
      // groups spinner, with the attribute table and its selection controls below it.
      JPanel panel = new JPanel(new BorderLayout());
      this.component = component;
      // The data's rules give the attribute index for each table row, in model order.
      this.numericIndices = this.data.getRules();
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), "Numeric Attributes to Discretize"));
      this.createTable();
      tablePanel.add(new JScrollPane(this.table), "Center");
      // The tick count is taken before minField is built, because the field shows it.
      this.countSelected();
      JPanel southPanel;
      (southPanel = new JPanel()).setLayout(new BorderLayout());
      JPanel boxPanel;
      (boxPanel = new JPanel()).setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
      JPanel rowPanel = new JPanel(new BorderLayout());
      JButton selectAllButton;
      (selectAllButton = new JButton("Select All")).addActionListener(new SelectAllExportRowsAction(this));
      JButton deselectAllButton;
      (deselectAllButton = new JButton("Deselect All")).addActionListener(new DeselectAllExportRowsAction(this));
      JPanel buttonPanel;
      (buttonPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(deselectAllButton);
      buttonPanel.add(selectAllButton);
      JLabel selectedLabel = new JLabel("Num Selected: ");
      JPanel labelPanel;
      (labelPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      labelPanel.add(selectedLabel);
      // Read-only field showing how many rows are ticked.
      this.minField = new JTextField(Integer.toString(this.index), 5);
      this.minField.setEditable(false);
      JPanel fieldPanel;
      (fieldPanel = new JPanel()).add(this.minField);
      JPanel eastPanel;
      (eastPanel = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
      eastPanel.add(labelPanel);
      eastPanel.add(fieldPanel);
      eastPanel.add(buttonPanel);
      rowPanel.add(eastPanel, "East");
      boxPanel.add(rowPanel);
      southPanel.add(boxPanel, "Center");
      tablePanel.add(southPanel, "South");
      // Pushes each row's interval count to its attribute before any calculation runs.
      this.updateGroups();
      TableRowMouseAdapter rowListener = new TableRowMouseAdapter(this);
      this.table.addMouseListener(rowListener);
      JPanel optionsPanel = new JPanel(new BorderLayout());
      JPanel topRow = new JPanel();
      optionsPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));
      JPanel viewerPanel = this.createLabelPanel();
      JLabel intervalsLabel = new JLabel("Max Num Intervals:");
      JPanel intervalsPanel = new JPanel();
      // Starts at the data's max-rows value, with a minimum of 2, no upper bound and a step of 1.
      SpinnerNumberModel intervalsModel = new SpinnerNumberModel(new Integer(this.data.getMaxRows()), new Integer(2), null, new Integer(1));
      this.maxIntervalsSpinner = new JSpinner(intervalsModel);
      this.maxIntervalsSpinner.setPreferredSize(new Dimension(50, this.maxIntervalsSpinner.getPreferredSize().height));
      this.maxIntervalsSpinner.addChangeListener(new SpinnerColumnListener(this, intervalsModel));
      intervalsPanel.add(intervalsLabel);
      intervalsPanel.add(this.maxIntervalsSpinner);
      JPanel intervalsRow = intervalsPanel;
      topRow.add(viewerPanel);
      topRow.add(intervalsRow);
      Box optionsBox;
      (optionsBox = Box.createVerticalBox()).add(topRow);
      JLabel groupsLabel = new JLabel("Number of Groups for Grouped Data:");
      JPanel groupsPanel = new JPanel();
      // Defaults to 50 groups, with a minimum of 2 and no upper bound.
      SpinnerNumberModel groupsModel = new SpinnerNumberModel(new Integer(50), new Integer(2), null, new Integer(1));
      this.groupsSpinner = new JSpinner(groupsModel);
      this.groupsSpinner.setPreferredSize(new Dimension(50, this.groupsSpinner.getPreferredSize().height));
      // Changes to the group count go through RefreshStateListener.
      this.groupsSpinner.addChangeListener(new RefreshStateListener(this));
      groupsPanel.add(groupsLabel);
      groupsPanel.add(this.groupsSpinner);
      optionsBox.add(groupsPanel);
      optionsPanel.add(optionsBox);
      panel.add(optionsPanel, "North");
      panel.add(tablePanel, "Center");
      return panel;
   }

   private void createTable() {
      this.tableModel = new AttributeTableModel21(this, this.attributes, this.numericIndices);
      this.table = new JTable(this.tableModel);
      this.table.setFillsViewportHeight(true);
      // The sorter lets users reorder rows, so code that reads row positions converts view rows to
      // model rows where it needs to.
      this.rowSorter = new TableRowSorter(this.tableModel);
      this.table.setRowSorter(this.rowSorter);
      TableColumnModel columnModel;
      // Widths are set only when the model has columns, and the code then assumes at least three.
      // Columns 0 and 1 are capped at two thirds of their width, and column 2 gets at least double
      // its width.
      if((columnModel = this.table.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
         TableColumn firstColumn;
         (firstColumn = columnModel.getColumn(0)).setMaxWidth(2 * firstColumn.getWidth() / 3);
         firstColumn.setCellRenderer(new SelectionHeaderRenderer(this));
         TableColumn column;
         (column = columnModel.getColumn(1)).setMaxWidth(2 * column.getWidth() / 3);
         (column = columnModel.getColumn(2)).setMinWidth(2 * column.getWidth());
         column.setCellRenderer(new SelectionHeaderRenderer(this));
         this.table.setPreferredScrollableViewportSize(new Dimension(500, 130));

         for(int i = 0; i < columnModel.getColumnCount(); ++i) {
            // Every header gets a renderer from createRenderer.
            columnModel.getColumn(i).setHeaderRenderer(this.createRenderer());
         }
      }

   }

   private void countSelected() {
      // Counts the ticked rows in model order into index.
      this.index = 0;

      for(int row = 0; row < this.numericIndices.size(); ++row) {
         boolean selected;
         if(selected = ((Boolean)this.tableModel.getValueAt(row, 8)).booleanValue()) {
            ++this.index;
         }
      }

   }

   private void updateGroups() {
      // Rows here are model rows, matched to attributes through numericIndices rather than through
      // column 1.
      for(int row = 0; row < this.numericIndices.size(); ++row) {
         int groups = ((Integer)this.tableModel.getValueAt(row, 7)).intValue();
         int attributeIndex = ((Integer)this.numericIndices.get(row)).intValue();
         this.attributes[attributeIndex].setMaxLabels(groups);
      }

   }

   private Object[][] buildSelection(int rowCount, int selectedCount) {
      // Collects the attribute index and interval count of each ticked row in view order, so the
      // result follows the current sort. selectedCount must equal the number of ticked rows: more
      // ticks overflow the array, and fewer leave null entries at the end.
      Object[][] selection = new Object[selectedCount][2];
      int next = 0;

      for(int row = 0; row < rowCount; ++row) {
         // View rows are mapped to model rows because the table may be sorted.
         int modelRow = this.rowSorter.convertRowIndexToModel(row);
         boolean selected;
         if(selected = ((Boolean)this.tableModel.getValueAt(modelRow, 8)).booleanValue()) {
            int attributeIndex = ((Integer)this.tableModel.getValueAt(modelRow, 1)).intValue();
            selection[next][0] = new Integer(attributeIndex);
            selection[next][1] = (Integer)this.tableModel.getValueAt(modelRow, 7);
            ++next;
         }
      }

      return selection;
   }

   @Override
   public final void clear() {
      if(this.tableModel != null) {
         // Clears the model through its static helper before dropping the reference; a second call
         // skips this step.
         AttributeTableModel21.clear(this.tableModel);
         this.tableModel = null;
      }

      this.maxIntervalsSpinner = null;
      this.groupsSpinner = null;
      // The superclass clear runs last, after this class has released its own parts.
      super.clear();
   }

   @Override
   public final boolean runCalculation() {
      JTabbedPane tabs;
      // The title of the selected tab becomes the node's subtitle.
      int selectedTab = (tabs = ((DiscretizeFrame)this.component).getTabs()).getSelectedIndex();
      this.owner.setSubtitle(tabs.getTitleAt(selectedTab));
      this.logger.setMessage("");
      int indexCount = this.numericIndices.size();
      int rowCount = this.tableModel.getRowCount();
      int selectedCount = 0;

      boolean selected;
      int row;
      // Counts ticks over all table rows to size the selection.
      for(row = 0; row < rowCount; ++row) {
         selected = ((Boolean)this.tableModel.getValueAt(row, 8)).booleanValue();
         if(selected) {
            ++selectedCount;
         }
      }

      this.rows = this.buildSelection(indexCount, selectedCount);

      // Reapplies every row's interval count as its attribute's label limit, whether the row is
      // ticked or not.
      for(row = 0; row < this.tableModel.getRowCount(); ++row) {
         int attributeIndex = ((Integer)this.tableModel.getValueAt(row, 1)).intValue();
         int groups = ((Integer)this.tableModel.getValueAt(row, 7)).intValue();
         this.attributes[attributeIndex].setMaxLabels(groups);
      }

      this.selection = new ArrayList();

      // Selected numeric attributes become nominal ones; unselected numeric and nominal ones pass through.
      for(int attr = 0; attr < this.attributes.length; ++attr) {
         if(this.attributes[attr].isNumeric()) {
            int position = -1;
            int found = 0;

            // Linear search for the attribute among the ticked rows; the first match wins.
            for(int k = 0; k < this.rows.length && found == 0; ++k) {
               if(((Integer)this.rows[k][0]).intValue() == attr) {
                  found = 1;
                  position = k;
               }
            }

            if(position >= 0) {
               ((Integer)this.rows[position][1]).intValue();
               // These sorted values are the interval bounds that setCount stored.
               double[] bounds = this.attributes[attr].getSortedValues();
               Attribute nominal;
               (nominal = new Attribute(this.attributes[attr].getName(), "nominal")).setValues(this.attributes[attr].getValues());
               // One label per interval is built from the bounds and used both as labels and as
               // value names.
               String[] names = this.formatBreaks(bounds);
               nominal.setLabels(names);
               nominal.setSortedValues(bounds);
               nominal.setValueNames(names);
               nominal.computeMode(this.data.getPrefix());
               this.selection.add(nominal);
            } else {
               // An unticked numeric attribute passes through unchanged.
               this.selection.add(this.attributes[attr]);
            }
         } else if(this.attributes[attr].getType().equalsIgnoreCase("nominal")) {
            this.selection.add(this.attributes[attr]);
         }
      }

      this.selection = this.selection;
      // The viewer is created only after the selection list is complete.
      this.result = this.createViewer();
      this.owner.setNodeModel(this.result);
      this.attributeArray = new Attribute[this.selection.size()];

      for(int i = 0; i < this.attributeArray.length; ++i) {
         this.attributeArray[i] = (Attribute)this.selection.get(i);
      }

      // The output settings get the new attribute list, then serve as both the viewer's input and
      // the node's output parameters.
      this.otherData.setEntries(this.attributeArray);
      this.labelMapper = new FilteredNameModel(this.result, this.otherData);
      this.result.setInput(this.otherData);
      this.owner.setOutParams(this.otherData);
      int tabCount = tabs.getTabCount();
      int currentTab = tabs.getSelectedIndex();

      // Disabling the other tabs keeps the user on the tab whose title became the subtitle.
      for(int tab = 0; tab < tabCount; ++tab) {
         if(currentTab != tab) {
            tabs.setEnabledAt(tab, false);
         }
      }

      // The prefix becomes the node's note, and the method always reports success.
      this.owner.setNote(this.prefix);
      return true;
   }
}
