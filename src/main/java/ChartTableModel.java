import javax.swing.table.AbstractTableModel;

import org.jfree.chart.JFreeChart;

/**
 * ChartTableModel lays out an array of charts two per row.
 */
final class ChartTableModel extends AbstractTableModel {	
	/**
	 * Both headers are blank because each row simply holds two charts side by side.
	 */
	private String[] columnNames = {" ", " "};
	Object[][] cells = null;

	ChartTableModel(HistogramMatrixFrame owner, JFreeChart[] charts) {
		// With null charts, cells stays null, so the row-count and value methods cannot be used.
		if (charts == null) {
			return;
		}
		// Rows equal charts divided by two, rounded up. For example, 5 charts give 3 rows, and the
		// last row's second cell is null.
		int rowLength = charts.length / 2;
		if (charts.length % 2 > 0) {
        	rowLength++;
		}
        cells = new Object[rowLength][2];
        
        int count = 0;
        for (int r = 0; r < rowLength; r++) {
        	for (int c = 0; c < 2; c++) {
        		if (count < charts.length) {
        			cells[r][c] = charts[count];
        		} else {
        			cells[r][c] = null;
        		}
        		count++;
        	}
        }
	}
	
	public final int getColumnCount() {
		return columnNames.length;
	}

	public final int getRowCount() {
		return cells.length;
	}

	@Override
	public final String getColumnName(int col) {
		return columnNames[col];
	}

	public final Object getValueAt(int row, int col) {
		return cells[row][col];
	}
	
	@Override
	public final Class getColumnClass(int columnIndex) {
		// The column class comes from row 0; an empty cell there is treated as a chart column.
		Object value = getValueAt(0, columnIndex);
		return value != null ? value.getClass() : JFreeChart.class;    
	}
	
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	} 
	
	/**
	 * Replaces the cells of the given model with the given charts, two per row.
	 */
	static void setCharts(ChartTableModel model, JFreeChart[] charts) {
		// Null charts leave the model unchanged. No table event is fired here.
		if (charts != null) {
			int rowLength = charts.length / 2;
			if (charts.length % 2 > 0) {
				rowLength++;
			}
			model.cells = new Object[rowLength][2];
			int count = 0;
			for (int r = 0; r < rowLength; r++) {
				for (int c = 0; c < 2; c++) {
					if (count < charts.length) {
						model.cells[r][c] = charts[count];
					} else {
						model.cells[r][c] = null;
					}
					count++;
				}
			}
		}
	}
}
