/*
 * Renders a Double cell as a BarPanel. For each cell it stores the value, column and cell size in
 * its own fields so that BarPanel can read them when it paints. The bar color is fixed when the
 * renderer is built, either given directly or chosen from a type string.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a numeric cell value as a bar
 */
 final class BarCellRenderer2
		extends DefaultTableCellRenderer {

	private Double value = null;
	int column;
	int padding;
	Color color = Color.black;
	
	private Rectangle cellRect;
	
	/**
	 * These hold the size of the cell being rendered, taken from the table's cell rectangle.
	 */
	int cellWidth;
	int cellHeight;
	double numericValue;	

	private BarPanel barPanel;
	
	public BarCellRenderer2(int column, String type, Color numericColor, Color otherColor) {
		Font f = new Font("SansSerif", Font.BOLD, 12);
		padding = 4;
		barPanel = new BarPanel(this);
		type = type.trim();
		// The type is trimmed and compared without case, so " Numeric " gets numericColor and any
		// other type gets otherColor.
		if(type.equalsIgnoreCase("numeric")){
			color = numericColor;
		}else{
			color = otherColor;
		}
	}


	public BarCellRenderer2(int column, Color color) {
		Font f = new Font("SansSerif", Font.BOLD, 12);
		padding = 4;
		barPanel = new BarPanel(this);		
		this.color = color;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object _value,
			boolean isSelected,
			boolean hasFocus, int row
			, int column
			) {

		super.getTableCellRendererComponent(table, _value, isSelected,
								hasFocus, row, column);

		// A null value returns no component.
		if (_value == null) return null;
		else {
			value = (Double) _value;
		}
		
		numericValue =  value.doubleValue();
		this.column = column;
		cellRect = table.getCellRect(row, column, false);
		cellWidth = (int)cellRect.getWidth();
		cellHeight = (int)cellRect.getHeight();
		// The same BarPanel is returned for every cell, so its view of these fields is that of the
		// last cell rendered.
		barPanel.repaint();
		return barPanel;
	}

}
