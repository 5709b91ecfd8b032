/*
 * Panel that rescales selected numeric attributes with a logistic curve. createPanel builds a
 * sortable attribute table whose column 9 marks selection, select and deselect buttons, and a
 * spinner for the scaling parameter. isReady reads the ticked rows through createCells and
 * rewrites the min and max of cloned attributes. It then builds a result from the clones, passes
 * it and the shuffled data to options, and disables every tab except the current one. setData
 * reloads the table and, once options is processed, rebuilds the scaler from the earlier result.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

final class ScalingPanel3 extends AbstractResultPanel {
   private JSpinner scaleSpinner;

   @Override
   public final void setData(ProjectSettings data, ProjectSettings baseData) {
      // The base class refreshes attributes and selectedIndices first, and the table reload then
      // uses them.
      super.setData(data, baseData);
      ((ModelStatsTableModel)this.tableModel).reloadAttributes(this.attributes, this.selectedIndices);
      // After a run, the scaler and attribute set are rebuilt around the saved result so they
      // match the new data.
      if (this.options.isProcessed() && this.result != null) {
         this.resultPanel = new SoftMaxScaler(this.result);
         this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
      }

   }

   @Override
   public final void configure(Attribute[] attributes, ArrayList indices) {
      ((ModelStatsTableModel)this.tableModel).setAttributes(attributes, indices);
   }

   @Override
   public final boolean isReady() {
      this.task.setMessage("");
      // Clones leave the original attributes' min and max unchanged.
      ArrayList copies = new ArrayList();

      for(int i = 0; i < this.attributes.length; ++i) {
         copies.add((Attribute)this.attributes[i].clone());
      }

      this.cells = this.buildCells();
      this.score = ((Float)this.scaleSpinner.getValue()).floatValue();
      // A zero parameter would divide by zero below, so it is treated as 1. The spinner has no
      // bounds, so zero can be entered.
      if (this.score == 0.0D) {
         this.score = 1.0D;
      }

      // logistic (softmax) scaling of each selected attribute's range
      for(int i = 0; i < this.cells.length; ++i) {
         Attribute attribute = (Attribute)copies.get((Integer)this.cells[i][0]);
         double mean = attribute.getMean();
         double stdDev = attribute.getStdDev();
         // A near-zero spread, such as a constant attribute's, is replaced by 1 to keep the
         // quotient finite.
         if (stdDev <= 1.0E-50D) {
            stdDev = 1.0D;
         }

         // Each bound maps to 1/(1+exp(-(x-mean)/(score*stdDev))). With mean 50, stdDev 10 and
         // score 2, a min of 30 gives 1/(1+e), about 0.269, and a value at the mean gives 0.5.
         attribute.setMin(1.0D / (1.0D + Math.exp(-((attribute.getMin() - mean) / (this.score * stdDev)))));
         attribute.setMax(1.0D / (1.0D + Math.exp(-((attribute.getMax() - mean) / (this.score * stdDev)))));
      }

      this.extraColumns = copies;
      this.result = (DatasetInfo)this.createResult();
      this.options.setNodeModel(this.result);
      this.allAttributes = new Attribute[this.extraColumns.size()];

      for(int i = 0; i < this.allAttributes.length; ++i) {
         this.allAttributes[i] = (Attribute)this.extraColumns.get(i);
      }

      // The shuffled data gets the full clone set, so unselected attributes pass through unchanged
      // alongside the rescaled ones.
      this.shuffledData.setEntries(this.allAttributes);
      JTabbedPane tabs = ((ScaleFrame)this.ownerComponent).getTransformTabs();
      int selectedIndex = tabs.getSelectedIndex();
      String title = tabs.getTitleAt(selectedIndex);
      this.options.setSubtitle(title);
      this.resultPanel = new SoftMaxScaler(this.result);
      this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
      this.result.setInput(this.shuffledData);
      this.options.setOutParams(this.shuffledData);
      int tabCount = tabs.getTabCount();
      int currentIndex = tabs.getSelectedIndex();

      // Once a transform is ready, only the current tab stays enabled.
      for(int i = 0; i < tabCount; ++i) {
         if (currentIndex != i) {
            tabs.setEnabledAt(i, false);
         }
      }

      this.options.setNote(this.title);
      return true;
   }

   @Override
   protected final Object[][] createCells(int rowCount, int selectedCount) {
      Object[][] cells = new Object[selectedCount][3];
      int cellRow = 0;

      for(int row = 0; row < rowCount; ++row) {
         int modelRow = this.statusBar.toModelRow(row);
         boolean selected = (Boolean)this.tableModel.getValueAt(modelRow, 9);
         if (selected) {
            int attributeIndex = (Integer)this.tableModel.getValueAt(modelRow, 1);
            cells[cellRow][0] = new Integer(attributeIndex);
            cells[cellRow][1] = this.tableModel.getValueAt(modelRow, 7);
            cells[cellRow][2] = this.tableModel.getValueAt(modelRow, 8);
            ++cellRow;
         }
      }

      return cells;
   }

   @Override
   protected final JPanel createPanel() {
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());
      Box attributeBox = Box.createVerticalBox();
      attributeBox.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), "Numeric Attributes to Scale"));
      // The sortable wrapper is kept in statusBar, which createCells uses to map view rows back to
      // model rows.
      this.tableModel = new ModelStatsTableModel(this, this.attributes, this.selectedIndices);
      this.statusBar = new SortableTableModel(this.tableModel);
      this.table = new JTable(this.statusBar);
      this.statusBar.setTableHeader(this.table.getTableHeader());
      this.table.setPreferredScrollableViewportSize(this.size);
      TableColumnModel columnModel = this.table.getColumnModel();
      if (columnModel != null && columnModel.getColumnCount() > 0) {
         TableColumn firstColumn = columnModel.getColumn(0);
         // Columns 0 and 1 are capped at two thirds of their width, and column 2 gets at least
         // double its width. A 75-pixel column gets a maximum of 50 or a minimum of 150.
         firstColumn.setMaxWidth(2 * firstColumn.getWidth() / 3);
         HeaderHighlightRenderer firstRenderer = new HeaderHighlightRenderer(this);
         firstColumn.setCellRenderer(firstRenderer);
         TableColumn secondColumn = columnModel.getColumn(1);
         secondColumn.setMaxWidth(2 * secondColumn.getWidth() / 3);
         TableColumn thirdColumn = columnModel.getColumn(2);
         thirdColumn.setMinWidth(2 * thirdColumn.getWidth());
         HeaderHighlightRenderer thirdRenderer = new HeaderHighlightRenderer(this);
         thirdColumn.setCellRenderer(thirdRenderer);

         for(int i = 0; i < columnModel.getColumnCount(); ++i) {
            columnModel.getColumn(i).setHeaderRenderer(this.createHeaderRenderer());
         }
      }

      JScrollPane scrollPane = new JScrollPane(this.table);
      attributeBox.add(scrollPane, "Center");
      this.columnCount = 0;

      // Counts ticked rows in model order to fill the read-only count field.
      for(int row = 0; row < this.selectedIndices.size(); ++row) {
         boolean selected = (Boolean)this.tableModel.getValueAt(row, 9);
         if (selected) {
            ++this.columnCount;
         }
      }

      JPanel selectionArea = new JPanel();
      selectionArea.setLayout(new BorderLayout());
      JPanel stackPanel = new JPanel();
      stackPanel.setLayout(new BoxLayout(stackPanel, BoxLayout.Y_AXIS));
      JPanel gridPanel = new JPanel();
      gridPanel.setLayout(new GridLayout(1, 2));
      JButton selectAllButton = new JButton("Select All");
      selectAllButton.addActionListener(new SelectAllListener10(this));
      JButton deselectAllButton = new JButton("Deselect All");
      deselectAllButton.addActionListener(new DeselectAllListener6(this));
      JPanel selectionPanel = new JPanel();
      selectionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      JLabel countLabel = new JLabel("Num Selected:");
      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      labelPanel.add(countLabel);
      this.inputField = new JTextField(Integer.toString(this.columnCount), 5);
      this.inputField.setEditable(false);
      JPanel fieldPanel = new JPanel();
      fieldPanel.add(this.inputField);
      selectionPanel.add(labelPanel);
      selectionPanel.add(fieldPanel);
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(deselectAllButton);
      buttonPanel.add(selectAllButton);
      selectionPanel.add(buttonPanel);
      gridPanel.add(selectionPanel);
      stackPanel.add(gridPanel);
      selectionArea.add(stackPanel, "Center");
      attributeBox.add(selectionArea);
      Box contentBox = Box.createVerticalBox();
      contentBox.add(Box.createVerticalStrut(10));
      JPanel optionsPanel = new JPanel();
      optionsPanel.setBorder(BorderFactory.createTitledBorder("Select Options"));
      JLabel scaleLabel = new JLabel("Scaling Parameter:");
      JPanel spinnerPanel = new JPanel();
      // Values are Floats starting at 2.0 with step 1.0 and no bounds. isReady relies on this when
      // it casts the value to Float.
      SpinnerNumberModel spinnerModel = new SpinnerNumberModel(new Float(2.0), null, null, new Float(1.0));
      this.scaleSpinner = new JSpinner(spinnerModel);
      this.scaleSpinner.addChangeListener(new TableChangeListener(this));
      this.scaleSpinner.setPreferredSize(new Dimension(50, this.scaleSpinner.getPreferredSize().height));
      spinnerPanel.add(this.scaleSpinner);
      optionsPanel.add(scaleLabel);
      optionsPanel.add(spinnerPanel);
      JPanel optionsBox = optionsPanel;
      contentBox.add(Box.createVerticalStrut(15));
      contentBox.add(optionsBox);
      contentBox.add(Box.createVerticalStrut(5));
      contentBox.add(attributeBox);
      mainPanel.add(contentBox, "Center");
      return mainPanel;
   }

   @Override
   public final void dispose() {
      this.scaleSpinner = null;
      if (this.tableModel != null) {
         ((ModelStatsTableModel)this.tableModel).releaseResources();
         this.tableModel = null;
      }

      this.statusBar = null;
      this.table = null;
      super.dispose();
   }
}
