import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Container class storing the two flow nodes of an arrow.
 */
final class ArrowEndpoints {
    /**
     * The two flow nodes an arrow joins, from start to end.
     */
    private FlowNode start;
    private FlowNode end;

    /** Constructor. */
    ArrowEndpoints(FlowNode start, FlowNode end) {
        this.start = start;
        this.end = end;
    }

    /** Returns the starting point of the link that is drawn. */
    final FlowNode getStart() {
        return start;
    }

    /** Returns the ending point of the link that is drawn. */
    final FlowNode getEnd() {
        return end;
    }

    /**
     * Helper method which draws a filled arrow head.
     * @param g the drawing context.
     * @param start the starting point.
     * @param end the end point.
     */
    public static void drawArrowHead(Graphics2D g, Point start, Point end) {
        double deltaX = start.getX() - end.getX();
        double deltaY = start.getY() - end.getY();
        double ti = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        Point[] line = new Point[8];
        Point[] rotatedLine = new Point[8];

        for (int i = 0; i < 8; i++) {
            rotatedLine[i] = new Point();
        }
        line[0] = new Point((int) (end.getX()), (int) (end.getY()));

        // Horizontal extent of the head: side length 25, half-width 8.
        double offset = Math.sqrt((25) * (25) - (8) * (8));

        // The offset is sqrt(625 - 64), about 23.7 px. Flipping its sign keeps the base of the
        // head on the start side of the tip.
        if (deltaX > 0)
            offset = -offset;

        line[1] = new Point((int) (line[0].getX() - offset), (int) (line[0].getY() - 8));
        line[2] = new Point((int) (line[0].getX() - offset), (int) (line[0].getY() + 8));

        double slope = 0.0;
        double angle = 0.0;

        // Vertical lines get plus or minus 90 degrees, because the slope is undefined there.
        // Coincident points get 0. atan covers only -90 to 90 degrees, which is why the direction
        // comes from the offset sign above.
        if (deltaX == 0 && deltaY < 0)
            angle = Math.PI / 2;
        else if (deltaX == 0 && deltaY > 0)
            angle = 3 * Math.PI / 2;
        else if (deltaX == 0 && deltaY == 0)
            angle = 0.0;
        else {
            slope = deltaY / deltaX;
            angle = Math.atan(slope);
        }
        // Rotation about the origin: x' = x cos - y sin, y' = x sin + y cos. The sine is negated
        // for x and restored for y.
        double cosine = Math.cos(angle);
        double sine = -Math.sin(angle);

        for (int i = 0; i < 3; i++)
            rotatedLine[i].x = (int) (cosine * line[i].getX() + sine * line[i].getY());

        sine = -sine;

        for (int i = 0; i < 3; i++)
            rotatedLine[i].y = (int) (sine * line[i].getX() + cosine * line[i].getY());
        // Rotating about the origin moves the tip, so all three points are shifted back until the
        // tip lies on end.
        int xd = (int)(end.getX() - rotatedLine[0].getX());
        int yd = (int)(end.getY() - rotatedLine[0].getY());

        for (int i = 0; i < 3; i++) {
            rotatedLine[i].x += xd;
            rotatedLine[i].y += yd;
        }
        // The int casts truncate, so the head can land a pixel off the exact geometry.
        Polygon lines = new Polygon();

        for (int i = 0; i < 3; i++)
            lines.addPoint((int) rotatedLine[i].getX(), (int) rotatedLine[i].getY());
        lines.addPoint((int) rotatedLine[0].getX(), (int) rotatedLine[0].getY());
        g.fillPolygon(lines);
    }
}
