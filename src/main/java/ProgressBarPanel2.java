/*
 * Paints a bar only when the owning renderer's row equals its column, filling numericValue percent
 * of the cell width; for example, 40 on a 200-pixel cell fills 80 pixels.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

final class ProgressBarPanel2 extends JPanel {

    private ValueCellRenderer owner = null;

    ProgressBarPanel2(ValueCellRenderer owner) {

	super();
	this.owner = owner;
    }

    public final void paintComponent(Graphics graphics) {
	super.paintComponent(graphics);

	if (this.owner.row == this.owner.column) {
	    double value = this.owner.numericValue;
	    graphics.setColor(this.owner.color);
	    int width = (int)(value * this.owner.cellWidth / 100.0);
	    graphics.fillRect(0, 0, width, this.owner.cellHeight);
	}
    }
}
