/*
 * Builds JFreeChart bar, pie and combined cumulative charts for a single attribute. load must run
 * first: it picks the attribute from a list and fills the shared counts, labels and title, and
 * each create method returns null while counts is still unset. Numeric attributes take their bins
 * from the attribute's weights and labels. Nominal attributes take theirs from the value map,
 * sorted by key with NumericAwareComparator.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.CombinedDomainCategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public final class ChartBuilder
{
  /**
   * Bar heights, parallel to labels by index.
   */
  private int[] counts;
  private String[] labels;
  private String title;
  private Attribute attribute;

  /**
   * The description argument is not used.
   */
  ChartBuilder(String description)
  {
  }

  /**
   * An empty list returns early and leaves any earlier attribute's data in place.
   */
  final void load(int index, ArrayList attributes)
  {
    // no plots to be done
    if (attributes.size() == 0) {
      return;
    }

    attribute = (Attribute) attributes.get(index);
    title = attribute.getName();

    if (attribute.isNumeric()) {
      // Weights are cut to int, so a weight of 3.7 becomes a count of 3.
      counts = new int[attribute.getWeights().length];
      for (int i = 0; i < counts.length; i++) {
        counts[i] = (int) attribute.getWeights()[i];
      }
      labels = attribute.getLabels();
    }
    else {
      HashMap valueHashMap = attribute.getValues();
      // Sorting the value map by key fixes the bar order; the comparator's name suggests numeric
      // keys order by value, not as text.
      TreeMap sortedMap = new TreeMap(new NumericAwareComparator());
      sortedMap.putAll(valueHashMap);
      Iterator iterator = sortedMap.entrySet().iterator();
      int p = 0;
      labels = new String[sortedMap.size()];
      counts = new int[labels.length];
      // Fills one label and count per map entry, in key order, from the SortableValue stored as
      // each entry's value.
      while (iterator.hasNext() && p < labels.length) {
        Map.Entry entry = (Map.Entry) iterator.next();
        SortableValue aSv = (SortableValue) entry.getValue();
        labels[p] = aSv.getValue();
        counts[p] = aSv.getCount();
        p++;
      }
    }
  }

  public final JFreeChart createBarChart()
  {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    JFreeChart chart;

    // Null until load has filled data for an attribute.
    if (counts == null) {
      return null;
    }

    // populate plot
    for (int i = 0; i < counts.length; i++) {
      // A single series, so each label becomes one category with one bar.
      dataset.addValue(counts[i], "Frequency", labels[i]);
    }

    chart = ChartFactory.createBarChart(
        title,
        "Labels",
        "Count",
        dataset,
        PlotOrientation.VERTICAL,
        true,
        true,
        false);

    CategoryPlot plot = (CategoryPlot) chart.getPlot();
    BarRenderer renderer = (BarRenderer) plot.getRenderer();
    // The colour tells numeric and nominal attributes apart.
    if (attribute.isNumeric()) {
      renderer.setSeriesPaint(0, Color.blue);
    }
    else {
      renderer.setSeriesPaint(0, Color.darkGray);
    }

    return chart;
  }

  public final JFreeChart createPieChart()
  {
    DefaultPieDataset dataset = new DefaultPieDataset();
    JFreeChart chart;

    if (counts == null) {
      return null;
    }
    for (int i = 0; i < this.counts.length; i++) {
      dataset.setValue(this.labels[i], this.counts[i]);
    }

    chart = ChartFactory.createPieChart(
        this.title,
        dataset,
        true,
        true,
        false);

    return chart;
  }

  /**
   * Stacks a cumulative line plot above a frequency bar plot on a shared category axis titled with
   * the attribute name.
   */
  public final JFreeChart createCumulativeChart()
  {

    CategoryPlot cumulativePlot;
    CategoryPlot frequencyPlot;
    JFreeChart jfreechart;

    if (this.counts == null) {
      return null;
    }

    double cumulableCount = 0.0;
    DefaultCategoryDataset aCumulativeDS = new DefaultCategoryDataset();
    DefaultCategoryDataset aFrequencyDS = new DefaultCategoryDataset();
    for (int i = 0; i < counts.length; i++) {
      // Running total, so counts {2, 5, 1} give cumulative points 2, 7 and 8.
      cumulableCount += counts[i];
      aCumulativeDS.addValue(cumulableCount, "Cumulative Frequency", labels[i]);
      aFrequencyDS.addValue(counts[i], "Frequency", labels[i]);
    }

    NumberAxis cumulativeAxisAxis = new NumberAxis("Cumulative Frequency");
    // Integer tick units suit whole-number counts.
    cumulativeAxisAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    LineAndShapeRenderer cumulativeRenderer;
    cumulativeRenderer = new LineAndShapeRenderer();
    cumulativeRenderer.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
    cumulativePlot = new CategoryPlot(aCumulativeDS, null,
                                      cumulativeAxisAxis, cumulativeRenderer);

    cumulativePlot.setDomainGridlinesVisible(true);

    NumberAxis frequencyAxis = new NumberAxis("Frequency");
    frequencyAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    BarRenderer r2;
    r2 = new BarRenderer();
    r2.setBaseToolTipGenerator(new StandardCategoryToolTipGenerator());
    frequencyPlot = new CategoryPlot(aFrequencyDS, null,
                                     frequencyAxis, r2);

    frequencyPlot.setDomainGridlinesVisible(true);
    BarRenderer ren = (BarRenderer) frequencyPlot.getRenderer();
    // Only nominal attributes get black bars; numeric ones keep the renderer's default paint.
    if (attribute.isNominal()) {
      ren.setSeriesPaint(0, Color.black);
    }

    CategoryAxis categoryAxis = new CategoryAxis(this.title);
    CombinedDomainCategoryPlot plot = new CombinedDomainCategoryPlot(
        categoryAxis);
    // Equal weights give the two subplots the same height.
    plot.add(cumulativePlot, 1);
    plot.add(frequencyPlot, 1);

    jfreechart = new JFreeChart(this.title,
                                new Font("SansSerif", Font.BOLD, 16), plot,
                                true);

    return jfreechart;
  }
}
