import org.jfree.data.DomainInfo;
import org.jfree.data.Range;
import org.jfree.data.RangeInfo;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * XY dataset over the x and y value arrays of the Scatter Plot tab. The bounds are the minimum
 * and maximum of the two attributes, so the axes need not scan the data.
 */
public final class ScatterDataset extends AbstractXYDataset implements DomainInfo, RangeInfo {

  /** Number of series. */
  private int seriesCount;

  /** Number of items in each series. */
  private int itemCount;

  /** x values, indexed [series][item]. */
  private Double[][] xValues;

  /** y values, indexed [series][item]. */
  private Double[][] yValues;

  private Range domainRange;

  private Range valueRange;

  ScatterDataset(int seriesCount, int itemCount, Double[][] xValues, Double[][] yValues,
      double xMin, double xMax, double yMin, double yMax) {
    this.seriesCount = seriesCount;
    this.itemCount = itemCount;
    this.xValues = xValues;
    this.yValues = yValues;
    this.domainRange = new Range(xMin, xMax);
    this.valueRange = new Range(yMin, yMax);
  }

  @Override
  public final int getSeriesCount() {
    return seriesCount;
  }

  @Override
  public final Comparable getSeriesKey(int series) {
    return "Series " + series;
  }

  public final int getItemCount(int series) {
    return itemCount;
  }

  public final Number getX(int series, int item) {
    return xValues[series][item];
  }

  public final Number getY(int series, int item) {
    return yValues[series][item];
  }

  public final double getDomainLowerBound(boolean includeInterval) {
    return domainRange.getLowerBound();
  }

  public final double getDomainUpperBound(boolean includeInterval) {
    return domainRange.getUpperBound();
  }

  public final Range getDomainBounds(boolean includeInterval) {
    return domainRange;
  }

  public final double getRangeLowerBound(boolean includeInterval) {
    return valueRange.getLowerBound();
  }

  public final double getRangeUpperBound(boolean includeInterval) {
    return valueRange.getUpperBound();
  }

  public final Range getRangeBounds(boolean includeInterval) {
    return valueRange;
  }
}
