import javax.swing.table.AbstractTableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;

/** Specifies the behavior of this particular table -- e.g., editing and row/column counts. */
final class SpreadsheetTableModel extends AbstractTableModel {

	private String[] columnNames;  // row number column plus the column headers
	private int columnCount;       // number of columns is one more than number of fields
	private int rowCount;          // number of rows shown
	private HSSFRow currentRow;           // row object
	private HSSFCell currentCell;
	private SheetPanel data;
	
	SpreadsheetTableModel(SheetPanel table) {
		super();

		data = table;
		
		// create the columns
		columnNames = new String[table.headers.length + 1]; // assumes headers[] is set
		// Column 0 is the row number column, so the headers shift right by one.
		columnNames[0] = "Row"; 
		for (int i = 1; i < columnNames.length; i++) {
			columnNames[i] = table.headers[i -1];
		}
		columnCount = columnNames.length;
		// The row count is fixed when the model is built and does not follow later changes to
		// sheetIndex.
		rowCount = table.sheetIndex;
	}

	/** cleanup */
	protected final void finalize() {
	}
	
	/** Specifies how many columns are displayed. */
	public final int getColumnCount() {
		return columnCount;
	}

	/** Defines how many rows are in the table. */
	public final int getRowCount() {
		return rowCount;
	}

	/** Returns the name of column. */
	public final String getColumnName(int col) {
		return columnNames[col];
	}

	/** Returns the value for the specified cell.
	 * Converts from numeric values to string values as necessary. */
	public final Object getValueAt(int row, int column) {
		
		// this is a spoofed column
		if (column == 0) {
			// Column 0 is not in the sheet; it shows the 1-based row number.
			return new Integer(row + 1);
		}

		if (data.sheet == null) {
			return null;
		}
		
		// One leading sheet row is skipped, plus the preview rows. Table row 0 with previewRows 3
		// reads sheet row 4.
		currentRow = data.sheet.getRow(row + 1 + data.previewRows);
		if (currentRow == null)
			return null;
		
		// Shifted down by one because column 0 is the row number column.
		currentCell = currentRow.getCell(column - 1);
		
		return cellToString(currentCell);
	}
	
	private static String cellToString(HSSFCell currentCell) {
		
		String cleanString = "";
		
		if (currentCell != null) {
			// one of NUMERIC, STRING, FORMULA, BLANK, BOOLEAN
			int cellType = currentCell.getCellType();
			
			if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
				cleanString = String.valueOf(currentCell.getNumericCellValue());
			} else if (cellType == HSSFCell.CELL_TYPE_STRING) {
				cleanString = currentCell.getRichStringCellValue().toString();
			} else if (cellType == HSSFCell.CELL_TYPE_FORMULA) {
				// Formula cells try their text first, then the numeric value; if neither can be
				// read, the cell shows empty.
				try {
					HSSFRichTextString richtext = currentCell.getRichStringCellValue();
					if (richtext != null && richtext.length() > 0) {
						cleanString = richtext.toString();
					}
				} catch (Exception e) {
					try {
						cleanString = String.valueOf(currentCell.getNumericCellValue());
					} catch (IllegalStateException ise) {
						cleanString = "";
					}
				}
			} else if (cellType == HSSFCell.CELL_TYPE_BLANK) {
				cleanString = "";
			} else if (cellType == HSSFCell.CELL_TYPE_BOOLEAN) {
				cleanString = String.valueOf(currentCell.getBooleanCellValue());
			}
		}

		// clean formatting, etc.
		cleanString = DataUtils.cleanValue(cleanString);

		// A null or empty result from cleanValue becomes an empty string.
		if (cleanString == null || cleanString.length() == 0 ||
			cleanString.equals("")) {
			cleanString = "";
		}

		return cleanString;
		
	}

	/**
	 * Defines the optimal display characteristics of the table columns.
	 * Returns the value at the first row in each column.
	 */
	public final Class getColumnClass(int column) {
		// Uses the value in row 0, so column 0 reports Integer and the other columns String.
		Object value = getValueAt(0, column);
		return value == null ? String.class : value.getClass();
	}

	/** No cell is editable. */
	public final boolean isCellEditable(int x, int y) {
		return false;
	}

	public final void clear() {
		columnNames = null;
		currentRow = null;
		currentCell = null;
	}
}
