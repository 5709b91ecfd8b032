/*
 * Reads one numeric column of the source node's output file in the background, then draws a normal
 * quantile plot and a standardized histogram into the owner panel. loadData parses delimited
 * lines, keeps rows that have the full column count and survive the node's filters, and collects
 * parsed values under valuesLock. done runs afterwards on the event thread and reports Done or
 * Stopped with the count. If any values were read, it calls computeStatistics, which sorts them,
 * pairs each with a normal quantile, and fills the owner's series, correlation, histogram and
 * normal-curve datasets before both charts are built. The owner's table mouse listener and Create
 * Chart button are restored in every case.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public final class QQPlotWorker extends SwingWorker {
	private NormalQuantilePanel owner;
	/**
	 * Reading stops once this many values have been parsed.
	 */
	private int maxCases;
	/**
	 * Upper bound on non-blank lines read, and the denominator of the progress percentage.
	 */
	private long rowLimit;
	private BufferedReader reader = null;
	private ArrayList values;
	/**
	 * Set by cancellation or any I/O error in loadData; done reports it the same way as a cancel.
	 */
	private boolean hadError = false;
	/**
	 * Number of values parsed; written in the loop under valuesLock and read by done.
	 */
	private long caseCount;
	/**
	 * Guards values and caseCount between the reading thread and done.
	 */
	private final Object valuesLock = new Object();
	
	QQPlotWorker(NormalQuantilePanel panel, int cases, long limit){
		this.owner = panel;
		this.maxCases = cases;
		this.rowLimit = limit;
	}
	
	private Void loadData(){
		try {
			int selColumn = owner.selectedColumn;
			long limit = rowLimit;
			int nCases = maxCases;
					
			// With no selected column nothing is read, and done sees caseCount 0.
			if (selColumn != -1) {
				FlowNode node = DataUtils.findSourceNode(owner.controller);
				
				// Without a source node nothing is read either.
				if (node != null){					
					ProjectSettings p = node.getOutParams();
					File dataFile = p.getOutputFile();
					String header = p.getSuffix();									
					
					ArrayList indices = DataUtils.buildFilterList(owner.controller, node);
															
					// Per-run state on the owner is reset so the series starts empty.
					caseCount = 0;
					owner.sampleDataset = null;
					owner.series = null;
					owner.series = new XYSeries("Series 1");
					
					reader = new BufferedReader(new FileReader(dataFile));
					String delimiter = p.getDescription();
					// Only the first character of the description is the delimiter; below it is
					// wrapped in a character class so one split handles it.
					char delim = delimiter.charAt(0);
					String delimStr = Character.toString(delim);
					// Lines before the data are skipped according to the header setting, so the
					// loop sees only case lines.
					DataUtils.skipHeader(reader, header);
					
					int totalColumns = p.getEntries().length;
					values = new ArrayList();
					
					int caseNumber = 0; 
					String line;
					Pattern delimiterPattern = Pattern.compile("["+delimStr+"]");
					String[] fields;
					// Reading ends at end of file, after limit non-blank lines, or after nCases
					// parsed values, whichever comes first.
					while ((line = reader.readLine()) != null
							&& caseNumber < limit 
							&& caseCount < nCases) {

						// Cancellation becomes an InterruptedException, so the catch below sets
						// hadError and finally closes the reader.
						if (isCancelled()) {
							throw new InterruptedException("Cancelled");
						}
						
						// Blank lines are skipped and are not counted toward limit.
						line = line.trim();
						if (line.length() == 0){
							continue;
						}
						++caseNumber;
					
						if (caseNumber % 100 == 0){
							double progress = (double) caseNumber/limit * 100;
							setProgress((int) progress);
						}
											
						fields = delimiterPattern.split(line);
				
						// Lines whose field count differs from the number of entries are dropped.
						if (fields.length == totalColumns){
							fields = DataUtils.applyFilters(fields, indices);
							
              // A null or empty result from the filters drops the line.
              if (fields != null && fields.length != 0){
							try {
								// selColumn indexes the filtered fields; a non-numeric value skips
								// the line without counting it.
								double num = Double.parseDouble(fields[selColumn]);
								synchronized (valuesLock) {
									values.add(num);
									++caseCount;
								}
							} catch (NumberFormatException e){
								continue;
							}
              }
						}
					}					
				}
			}
		} catch (InterruptedException e){
			hadError = true;
			e.getMessage();
		} catch (FileNotFoundException e){
			hadError = true;
			e.getMessage();
		} catch (IOException e){
			hadError = true;
			e.getMessage();
		} finally {
			// The reader is closed on every path, and a failed close also sets hadError.
			if (reader != null){
				try {
					reader.close();
				} catch (IOException e){
					hadError = true;
					e.getMessage();
				}
			}
		}
		return null;
	}
		
	@Override
	public final void done(){
		// Held for the whole update, so the values and count stay fixed while the charts are
		// built.
		synchronized (valuesLock) {
		if (isCancelled() || hadError){
			owner.statusLabel.setMessage("Stopped. Num cases processed = " + caseCount);
		} else {
			owner.statusLabel.setMessage("Done");
			// Progress is reset to 0 only on a normal finish.
			setProgress(0);
		}
		if (caseCount > 0) {
			// Fills owner.sampleDataset, histogram and cumulativeDataset, which the charts below
			// read.
			computeStatistics();
			String title = "Standard Normal Quantiles (z-values)";
			String attrName = owner.dataAttributes[owner.selectedColumn].getName();
						
			owner.chartPanel.setChart(owner.createChart(owner.sampleDataset, title, attrName)); 
			owner.correlationField.setText(owner.numberFormat.format(owner.correlation));
			
			// Histogram of the standardized data, overlaid with the normal curve if present
			HistogramDataset histogram = owner.histogram;
			XYDataset normalDataset = owner.cumulativeDataset;
			// Bar renderer with zero margin; once taken back from the plot its paint is set to
			// gray and bar outlines are drawn.
			XYItemRenderer barRenderer = new XYBarRenderer(0.0);
			barRenderer.setSeriesPaint(0, Color.blue);
			NumberAxis xAxis = new NumberAxis(" ");
			ValueAxis yAxis = new NumberAxis("Relative Frequency");
			// The relative-frequency axis is fixed at 0 to 1.
			yAxis.setLowerBound(0.0);
			yAxis.setUpperBound(1.0);
			XYPlot plot = new XYPlot(histogram, xAxis, yAxis, barRenderer);
			NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
			// The domain range is not computed automatically from the data.
			domainAxis.setAutoRange(false);
			XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
			renderer.setSeriesPaint(0, Color.GRAY);
			renderer.setDrawBarOutline(true);
			// The normal curve is overlaid only when computeStatistics built it, which needs at
			// least two values and a standardized min below max.
			if (normalDataset != null){
				// The curve is dataset 1 on the same axis object as the bars, and FORWARD order
				// draws it after them.
				plot.setRangeAxis(1, yAxis);
				StandardXYItemRenderer lineRenderer = new StandardXYItemRenderer();
				plot.setDataset(1, normalDataset);
				plot.setRenderer(1, lineRenderer);
				plot.mapDatasetToRangeAxis(1, 1);
				plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
				plot.setOrientation(PlotOrientation.VERTICAL);
			}
			owner.chart = new JFreeChart(attrName, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
			owner.histogramPanel.setChart(owner.chart);
			
			// Clear the series and dataset, in case it exists
			owner.sampleDataset = null;
			owner.histogram = null;
			owner.cumulativeDataset = null;
		}
		}
		// Restored on every outcome, outside the lock.
		owner.attributeTable.addMouseListener(owner.mouseListener);
		VisualizeFrame frame = (VisualizeFrame) owner.controller.getDialog();
		frame.getCreateChartButton().setEnabled(true);
	}
		
	private void computeStatistics(){
		double sumz = 0, sumz2 = 0;
		double sumv = 0, sumv2 = 0;
		double zv = 0;
				
		int size = values.size();
		double[] dataArray = new double[size];
		for (int i = 0; i < size; ++i){
			dataArray[i] = ((Double) values.get(i)).doubleValue();
		}
		// Sorting makes each value's position in the array its rank for the plotting position.
		Arrays.sort(dataArray, 0, size);
		double p, v, z;
		
		// Get the max and min values
		double min = owner.dataAttributes[owner.selectedColumn].getMax();
		// With min seeded from the attribute's recorded maximum and max from its recorded minimum,
		// the loop moves each toward the extremes of the values read.
		double max = owner.dataAttributes[owner.selectedColumn].getMin();
		int caseNum = 0;
		for (int i = 0; i < size; ++i) {
			v = dataArray[i];									
			if (v < min){
				min = v;
			}
			if (v > max){
				max = v;
			}
			
			// Plotting position is (rank - 0.5) / n; with 4 values, ranks 1 to 4 give 0.125,
			// 0.375, 0.625 and 0.875.
			++caseNum;
			// Calculate the plot point (normal quantile)
			p = ((double) caseNum - 0.5) / (double) size;									
			try {
				// Standard normal quantile of p, defined only for 0 < p < 1
				if (p <= 0.0 || p >= 1.0){
					throw new IOException("Invalid input argument (" + p + "); must be larger than 0 but less than 1.");
				}
				// Below 0.5 the lower tail uses p and the result is negated; otherwise 1 - p is
				// used with the sign kept, so the quantiles are symmetric about p = 0.5.
				if (p < 0.5){
					z = -NormalQuantilePanel.normalQuantile(Math.sqrt(-2.0 * Math.log(p)));
				} else {
					z = NormalQuantilePanel.normalQuantile(Math.sqrt(-2.0 * Math.log(1.0 - p)));
				}
				// owner.maxValue and owner.minValue only widen here; this class never resets them.
				if (z > owner.maxValue){
					owner.maxValue = z;
				}
				if (z < owner.minValue){
					owner.minValue = z;
				}
			} catch (IOException e){
				// If an exception is caught, the plot point is not added
				continue;
			}
									
			// Running sums for the correlation between quantile z and value v.
			sumz += z;
			sumz2 += (z * z);
			sumv += v;
			sumv2 += (v * v);
			zv += (z * v);
			
			owner.series.add(z, v);
		}
		// Pearson correlation from the sums: (Σzv − ΣzΣv/n) / sqrt((Σz² − (Σz)²/n)(Σv² −
		// (Σv)²/n)).
		if (size > 0){
			owner.correlation = (zv - sumz * sumv / size) / 
				Math.sqrt((sumz2 - sumz * sumz / size) * (sumv2 - sumv * sumv / size));			
			owner.sampleDataset = new XYSeriesCollection(owner.series);
		}
		// Standardizing needs at least two values, because the sample standard deviation divides
		// by n − 1; values 2, 4 and 6 give mean 4, sd 2, and become −1, 0 and 1.
		if (size >= 2){
			double m = sumv / size;
			double sd = Math.sqrt((sumv2 - sumv * sumv / size) / (size - 1));
			// Now go through the sorted array and create the standardized data array
			for (int i = 0; i < size; ++i){
				dataArray[i] = (dataArray[i] - m)/sd;
			}
			owner.histogram = new HistogramDataset();
			// The standardized values go into 10 histogram bins.
			owner.histogram.addSeries(owner.dataAttributes[owner.selectedColumn].getName(), dataArray, 10);
			
			double nmin = (min - m)/sd;
			double nmax = (max - m)/sd;
			
			owner.cumulativeDataset = null;
			// When the curve is built, the bar areas are scaled to sum to 1 so the bars can be
			// compared with it.
			if (nmin < nmax){
				owner.cumulativeDataset = owner.createNormalDataset(nmin, nmax,  0, 1);
				owner.histogram.setType(HistogramType.SCALE_AREA_TO_1);
			}
		}				
	}
	
	/**
	 * loadData always returns null, so done reads results from fields rather than from get().
	 */
	@Override
	public final Object doInBackground() {
		return loadData();
	}
}
