/*
 * Draws a small beveled triangle for sort headers. It is shaded from the component's background,
 * or gray when there is no component, and shrinks as the sort depth grows.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class SortArrowIcon implements Icon {
    private boolean up;
    private int size;
    private int depth;

    public SortArrowIcon(boolean up, int size, int depth) {
       this.up = up;
       this.size = size;
       this.depth = depth;
    }

    public final void paintIcon(Component component, Graphics graphics, int x, int y) {
       Color color = component == null?Color.GRAY:component.getBackground();
       // Each further sort level draws a smaller arrow.
       int arrowSize = (int)(this.size / 2 * Math.pow(0.8D, (double)this.depth));
       int tip = this.up?arrowSize:-arrowSize;
       // When up is set, the apex lies arrowSize below the base and the base is lifted by
       // arrowSize. In both cases the lowest point therefore sits at y plus five sixths of size.
       int baseY = y + 5 * this.size / 6 + (this.up?-tip:0);
       int shift = this.up?1:-1;
       graphics.translate(x, baseY);
       graphics.setColor(color.darker());
       graphics.drawLine(arrowSize / 2, tip, 0, 0);
       // Each side is drawn twice, one pixel apart, for a two-pixel edge: the left side darker and
       // the right side brighter.
       graphics.drawLine(arrowSize / 2, tip + shift, 0, shift);
       graphics.setColor(color.brighter());
       graphics.drawLine(arrowSize / 2, tip, arrowSize, 0);
       graphics.drawLine(arrowSize / 2, tip + shift, arrowSize, shift);
       if(this.up) {
          graphics.setColor(color.darker().darker());
       } else {
          graphics.setColor(color.brighter().brighter());
       }

       graphics.drawLine(arrowSize, 0, 0, 0);
       graphics.setColor(color);
       // Undoing the translate leaves the graphics origin where the caller had it.
       graphics.translate(-x, -baseY);
    }

    public final int getIconWidth() {
       return this.size;
    }

    public final int getIconHeight() {
       return this.size;
    }
}
