import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Class to store the points and draw edges between LabelBox boxes.
 */
final class EdgeRenderer {
    // start node
    private LabelBox source;
    // end node
    private LabelBox dest;
    // weight on the edge
    private double weight;
    // edge color
    private Color edgeColor;
    // line thickness
    private float thickness;

    /**
     * The color stays unset until setColor is called.
     */
    public EdgeRenderer(LabelBox source, LabelBox dest, double weight, float thickness) {
        this.source = source;
        this.dest = dest;
        this.weight = weight;
        this.thickness = thickness;
    }

    final LabelBox getStart() {
        return source;
    }

    final LabelBox getEnd() {
        return dest;
    }

    final double getWeight() {
        return weight;
    }

    final void setColor(Color color) {
        this.edgeColor = color;
    }

    final void setWidth(float thickness) {
        this.thickness = thickness;
    }

    /**
     * Draws an edge between the centres of two boxes.
     *
     * @param g            graphics context
     * @param sourceBox    source box
     * @param destination  destination box
     */
    public final void draw(Graphics2D g, LabelBox sourceBox, LabelBox destination) {
        // compute line start
        int xstart = sourceBox.x + sourceBox.getPrefWidth() / 2;
        // The centres use integer division, so a preferred width of 75 puts x at box.x + 37. The
        // boxes passed in are used, not the stored source and dest.
        int ystart = sourceBox.y + sourceBox.getPrefHeight() / 2;
        // compute line end
        int xend = destination.x + destination.getPrefWidth() / 2;
        int yend = destination.y + destination.getPrefHeight() / 2;
        Stroke lineStroke = g.getStroke();
        // The width is floored at 0.1, and the floor is written back to the field, so it persists
        // for later draws.
        if (thickness < 0.1) {
            thickness = 0.1F;
        }
        g.setStroke(new BasicStroke(thickness));
        // print the line between the two boxes
        g.setColor(edgeColor);
        g.drawLine(xstart, ystart, xend, yend);
        // The previous stroke is restored so later painting is unaffected. The color is left as
        // set here.
        g.setStroke(lineStroke);
    }
}
