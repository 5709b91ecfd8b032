/*
 * Tanh-style scaling step of a scale dialog: lists numeric attributes with a Boolean selection
 * column at index 9, counts the checked rows, and in isReady maps each checked attribute's min and
 * max through a sigmoid of its standardized value. createPanel builds the sortable table and the
 * selection controls, and createCells collects the index and columns 7 and 8 of checked rows.
 * isReady clones every attribute, rescales the checked clones, builds the result via createResult
 * and installs a TanhScaler and a ScalerAttributeSet on it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class TanhScalePanel extends AbstractResultPanel
{

    @Override
    protected final JPanel createPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        Box v1 = Box.createVerticalBox();
        v1.setBorder(new TitledBorder("Numeric Attributes to Scale"));
        // In this model column 1 is the attribute index, columns 7 and 8 are copied into cells,
        // and column 9 is the selection flag.
        tableModel = new ModelStatsTableModel(this, attributes, selectedIndices);
        statusBar = new SortableTableModel(tableModel);
        table = new JTable(statusBar);
        statusBar.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(size);
        TableColumnModel cm = table.getColumnModel();
        // Widths use integer arithmetic on the current width: a 75-pixel column 0 or 1 gets a
        // maximum of 50, and column 2 a minimum of 150; every column gets the shared header
        // renderer.
        if(cm != null && cm.getColumnCount() > 0)
        {
            TableColumn column = cm.getColumn(0);
            column.setMaxWidth((2 * column.getWidth()) / 3);
            column.setCellRenderer(new HighlightedColumnRenderer(this));
            column = cm.getColumn(1);
            column.setMaxWidth((2 * column.getWidth()) / 3);
            column = cm.getColumn(2);
            column.setMinWidth(2 * column.getWidth());
            column.setCellRenderer(new HighlightedColumnRenderer(this));
            for(int i = 0; i < cm.getColumnCount(); i++)
                cm.getColumn(i).setHeaderRenderer(createHeaderRenderer());

        }
        v1.add(new JScrollPane(table), "Center");
        // Counts checked rows for the Num Selected field, reading model rows 0 to
        // selectedIndices.size()-1.
        columnCount = 0;
        for(int i = 0; i < selectedIndices.size(); i++)
        {
            boolean b = ((Boolean)tableModel.getValueAt(i, 9)).booleanValue();
            if(b)
                columnCount++;
        }

        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
        JPanel p3 = new JPanel();
        p3.setLayout(new GridLayout(1, 2));
        JButton button;
        (button = new JButton("Select All")).addActionListener(new SelectAllAction(this));
        JButton button1;
        (button1 = new JButton("Deselect All")).addActionListener(new DeselectAllAction(this));
        JPanel p4 = new JPanel();
        p4.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JLabel label1 = new JLabel("Num Selected:");
        JPanel p5 = new JPanel();
        p5.setLayout(new FlowLayout(FlowLayout.RIGHT));
        p5.add(label1);
        this.inputField = new JTextField(Integer.toString(this.columnCount), 5);
        this.inputField.setEditable(false);
        JPanel p7;
        (p7 = new JPanel()).add(this.inputField);
        p4.add(p5);
        p4.add(p7);
        JPanel p6;
        (p6 = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        p6.add(button1);
        p6.add(button);
        p4.add(p6);
        p3.add(p4);
        p2.add(p3);
        p1.add(p2, "Center");
        v1.add(p1);
        Box b = Box.createVerticalBox();
        b.add(Box.createVerticalStrut(10));
        b.add(v1);
        p.add(b,"Center");
        return p;
    }

    @Override
    public final void setData(ProjectSettings settings, ProjectSettings otherSettings)
    {
        super.setData(settings, otherSettings);
        // Unlike MainWindow, the table is reloaded before the visibility check, so it picks up new
        // attributes whether or not the options are shown; the scaler pair is rebuilt only when
        // they are visible and a result exists.
        Attribute attrs[] = attributes;
        ArrayList indices = selectedIndices;
        ((ModelStatsTableModel)tableModel).reloadAttributes(attrs, indices);
        if(!options.isVisible())
            return;
        if(this.result != null)
        {
            this.resultPanel = new TanhScaler(this.result);
            this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        }
    }

    /**
     * Passes new attributes and indices straight to the table model's setAttributes.
     */
    @Override
    public final void configure(Attribute attrs[], ArrayList indices)
    {
        ((ModelStatsTableModel)tableModel).setAttributes(attrs, indices);
    }

    @Override
    protected final Object[][] createCells(int rows, int count)
    {
        // Each filled row holds the attribute index and the model's values at columns 7 and 8, in
        // on-screen sorted order. count must be at least the number of checked rows, and unused
        // rows stay null.
        Object cells[][] = new Object[count][3];
        int row = 0;
        for(int viewRow = 0; viewRow < rows; viewRow++)
        {
            int modelRow = statusBar.toModelRow(viewRow);
            boolean selected = ((Boolean)tableModel.getValueAt(modelRow, 9)).booleanValue();
            if(selected)
            {
                int index = ((Integer)tableModel.getValueAt(modelRow, 1)).intValue();
                cells[row][0] = new Integer(index);
                cells[row][1] = tableModel.getValueAt(modelRow, 7);
                cells[row][2] = tableModel.getValueAt(modelRow, 8);
                row++;
            }
        }

        return cells;
    }

    @Override
    public final boolean isReady()
    {
        task.setMessage("");
        ArrayList columns = new ArrayList();
        for(int i = 0; i < this.attributes.length; i++)
        {
            // Clones keep the rescaling away from this.attributes.
            Attribute rc = (Attribute)this.attributes[i].clone();
            columns.add(rc);
        }

        this.cells = this.buildCells();
        // Squash the standardized min and max into (-1, 1)
        for(int i = 0; i < this.cells.length; i++)
        {
            Attribute column = (Attribute)columns.get(((Integer)this.cells[i][0]).intValue());
            double mean = column.getMean();
            double sd = column.getStdDev();
            // A standard deviation at or below 1e-50 is treated as 1, so a constant attribute is
            // divided by 1 instead of by a value near zero.
            if(sd <= 1.0000000000000001E-050D)
                sd = 1.0D;
            // (1 - e^-c)/(1 + e^-c) equals tanh(c/2). Example: mean 20, sd 5 and min 10 give c =
            // -2 and a new min of about -0.762; max 35 gives c = 3 and a new max of about 0.905.
            double c = (column.getMin() - mean) / sd;
            column.setMin((1.0D - Math.exp(-c)) / (1.0D + Math.exp(-c)));
            c = (column.getMax() - mean) / sd;
            column.setMax((1.0D - Math.exp(-c)) / (1.0D + Math.exp(-c)));
        }

        this.extraColumns = columns;
        this.result = (DatasetInfo)createResult();
        options.setNodeModel(this.result);
        allAttributes = new Attribute[this.extraColumns.size()];
        for(int i = 0; i < allAttributes.length; i++)
            allAttributes[i] = (Attribute)this.extraColumns.get(i);

        this.shuffledData.setEntries(allAttributes);
        this.resultPanel = new TanhScaler(this.result);
        this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        ScaleFrame frame = (ScaleFrame)ownerComponent;
        // Stores the dialog's tab pane in this.tabs before its selected title becomes the options'
        // subtitle.
        this.tabs = frame.getTransformTabs();
        int selIdx = this.tabs.getSelectedIndex();
        String title = this.tabs.getTitleAt(selIdx);
        options.setSubtitle(title);
        this.result.setInput(this.shuffledData);
        options.setOutParams(this.shuffledData);
        int tabCount = this.tabs.getTabCount();
        int visTab = this.tabs.getSelectedIndex();
        // Disables every tab except the selected one; the selected tab is left as it was.
        for(int i = 0; i < tabCount; i++)
        {
            boolean doDisable = visTab == i;
            if(!doDisable)
                this.tabs.setEnabledAt(i, doDisable);
        }

        options.setNote(this.title);
        return true;
    }

    @Override
    public final void dispose()
    {
        // The table model releases its resources before its reference is dropped; the sorter and
        // table go next, and the base dispose runs last.
        if(tableModel != null)
        {
            ((ModelStatsTableModel)tableModel).releaseResources();
            tableModel = null;
        }
        statusBar = null;
        table = null;
        super.dispose();
    }
}
