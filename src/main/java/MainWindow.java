/*
 * Decimal-scaling step of a scale dialog: lists numeric attributes with a Boolean selection column
 * at index 6, counts the checked rows, and in isReady divides each checked attribute's min and max
 * by a power of ten. createPanel builds the sortable table and the selection controls, and
 * createCells turns checked rows, in view order, into attribute indices. isReady clones all
 * attributes, rescales the checked clones, builds the result through createResult and installs a
 * DecimalScaler and a ScalerAttributeSet on it. setData rebuilds that pair from an existing result
 * when the options are visible.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class MainWindow extends AbstractResultPanel
{

    @Override
    protected final JPanel createPanel()
    {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        Box v1 = Box.createVerticalBox();
        v1.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(), "Numeric Attributes to Scale"));
        // In this model column 1 holds the attribute index and column 6 the selection flag;
        // createPanel, createCells and isReady all read those positions.
        tableModel = new AttributeTableModel17(this, attributes, selectedIndices);
        statusBar = new SortableTableModel(tableModel);
        table = new JTable(statusBar);
        TableColumnModel cm = table.getColumnModel();
        // Widths come from integer arithmetic on the current width: a 75-pixel column 0 or 1 gets
        // a maximum of 50, and column 2 a minimum of 150. The loop gives every column the shared
        // header renderer.
        if(cm != null && cm.getColumnCount() > 0)
        {
            TableColumn column = cm.getColumn(0);
            column.setMaxWidth((2 * column.getWidth()) / 3);
            column.setCellRenderer(new ErrorHighlightRenderer(this));
            column = cm.getColumn(1);
            column.setMaxWidth((2 * column.getWidth()) / 3);
            column = cm.getColumn(2);
            column.setMinWidth(2 * column.getWidth());
            column.setCellRenderer(new ErrorHighlightRenderer(this));
            for(int i = 0; i < cm.getColumnCount(); i++)
                cm.getColumn(i).setHeaderRenderer(createHeaderRenderer());

        }
        statusBar.setTableHeader(table.getTableHeader());
        table.setPreferredScrollableViewportSize(size);
        v1.add(new JScrollPane(table), "Center");
        // Counts checked rows for the Num Selected field, reading model rows 0 to
        // selectedIndices.size()-1, so that list must not be longer than the model.
        columnCount = 0;
        for(int i = 0; i < selectedIndices.size(); i++)
        {
            boolean b = ((Boolean)tableModel.getValueAt(i, 6)).booleanValue();
            if(b)
                columnCount++;
        }

        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        JPanel p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
        JPanel p3 = new JPanel();
        p3.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton button;
        (button = new JButton("Select All")).addActionListener(new SelectAllListener6(this));
        JButton button1;
        (button1 = new JButton("Deselect All")).addActionListener(new SelectNoneListener(this));
        JLabel label1 = new JLabel("Num Selected:");
        JPanel p6;
        (p6 = new JPanel()).setLayout(new FlowLayout(FlowLayout.RIGHT));
        p6.add(label1);
        // Shows the count taken above; it is not editable, so only code changes it.
        this.inputField = new JTextField(Integer.toString(this.columnCount), 5);
        this.inputField.setEditable(false);
        JPanel p5;
        (p5 = new JPanel()).add(this.inputField);
        JPanel p4;
        (p4 = new JPanel()).setLayout(new FlowLayout(FlowLayout.LEFT));
        p4.add(button1);
        p4.add(button);
        p3.add(p6);
        p3.add(p5);
        p3.add(p4);
        p2.add(p3);
        p1.add(p2, BorderLayout.CENTER);
        v1.add(p1);
        Box v;
        (v = Box.createVerticalBox()).add(Box.createVerticalStrut(10));
        v.add(v1);
        p.add(v, BorderLayout.CENTER);
        return p;
    }

    @Override
    public final void setData(ProjectSettings settings, ProjectSettings otherSettings)
    {
        super.setData(settings, otherSettings);
        // While the options view is hidden, the table is refreshed with the new attributes and
        // nothing else runs. When it is visible, the table keeps its rows and only the scaler pair
        // is rebuilt, and only once a result exists.
        if(!options.isVisible())
        {
            ((AttributeTableModel17)tableModel).refresh(attributes, selectedIndices);
            return;
        }
        if(this.result != null)
        {
            this.resultPanel = new DecimalScaler(this.result);
            this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        }
    }

    /**
     * Passes new attributes and indices straight to the table model's setData.
     */
    @Override
    public final void configure(Attribute attrs[], ArrayList indices)
    {
        ((AttributeTableModel17)tableModel).setData(attrs, indices);
    }

    @Override
    protected final Object[][] createCells(int rows, int count)
    {
        // Allocates count rows of three cells but fills only column 0 with the attribute index, so
        // count must be at least the number of checked rows. Walking view rows keeps the on-screen
        // order: if view rows 0 and 2 map to checked model rows with indices 5 and 1, cells gets 5
        // and then 1.
        Object cells[][] = new Object[count][3];
        int row = 0;
        for(int viewRow = 0; viewRow < rows; viewRow++)
        {
            int modelRow = statusBar.toModelRow(viewRow);
            boolean selected = ((Boolean)tableModel.getValueAt(modelRow, 6)).booleanValue();
            if(selected)
            {
                int index = ((Integer)tableModel.getValueAt(modelRow, 1)).intValue();
                cells[row][0] = new Integer(index);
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
            // Every attribute is cloned so scaling changes the copies in columns, while
            // this.attributes still supplies the magnitudes below.
            Attribute rc = (Attribute)this.attributes[i].clone();
            columns.add(rc);
        }

        this.cells = this.buildCells();
        // Divide by the smallest power of ten that brings the largest magnitude below 1
        for(int i = 0; i < this.cells.length; i++)
        {
            // cells[i][0] is the attribute index, used both for the clone in columns and for the
            // original in attributes.
            Attribute column = (Attribute)columns.get(((Integer)this.cells[i][0]).intValue());
            int kk = ((Integer)this.cells[i][0]).intValue();
            double maxVal = Math.max(Math.abs(this.attributes[kk].getMax()), Math.abs(this.attributes[kk].getMin()));
            // Example: max 523 and min -1200 give maxVal 1200, divided down to 120, 12, 1.2 and
            // 0.12, so count is 4 and the divider 10000, and the range becomes -0.12 to 0.0523. A
            // largest magnitude below 1 leaves count at 0 and the divider at 1, so the attribute
            // is unchanged.
            int count = 0;
            if(maxVal >= 1.0D)
            {
                do
                {
                    maxVal /= 10D;
                    count++;
                } while(maxVal >= 1.0D);
            }
            double divider = Math.pow(10D, count);
            column.setMax(column.getMax() / divider);
            column.setMin(column.getMin() / divider);
        }

        // The scaled clones are stored before createResult runs, and below they become
        // shuffledData's entries.
        this.extraColumns = columns;
        this.result = (DatasetInfo)createResult();
        options.setNodeModel(this.result);
        allAttributes = new Attribute[this.extraColumns.size()];
        for(int i = 0; i < allAttributes.length; i++)
            allAttributes[i] = (Attribute)this.extraColumns.get(i);

        // shuffledData gets its entries before it is set as the result's input and as the options'
        // output parameters.
        this.shuffledData.setEntries(allAttributes);
        ScaleFrame frame = (ScaleFrame)ownerComponent;
        JTabbedPane tabs = frame.getTransformTabs();
        int selIdx = tabs.getSelectedIndex();
        String title = tabs.getTitleAt(selIdx);
        options.setSubtitle(title);
        // The scaler pair is built on the new result, the same way setData rebuilds it.
        this.resultPanel = new DecimalScaler(this.result);
        this.shuffleEngine = new ScalerAttributeSet(this.result, this.shuffledData, this.resultPanel);
        this.result.setInput(this.shuffledData);
        options.setOutParams(this.shuffledData);
        int tabCount = tabs.getTabCount();
        int visTab = tabs.getSelectedIndex();
        // Disables every tab except the selected one; the selected tab is left as it was.
        for(int i = 0; i < tabCount; i++)
        {
            boolean doDisable = visTab == i;
            if(!doDisable)
                tabs.setEnabledAt(i, doDisable);
        }

        options.setNote(this.title);
        return true;
    }

    @Override
    public final void dispose()
    {
        // The table model is cleared before its reference is dropped; the sorter and table
        // references go next, and the base dispose runs last.
        if(tableModel != null)
        {
            ((AttributeTableModel17)tableModel).clear();
            tableModel = null;
        }
        statusBar = null;
        table = null;
        super.dispose();
    }
}
