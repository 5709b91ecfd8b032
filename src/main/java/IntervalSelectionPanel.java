/*
 * One discretization tab that lists numeric attributes in a sortable table. There the user checks
 * which ones to bin and sets each one's interval limit, a background DataLoadWorker5 computes cut
 * points for the checked rows, and runCalculation swaps each checked numeric attribute for a
 * nominal one labelled from those cut points. getStartCount starts the worker and sets sorted to
 * false; getTotalCount only applies the limits, takes clones and sets sorted to true. setCount
 * uses that flag to choose which path it finishes. rows, cutPointRows, cutPoints and
 * clonedAttributes are shared between these steps, and a cut point array at position i belongs to
 * the attribute in row i of the rows snapshot.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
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
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

final class IntervalSelectionPanel extends AbstractBinner
{
   protected AttributeTableModel9 attributeModel;
   private String []cutLabels;
   /**
    * One cut point array per checked row, taken from the worker's result in setCount.
    */
   private double [][]cutPoints;
   /**
    * Only the outer array is new; each inner array is the same object as in cutPoints.
    */
   private double [][]cutPointCopy;
   /**
    * Snapshot of rows taken when the worker starts; getTotalCount overwrites rows, so this keeps
    * the row order that matches cutPoints.
    */
   private Object [][]cutPointRows;
   private int count2 = 0;
   protected JSpinner maxIntervalsSpinner;
   private StatusLabel statusReporter;
   protected SwingWorker cutPointWorker;

   /**
    * The prefix, message logger, progress helper and status label are stored for later use in
    * setData, setCount and runCalculation.
    */
   public IntervalSelectionPanel
   (ProjectSettings theData, ProjectSettings otherData,
    FlowNode node, String prefix,
    MessagePanel logger, StoppableProgressPanel helper,
    StatusLabel statusLabel)
   {
      super(theData, otherData, node);
      this.prefix = prefix;
      this.logger = logger;
      this.helper = helper;
      this.statusReporter = statusLabel;
   }

   public final void setData
   (ProjectSettings theData, ProjectSettings otherData)
   {
      logger.setMessage("");
      // Before the owner is marked changed, or while this tab has taken no clones, only the table
      // and the selection are refreshed. Afterwards, the clones taken during calculation are
      // restored into theData first.
      if (!owner.isVisible() || clonedAttributes == null)
      {
         super.setData(theData, otherData);
         // Reloads the table from the current attributes and numeric positions before
         // getTotalCount reads its selection and limit columns.
         attributeModel.reloadData(attributes, numericIndices);
         // getTotalCount takes clones and marks the owner visible, so the next setData call takes
         // the restoring branch below.
         getTotalCount();
         return;
      }

      // The clones are written into theData before theData is passed to the base setData.
      theData.setEntries(clonedAttributes);
      super.setData(theData, otherData);
      attributeModel.reloadData(attributes, numericIndices);

      // A result exists only after runCalculation, so the label mapper is rebuilt only once a run
      // has happened.
      if ((this.result) != null)
      {
         labelMapper = new FilteredNameModel(result, this.otherData);
      }

      ((DiscretizeFrame)component).enableOk();
   }
   
// protected methods
//

   protected final long getStartCount()
   {
      // Tells setCount to fetch and use the worker's cut points instead of only re-enabling OK.
      sorted = false;
      rows = collectSelectedRows
      (numericIndices.size(), countCheckedRows());
      cutPointRows = rows;

      // The label array is sized to the number of cases the frame reports.
      int rowCount = ((DiscretizeFrame)component).getNumCases();
      
      cutLabels = new String[rowCount];

      if (cutPointWorker != null)
      {
         cutPointWorker = null;
      }
      
      cutPointWorker = new DataLoadWorker5
      (false, owner, rows, rowCount, logger);
      
      // The listener is attached before execute so the worker's first progress updates are not
      // missed.
      cutPointWorker.addPropertyChangeListener
      (new ProgressChangeListener(this));
      cutPointWorker.execute();
      
      // Always 0; the worker's result is read later in setCount.
      return 0;
   }
   
   protected final long getTotalCount()
   {
      // Tells setCount that this path has no cut points to collect, so it only re-enables OK.
      sorted = true;
      rows = collectSelectedRows
      (numericIndices.size(), countCheckedRows());
      ((DiscretizeFrame)component).disableOk();

      for (int pos = 0; pos < rows.length; pos++)
      {
         // Column 0 of a row is the attribute's position in attributes and column 1 is its
         // interval limit; for example, {4, 5} sets attributes[4] to at most 5 labels.
         int index = (Integer)rows[pos][0];
         attributes[index].setMaxLabels((Integer)rows[pos][1]);
      }

      // Clones are taken after the limits are set, so setData restores attributes that carry them.
      clonedAttributes = cloneAttributes(attributes);
      
      owner.setVisible(true);
      owner.setProcessed(false);
      ((DiscretizeFrame)component).setStopRequested(false);
      ((DiscretizeFrame)component).setVisible(true);
      return 0;
   }

   public final void setCount(long count)
   {
      this.count = count;
      
      // After getTotalCount there is nothing to read from the worker, so only OK and the frame
      // visibility change.
      if (sorted == true)
      {
         ((DiscretizeFrame)component).enableOk();
         ((DiscretizeFrame)component).setVisible(true);
         return;
      }

      if (cutPointWorker != null)
      {
         cutPoints = ((DataLoadWorker5)cutPointWorker).getResult();
      }

      // A worker that gave no result leaves the panel in the stopped state, with OK untouched.
      if (cutPoints == null)
      {
         logger.showError("Cannot create cut points. ");
         statusReporter.setMessage("Stopped");
         return;
      }

      cutPointCopy = new double[cutPoints.length][];
      for (int pos = 0; pos < cutPointCopy.length; pos++)
      {
         cutPointCopy[pos] = cutPoints[pos];
      }            

      // Limits are applied again so the clones taken next carry the values for the rows that
      // produced these cut points.
      for (int pos = 0; pos < rows.length; pos++)
      {
         int index = (Integer)rows[pos][0];
         attributes[index].setMaxLabels((Integer)rows[pos][1]);
      }
      
      clonedAttributes = cloneAttributes(attributes);

      attributeModel.setData(attributes, numericIndices);
      
      owner.setVisible(true);
      owner.setProcessed(false);
      statusReporter.setMessage("Done");
      ((DiscretizeFrame)component).setCalculating(true);
      ((DiscretizeFrame)component).enableOk();
   }

   protected final JPanel createPanel(Component dialog)
   {
      JPanel panel = new JPanel(new BorderLayout());
      // Stored first because initTable and the later casts to DiscretizeFrame go through this
      // field.
      this.component = dialog;
      
      // The list comes from setRules; AttributeSplitter fills it with the positions of the numeric
      // attributes.
      numericIndices = data.getRules();
      
      // create table
      /////////////////////////////////////////////////////////////

      JPanel northPanel = new JPanel(new BorderLayout());
      northPanel.setBorder
      (new TitledBorder(BorderFactory.createEmptyBorder(),
       "Numeric Attributes to Discretize"));
      // Must run before countSelectedAttributes and applyTableIntervals, which both read the model
      // it creates.
      initTable();
      JScrollPane scrollPane = new JScrollPane(table);
      northPanel.add(scrollPane, BorderLayout.CENTER);
      // Sets index to the checked-row count, which the read-only field below then shows.
      countSelectedAttributes();

      //create select attribute panel
      ///////////////////////////////////////////////////////////////
      
      JPanel outerPanel = new JPanel();
      outerPanel.setLayout(new BorderLayout());
      JPanel optionsPanel = new JPanel();
      optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));

      // select all row
      ///////////////////////////////////////////////////////////////////
      
      JPanel row1Panel = new JPanel(new BorderLayout());
      
      JButton selectAllButton = new JButton("Select All");
      selectAllButton.addActionListener(new SelectAllListener3(this));
      JButton deselectAllButton = new JButton("Deselect All");
      deselectAllButton.addActionListener(new DeselectAllListener3(this));
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(deselectAllButton);
      buttonPanel.add(selectAllButton);
      JLabel numSelectedLabel = new JLabel("Num Selected: ");
      JPanel numSelectedPanel = new JPanel();
      numSelectedPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      numSelectedPanel.add(numSelectedLabel);
      this.minField = new JTextField
      (Integer.toString(this.index), 5);
      this.minField.setEditable(false);
      JPanel fieldPanel = new JPanel();
      fieldPanel.add(this.minField);
      JPanel eastPanel = new JPanel();
      eastPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      eastPanel.add(numSelectedPanel);
      eastPanel.add(fieldPanel);
      eastPanel.add(buttonPanel);
      row1Panel.add(eastPanel, BorderLayout.EAST);
      
      optionsPanel.add(row1Panel);
      outerPanel.add(optionsPanel, BorderLayout.CENTER);
      northPanel.add(outerPanel, BorderLayout.SOUTH);
      // Pushes each row's interval limit from column 7 into the matching attribute before the user
      // edits anything.
      applyTableIntervals();
      TableRowClickListener rowClickListener = new TableRowClickListener(this);
      table.addMouseListener(rowClickListener);

      JPanel centerPanel = new JPanel();
      centerPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));
      JPanel labelPanel = this.createLabelPanel();
      
      // max intervals row
      ////////////////////////////////////////////////////////////////////
      
      JLabel maxLabel = new JLabel("Max Num Intervals:");
      JPanel maxLabelPanel = new JPanel();
      maxLabelPanel.add(maxLabel);

      JPanel spinnerPanel = new JPanel();
      // The spinner starts at the data's maximum row setting, with a floor of 2, no ceiling and a
      // step of 1; a start value below 2 makes the SpinnerNumberModel constructor throw.
      SpinnerNumberModel model = new SpinnerNumberModel(
         new Integer(this.data.getMaxRows()),
         new Integer(2), null, new Integer(1));
      this.maxIntervalsSpinner = new JSpinner(model);
      // Width is fixed at 50 pixels while the default height is kept.
      java.awt.Dimension size = new java.awt.Dimension(50,
         this.maxIntervalsSpinner.getPreferredSize().height);
      this.maxIntervalsSpinner.setPreferredSize(size);
      this.maxIntervalsSpinner.addChangeListener
      (new SpinnerChangeListener2(this, model));
      spinnerPanel.add(this.maxIntervalsSpinner);
      
      JPanel optionsRow = new JPanel();
      optionsRow.add(maxLabelPanel);
      optionsRow.add(spinnerPanel);
      
      centerPanel.add(labelPanel);
      centerPanel.add(optionsRow);

      ////////////////////////////////////////////
      
      panel.add(centerPanel, BorderLayout.NORTH);
      panel.add(northPanel, BorderLayout.CENTER);

      return panel;
   }

   /**
    * Builds the model, the table and a row sorter over it, then sizes the first three columns from
    * their current widths. With the default width of 75 pixels, columns 0 and 1 are capped at 50
    * and column 2 is at least 150. Column 0 also gets the selection renderer, and every header
    * gets the renderer from createRenderer.
    */
   private void initTable()
   {
      attributeModel = new AttributeTableModel9(this,attributes,numericIndices);
      table = new JTable(attributeModel);
      table.setFillsViewportHeight(true);
      rowSorter = new TableRowSorter<AttributeTableModel9>(attributeModel);
      table.setRowSorter(rowSorter);
      TableColumnModel columnModel = table.getColumnModel();
      if (columnModel != null && columnModel.getColumnCount() > 0)
      {
         TableColumn column = columnModel.getColumn(0);
         column.setMaxWidth(2*column.getWidth()/3);
         column.setCellRenderer(new SelectionHeaderRenderer(this));
         column = columnModel.getColumn(1);
         column.setMaxWidth(2*column.getWidth()/3);
         column = columnModel.getColumn(2);
         column.setMinWidth(2*column.getWidth());
         Dimension size = new Dimension(500,130);
         table.setPreferredScrollableViewportSize(size);
         for (int pos = 0; pos < columnModel.getColumnCount(); pos++)
         {
            columnModel.getColumn(pos).setHeaderRenderer(createRenderer());
         }
      }
   }

   private void countSelectedAttributes()
   {
      boolean selected;
      index = 0;
      for (int pos = 0; pos < numericIndices.size(); pos++)
      {
         // Column 8 of the model holds the selection flag; rows are read in model order, one per
         // numeric attribute.
         selected = (Boolean)attributeModel.getValueAt(pos, 8);
         if (selected == true)
         {
            index++;
         }
      }
   }
   
   private void applyTableIntervals()
   {
      int maxLabels;
      int index;
      for (int pos = 0; pos < numericIndices.size(); pos++)
      {
         // Column 7 holds the row's interval limit, and numericIndices maps model row pos to the
         // attribute's position.
         maxLabels = (Integer) attributeModel.getValueAt(pos, 7);
         index = (Integer)numericIndices.get(pos);
         attributes[index].setMaxLabels(maxLabels);
      }
   }

   /**
    * Walks attributes in order, so the result keeps the original attribute order. A numeric
    * attribute whose position appears in column 0 of rows becomes a new nominal attribute built
    * from the matching cut points; other numeric attributes and nominal attributes are added
    * unchanged. Attributes that are neither numeric nor of type nominal are left out. For example,
    * with rows {{3, 5}}, attribute 3 is replaced by a nominal copy using cutPoints[0] and at most
    * 5 labels.
    */
   private ArrayList buildAttributeList()
   {
      selection = new ArrayList<Attribute>();
      int rowIndex;
      boolean found;
      double []cutPointSet;
      Attribute holder;
      for (int pos = 0; pos < attributes.length; pos++)
      {
         if (attributes[pos].isNumeric() == true)
         {
            found = false;
            rowIndex = -1;
            for (int pos2 = 0;
                 pos2 < rows.length && found == false;
                 pos2++)
            {
               if ((Integer)rows[pos2][0] == pos)
               {
                  found = true;
                  rowIndex = pos2;
               }
            }
   
            // rows[i] and cutPoints[i] must describe the same attribute. runCalculation restores
            // the rows captured when the worker was started.
            if (rowIndex >= 0) // discretize this attribute
            {
               cutPointSet = cutPoints[rowIndex];
               holder = new Attribute(attributes[pos].getName(), "nominal");
               holder.setMaxLabels((Integer)rows[rowIndex][1]);
               // use the cut points to create the interval labels
               String []labels = formatBreaks(cutPointSet);
               holder.setLabels(labels);
               // The cut points become the sorted values and the same formatted labels are used as
               // both labels and value names.
               holder.setSortedValues(cutPointSet);
               holder.setValueNames(labels);
               holder.resetCounts();
               selection.add(holder);
            }
            else // add as it is
            {
               selection.add(attributes[pos]);
            }
         }
         else if (attributes[pos].getType().equalsIgnoreCase("nominal"))
         {
            selection.add(attributes[pos]);
         }
      }
      return selection;
   }

   /**
    * Walks the table in view order and converts each view row to its model row, so the result
    * follows the current sort. selectedRowCount must equal the number of checked rows, since the
    * array is sized to it and filled one entry per checked row. For example, if the table is
    * sorted so that model rows 2 and 0 are shown first and both are checked, the result lists row
    * 2's index and limit before row 0's.
    */
   private Object [][]collectSelectedRows(int length, int selectedRowCount)
   {
      Object [][]rows = new Object[selectedRowCount][2];
      boolean selected;
      int index;
      int row = 0;
      
      for (int pos = 0; pos < length; pos++)
      {
         int modelRow = rowSorter.convertRowIndexToModel(pos);
         selected = (Boolean)attributeModel.getValueAt(modelRow, 8);
         if (selected == true)
         {
            index = (Integer)attributeModel.getValueAt(modelRow, 1);
            rows[row][0] = new Integer(index);
            rows[row][1] =
               (Integer)attributeModel.getValueAt(modelRow, 7);
            row++;
         }
      }
      
      return rows;
   }
   
   public final void clear()
   {
      if (attributeModel != null)
      {
         // The model is released through its static release method before the reference is
         // dropped.
         AttributeTableModel9.release(attributeModel);
         attributeModel = null;
      }

      if (cutLabels != null)
      {
         for (int i = 0; i < cutLabels.length; i++)
         {
            cutLabels[i] = null;
         }
         cutLabels = null;
      }

      if (cutPoints != null)
      {
         for (int i = 0; i < cutPoints.length; i++)
         {
            cutPoints[i] = null;
         }
         cutPoints = null;
      }

      if (cutPointCopy != null)
      {
         for (int i = 0; i < cutPointCopy.length; i++)
         {
            cutPointCopy[i] = null;
         }
         cutPointCopy = null;
      }

      maxIntervalsSpinner = null;
      
      // The base class is cleared last, after this panel's own arrays are released.
      super.clear();
   }

   /**
    * Counts checked rows by reading the selection flag in column 8 of every model row.
    */
   private int countCheckedRows()
   {
      int rowCount = attributeModel.getRowCount();
      boolean selected;
      int count = 0;
      
      for (int pos = 0; pos < rowCount; pos++)
      {
         selected = (Boolean)attributeModel.getValueAt(pos, 8);
         if (selected == true)
         {
            count++;
         }
      }

      return count;
   }

   public final boolean runCalculation() throws IOException
   {
      // cutPoints is set only by setCount after the worker finishes, so running before that fails
      // here.
      if (cutPoints == null)
      {
         throw new IOException("Cut points are null.");
      }

      JTabbedPane tabs = ((DiscretizeFrame)component).getTabs();
      int tabPos = tabs.getSelectedIndex();
      String tabTitle = tabs.getTitleAt(tabPos);
      owner.setSubtitle(tabTitle);
      logger.setMessage("");

      // Must precede buildAttributeList, which matches rows to cutPoints by position.
      rows = cutPointRows;

      // build temp attribute list w/ selected numerics converted to nominal
      selection = buildAttributeList();
      
      // The viewer is created from the converted selection; a null viewer ends the run with an
      // IOException.
      result = createViewer();
      if (result == null)
      {
         throw new IOException("IO Error in Eq Freq Discretizer.");
      }
      owner.setNodeModel(result);
      
      // set up backup attributes
      backup = new Attribute[selection.size()];
      for (int pos = 0; pos < backup.length; pos++)
      {
         backup[pos] = (Attribute) selection.get(pos);
      }

      // otherData now holds the converted attribute list and becomes the viewer's input and the
      // owner's output settings.
      otherData.setEntries(backup);
      
      labelMapper = new FilteredNameModel(result, otherData);
      
      result.setInput(otherData);
      owner.setOutParams(otherData);
      
      int tabCount = tabs.getTabCount();
      int selectedTab = tabs.getSelectedIndex();
      // Every tab except the selected one is disabled, so the discretization method can no longer
      // be switched after a run.
      for (int pos = 0; pos < tabCount; pos++)
      {
         if (selectedTab != pos)
         {
            tabs.setEnabledAt(pos, false);
         }
      }

      owner.setNote(prefix);

      return true;
   }
}
