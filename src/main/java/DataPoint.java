/**
 * Class to store the coordinates of the points on the x and y axis.
 */
final class DataPoint {
    // the x and y coordinates
    private double x, y;

    /**
     * A default point sits at the origin. No setters exist, so coordinates are fixed at
     * construction.
     */
    DataPoint() {
        x = 0;
        y = 0;
    }

    DataPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the x coordinate on the graph.
     * @return the x coordinate on the graph.
     */
    final double getX() {
        return x;
    }

    /**
     * Returns the y coordinate on the graph.
     * @return the y coordinate on the graph.
     */
    final double getY() {
        return y;
    }
}
