import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
* This is the cell renderer class of the panel.
* It renders Double cell values through a bar panel.
*/
final class ValueCellRenderer extends DefaultTableCellRenderer {
    private Double cachedValue = null;
    int row;
    int column;
    Color color = Color.black;
    private Rectangle cellRect;
    int cellWidth; // width of the current cell
    int cellHeight; // height of the current cell
    double numericValue; // value of the current cell
    private ProgressBarPanel2 barPanel;
    /**
    * Constructor for the cell renderer.
    */
    public ValueCellRenderer(AbstractTablePanel panel, int index, Color theme) {
        new Font("SansSerif", Font.BOLD, 12);
        column = 4;
        barPanel = new ProgressBarPanel2(this);
        color = theme;
    }
    /**
    * Obtains a prepared cell renderer component for the specified model cell value.
    */
    public final Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        /* we only care about non-null values */
        if (value == null) return null;
        // Non-null values must be Double, or the cast throws ClassCastException.
        cachedValue = (Double) value;
        numericValue = cachedValue.doubleValue();
        this.row = column;
        // get the current cell in the table
        cellRect = table.getCellRect(row, column, false);
        // size of the cell
        cellWidth = (int) cellRect.getWidth();
        cellHeight = (int) cellRect.getHeight();
        barPanel.repaint();
        return barPanel;
    }
}
