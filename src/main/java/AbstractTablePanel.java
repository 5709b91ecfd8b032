/*
 * Base for panels that show per-attribute tables. A subclass supplies createPanel, run, cancel,
 * setLimit, refresh and rebuild, while this class holds the shared state. Each of the two build
 * methods first copies the relation name, rules, selected index and entries out of a
 * ProjectSettings, then calls createPanel, so subclass layout code can read those fields.
 * showValueTable and showStatistics put a new model behind a sortable wrapper on the existing
 * table, which must already be set, and restyle its columns. reset clears the held attributes and
 * nulls the data, model and component references.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

abstract class AbstractTablePanel extends AttributeSelector {
   /**
    * Current and base settings. The build methods and setInputs set them, and reset nulls them.
    */
   protected ProjectSettings dataSet = null;
   protected ProjectSettings baseDataSet = null;
   protected ArrayList pendingItems = null;
   protected Component parentComponent = null;
   protected Attribute[] dataAttributes = null;
   /**
    * One formatter shared by the panel. The build methods cap it at two fraction digits.
    */
   protected NumberFormat numberFormat = NumberFormat.getNumberInstance();
   protected FlowNode controller = null;
   protected FileChooserPanel options = null;
   protected Refreshable tableModel = null;
   protected ArrayList selectedAttributes = null;
   protected JTable table = null;
   protected int rowOffset = 0;
   protected String relationName;
   protected StoppableProgressPanel progressPanel;
   protected MessagePanel messagePanel;
   protected StatusLabel statusLabel;
   /**
    * Index read from the settings' getSelectedIndex. It stays -1 until a build method or setInputs
    * assigns it.
    */
   protected int classIndex;

   protected TreeNode filter;
   protected Attribute[] originalAttributes;
   protected boolean enabled;
   protected ArrayList cachedAttributes;

   AbstractTablePanel() {
      // the font is created but not kept
      new Font("SansSerif", Font.PLAIN, 12);
      this.relationName = null;
      this.progressPanel = null;
      this.messagePanel = null;
      this.classIndex = -1;
      this.cachedAttributes = null;
   }

   protected abstract JPanel createPanel();

   /**
    * Used when the caller has a stoppable progress panel. It stores that panel in progressPanel
    * and leaves parentComponent untouched. Every field createPanel may read is assigned before the
    * call.
    */
   final JPanel buildPanelWithSelector(ProjectSettings data, ProjectSettings baseData, FlowNode node, StoppableProgressPanel selector) {
      this.dataSet = data;
      this.baseDataSet = baseData;
      this.relationName = data.getPrefix();
      this.selectedAttributes = data.getRules();
      this.classIndex = data.getSelectedIndex();
      new ArrayList();
      this.controller = node;
      this.progressPanel = selector;
      this.dataAttributes = data.getEntries();
      // With at most two fraction digits, 3.14159 formats as 3.14.
      this.numberFormat.setMaximumFractionDigits(2);
      return this.createPanel();
   }

   /**
    * Works like buildPanelWithSelector, but keeps a parent component instead of a progress panel.
    */
   final JPanel buildPanelWithComponent(ProjectSettings data, ProjectSettings baseData, FlowNode node, Component component) {
      this.dataSet = data;
      this.baseDataSet = baseData;
      this.relationName = data.getPrefix();
      this.selectedAttributes = data.getRules();
      this.classIndex = data.getSelectedIndex();
      new ArrayList();
      this.parentComponent = component;
      this.controller = node;
      this.dataAttributes = data.getEntries();
      this.numberFormat.setMaximumFractionDigits(2);
      return this.createPanel();
   }

   /**
    * Does nothing once the controller reports processed, so a finished node keeps the data it ran
    * on. A build method must have set controller first, or this throws.
    */
   public void setInputs(ProjectSettings data, ProjectSettings baseData) {
      if (!this.controller.isProcessed()) {
         this.dataSet = data;
         this.baseDataSet = baseData;
         this.dataAttributes = data.getEntries();
         // The selection is rebuilt from scratch and holds only numeric entries. It replaces the
         // rules list that a build method took from the settings.
         this.selectedAttributes = new ArrayList();

         for(int i = 0; i < this.dataAttributes.length; ++i) {
            if (this.dataAttributes[i].isNumeric()) {
               this.selectedAttributes.add(this.dataAttributes[i]);
            }
         }

         this.classIndex = data.getSelectedIndex();
         new ArrayList();
      }

   }

   /**
    * Returns a new array of element-wise clones, so clearing the copies leaves the source
    * attributes untouched. A null element throws.
    */
   protected static Attribute[] cloneAttributes(Attribute[] source) {
      Attribute[] copies = new Attribute[source.length];

      for(int i = 0; i < copies.length; ++i) {
         copies[i] = (Attribute)source[i].clone();
      }

      return copies;
   }

   /**
    * Teardown: attribute arrays and lists are cleared before being dropped. numberFormat is nulled
    * too, so the build methods cannot run again afterwards unless a new formatter is assigned.
    */
   public void reset() {
      this.dataSet = null;
      this.baseDataSet = null;
      int i;
      if (this.attributes != null) {
         for(i = 0; i < this.attributes.length; ++i) {
            this.attributes[i].clear();
         }

         this.attributes = null;
      }

      if (this.pendingItems != null) {
         for(i = 0; i < this.pendingItems.size(); ++i) {
            this.pendingItems.remove(i);
         }

         this.pendingItems = null;
      }

      this.parentComponent = null;
      if (this.dataAttributes != null) {
         for(i = 0; i < this.dataAttributes.length; ++i) {
            this.dataAttributes[i].clear();
         }

         this.dataAttributes = null;
      }

      this.numberFormat = null;
      this.controller = null;
      this.options = null;
      // The model is emptied through its own clear before the reference is dropped.
      if (this.tableModel != null) {
         this.tableModel.clear();
         this.tableModel = null;
      }

      if (this.selectedAttributes != null) {
         for(i = 0; i < this.selectedAttributes.size(); ++i) {
            this.selectedAttributes.remove(i);
         }

         this.selectedAttributes = null;
      }

      this.table = null;
      this.relationName = null;
      this.progressPanel = null;
      this.messagePanel = null;
      this.filter = null;
      if (this.originalAttributes != null) {
         for(i = 0; i < this.originalAttributes.length; ++i) {
            this.originalAttributes[i].clear();
         }

         this.originalAttributes = null;
      }

   }

   public abstract void run() throws InterruptedException;

   /**
    * Does nothing when valueCount is 0 or attributeIndex is -1. Otherwise table must be non-null
    * and the new model must have at least five columns, since columns 0 and 2 to 4 are styled by
    * index.
    */
   protected final void showValueTable(ProjectSettings data, int attributeIndex, int valueCount) {
      if (valueCount != 0) {
         if (attributeIndex != -1) {
            Attribute[] entries = data.getEntries();
            Color color;
            // Numeric attributes render column 4 in the numeric colour; all others use the nominal
            // one.
            if (entries[attributeIndex].isNumeric()) {
               color = DataUtils.NUMERIC_COLOR;
            } else {
               color = DataUtils.NOMINAL_COLOR;
            }

            if (this.tableModel != null) {
               this.tableModel = null;
            }

            this.tableModel = new ValueCountTableModel(data, attributeIndex, this.selectedAttributes, valueCount);
            // The sortable wrapper sits between table and model. Passing it the header lets header
            // clicks sort.
            SortableTableModel sortModel = new SortableTableModel((ValueCountTableModel)this.tableModel);
            this.table.setModel(sortModel);
            sortModel.setTableHeader(this.table.getTableHeader());
            TableColumnModel columnModel = this.table.getColumnModel();
            TableColumn firstColumn = columnModel.getColumn(0);
            // Integer division sets each cap from the current width. A 75-pixel column gets a
            // maximum of 375/8 = 46, and 7/8 of 75 gives 65.
            firstColumn.setMaxWidth(5 * firstColumn.getWidth() / 8);
            TableColumn thirdColumn = columnModel.getColumn(2);
            thirdColumn.setMaxWidth(7 * thirdColumn.getWidth() / 8);
            TableColumn fourthColumn = columnModel.getColumn(3);
            fourthColumn.setMaxWidth(7 * fourthColumn.getWidth() / 8);
            columnModel.getColumn(4).setCellRenderer(new ValueCellRenderer(this, 4, color));

            for(int i = 0; i < columnModel.getColumnCount(); ++i) {
               // Each column gets its own header renderer from createHeaderRenderer.
               columnModel.getColumn(i).setHeaderRenderer(this.createHeaderRenderer());
            }

            ((ValueCountTableModel)this.tableModel).fireTableDataChanged();
            this.table.repaint();
         }
      }
   }

   /**
    * The header text is centred.
    */
   protected final TableCellRenderer createHeaderRenderer() {
      // A fresh renderer is made per call, so columns do not share one instance.
      HeaderCellRenderer6 renderer = new HeaderCellRenderer6(this);
      renderer.setHorizontalAlignment(SwingConstants.CENTER);
      return renderer;
   }

   /**
    * Differs from showValueTable in three ways: there is no count check, the colour comes from the
    * attribute itself, and styling is skipped when the model has no columns. A non-empty model
    * must still have at least five columns.
    */
   final void showStatistics(ProjectSettings data, int attributeIndex) {
      if (attributeIndex != -1) {
         Attribute[] entries = data.getEntries();
         Color color = entries[attributeIndex].getColor();
         if (this.tableModel != null) {
            this.tableModel = null;
         }

         this.tableModel = new FrequencyTableModel(entries, attributeIndex, this.relationName);
         SortableTableModel sortModel = new SortableTableModel((FrequencyTableModel)this.tableModel);
         this.table.setModel(sortModel);
         sortModel.setTableHeader(this.table.getTableHeader());
         TableColumnModel columnModel = this.table.getColumnModel();
         if (columnModel.getColumnCount() > 0) {
            TableColumn firstColumn = columnModel.getColumn(0);
            firstColumn.setMaxWidth(5 * firstColumn.getWidth() / 8);
            TableColumn thirdColumn = columnModel.getColumn(2);
            thirdColumn.setMaxWidth(7 * thirdColumn.getWidth() / 8);
            TableColumn fourthColumn = columnModel.getColumn(3);
            fourthColumn.setMaxWidth(7 * fourthColumn.getWidth() / 8);

            for(int i = 0; i < columnModel.getColumnCount(); ++i) {
               columnModel.getColumn(i).setHeaderRenderer(this.createHeaderRenderer());
            }

            columnModel.getColumn(4).setCellRenderer(new ValueCellRenderer(this, 4, color));
         }

         // validate lays out the table again after the model swap.
         this.table.validate();
      }
   }

   /**
    * Records the flag in enabled before passing the limit to the subclass's setLimit, so that
    * method can read it.
    */
   public final void updateProgress(long limit, boolean flag) {
      this.enabled = flag;
      this.setLimit(limit);
   }

   protected abstract void cancel();

   @Override
   public abstract void setLimit(long limit);

   public abstract void refresh();

   public abstract void rebuild();
}
