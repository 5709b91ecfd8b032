/*
 * A FileSplitPanel step where the user picks one column from a sortable table, with a preview list
 * of values beside it. buildPanel wraps a PreviewTableModel, which shares this panel's indexes
 * list, in a SortableTableModel and links the sorter to the table header.
 * AttributeSelectionListener4 reacts to the single row selection. getFileCount reports how many
 * entries the preview list holds, and computeChunkCount maps a file name to its position in
 * choices. The base class receives the downstream settings, session, file chooser, output options
 * and tabs.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ColumnSelectionPanel extends FileSplitPanel {

    private JTable table = null;

    JList valuesList;

    private Font font = null;
    PreviewTableModel attributeModel = null;
    SortableTableModel sorter = null;
    int rowLimit;
    int selectedAttribute;
    @SuppressWarnings("unchecked")
    private ArrayList indexes = new ArrayList();
    /**
     * Null by default, in which case computeChunkCount returns 0.
     */
    Vector choices;


    @SuppressWarnings("unchecked")
    ColumnSelectionPanel(MessagePanel statusPanel, StatusLabel statusBar, StoppableProgressPanel progressBar,
                         ProjectSettings dataSource, ProjectSettings downstreamDataSource, FlowNode session,
                         FileChooserPanel fileChooserView, String processModelId, OutputOptionsPanel keepAttributePanel,
                         JTabbedPane tabs) {
        super(statusPanel, statusBar, progressBar, downstreamDataSource, session, fileChooserView, processModelId,
            keepAttributePanel, tabs);
        this.font = DataUtils.defaultFont;
    }

    @Override
    public final void setInputs(ProjectSettings dataSource, ProjectSettings downstreamDataSource) {
        super.setInputs(dataSource, downstreamDataSource);
    }

    @Override
    protected final JPanel buildPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        Box verticalPanel = Box.createVerticalBox();
        Box horizontalBox1 = Box.createHorizontalBox();
        JPanel panelBuilder1 = new JPanel(new BorderLayout());
        panelBuilder1.setBorder(new TitledBorder("Select Column"));

        this.attributeModel = new PreviewTableModel(this, this.indexes);

        this.sorter = new SortableTableModel(this.attributeModel);

        this.table = new JTable(this.sorter);
        this.table.setFont(this.font);
        this.sorter.setTableHeader(this.table.getTableHeader());

        this.table.setPreferredScrollableViewportSize(new Dimension(600, 180));

        TableColumnModel columnModel;
        TableColumn column;
        // Runs only once the model has produced columns, and it then reads columns 0 to 3, so
        // there must be at least four. Columns 0, 1 and 3 are capped at three quarters of their
        // current width using integer division, so 75 becomes 56.
        if ((columnModel = this.table.getColumnModel()) != null && columnModel.getColumnCount() > 0) {
            column = columnModel.getColumn(0);
            column.setMaxWidth(3 * column.getWidth() / 4);

            column = columnModel.getColumn(1);
            column.setMaxWidth(3 * column.getWidth() / 4);

            column = columnModel.getColumn(2);

            column = columnModel.getColumn(3);
            column.setMaxWidth(3 * column.getWidth() / 4);

            // Column 0 is drawn by ColoredHeaderRenderer, which is given this panel.
            this.table.getColumnModel().getColumn(0).setCellRenderer(new ColoredHeaderRenderer(this));
        }

        panelBuilder1.add(new JScrollPane(this.table),"Center");

        // Only one row can be selected at a time, and each change goes to
        // AttributeSelectionListener4.
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        ListSelectionModel rowSelectionModel;
        (rowSelectionModel = this.table.getSelectionModel()).addListSelectionListener(new
            AttributeSelectionListener4(this));

        horizontalBox1.add(panelBuilder1);
        
        JPanel panelBuilder2 = new JPanel();
        panelBuilder2.setBorder(BorderFactory.createTitledBorder("Column Values Preview"));

        this.valuesList = new JList();

        JScrollPane scroller;
        (scroller = new JScrollPane()).setViewportView(this.valuesList);
        // The preview scroller is fixed at 200 pixels wide and keeps its own preferred height.
        scroller.setPreferredSize(new Dimension(200, scroller.getPreferredSize().height));

        panelBuilder2.add(scroller);
        horizontalBox1.add(panelBuilder2);
        verticalPanel.add(horizontalBox1);
        panel.add(verticalPanel,"Center");

        return panel;
    }


    @Override
    protected final int getFileCount() {
        // Counts the list model's entries, so the result is 0 until the list is filled.
        return this.valuesList.getModel().getSize();
    }

    @Override
    protected final int computeChunkCount(int subCount, int attributeIndex, int chunkSize, String fileName) {

        // Returns fileName's position in choices by equals, or -1 when it is absent; the other
        // arguments are not used.
        if (this.choices != null)
            return this.choices.indexOf(fileName);

        else
            return 0;

    }
}
