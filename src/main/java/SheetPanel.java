/*
 * Shows one spreadsheet sheet in a scrollable table, reading it through a SpreadsheetTableModel
 * built from this panel and wrapped in a SortableTableModel so the view can be sorted. The mode
 * picks a small preview viewport or a large one. Column 0 gets its own renderer and a width cap.
 * clearData clears the model and drops the sheet, headers and table, after which getTableModel
 * returns null.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;

final class SheetPanel extends JPanel {
	
	HSSFSheet sheet; // it represent a mapping between the table and sheet in the model
	int sheetIndex; // sheet index
	String[] headers;
	private SpreadsheetTableModel tableModel;
    private JTable table; // actual table
    private String mode; // "preview" for a small viewport, otherwise a large one
    protected int previewRows = 0; // number of rows to show in the preview mode
    
	SheetPanel(String sheetName,  
			HSSFSheet sheet, int sheetIndex, String[] headers, DataPreparator filePanel,
			String mode, int previewRows) {
		this.sheet = sheet;
		this.sheetIndex = sheetIndex;
		this.headers = headers;
		this.mode = mode;
		this.previewRows = previewRows;
		setLayout(new BorderLayout());
		// This is a global UI default, so a zero-thickness focus border applies to every JTable
		// created afterwards, not just this one.
		UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));
        table = new JTable();
        if (tableModel == null) {
        	tableModel = new SpreadsheetTableModel(this);
        }
        SortableTableModel mod = new SortableTableModel(tableModel);
        table.setModel(mod);
        JTableHeader hd = table.getTableHeader();
        hd.setUpdateTableInRealTime(false);
        table.setTableHeader(hd);    
        
        // Any mode other than "preview" gets the large 900x700 viewport; a null mode throws here.
        if (this.mode.equals("preview")) {
        	table.setPreferredScrollableViewportSize(new Dimension(800, 150));
        } else {
        	table.setPreferredScrollableViewportSize(new Dimension(900, 700));
        }
        TableColumn col = table.getColumnModel().getColumn(0);
        // Caps column 0 at three quarters of its current width; with the default 75 pixels, 225 /
        // 4 gives 56.
        col.setMaxWidth((3 * col.getWidth()) / 4);
        table.getColumnModel().getColumn(0).setCellRenderer(new HeaderCellRenderer11(this));        
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, columns keep their widths and the horizontal scroll bar appears
        // when they overflow the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.add(scrollPane, BorderLayout.CENTER);
        this.validate();
	}
	
	/**
     * Deletes all data from the table
     *
     */
    public final void clearData() {    	
        sheet = null;
        if (tableModel != null) {
        	tableModel.clear();
        	tableModel = null;
        }
        headers = null;
        table = null;
    }

	/**
	 * Returns the unwrapped model, so its rows are in sheet order rather than sorted view order.
	 */
	public final TableModel getTableModel() {
		return tableModel;
	}


}
