/*
 * Reads the output file of the flow's source node on a background thread and collects pairs of
 * values from the two selected columns. It then plots the pairs as a scatter chart, with their
 * Pearson correlation, on the GUI thread. doInBackground holds a lock while readData fills the
 * owner's arrays and running sums; done takes the same lock, so its work waits until reading has
 * stopped. Failures are recorded in fields instead of being thrown, and done reports them and
 * still plots whatever pairs were read.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

public final class ScatterPlotWorker extends SwingWorker {

	private CorrelationPanel owner;
	private boolean failed = false;
	private String errorMessage = null;
	private long maxCases;
	private int limit;
	/**
	 * Number of pairs stored so far, which is also the next free index in the owner's arrays.
	 */
	private long count;
	private BufferedReader reader = null;
	/**
	 * These five running sums let done compute the correlation without a second pass over the
	 * stored values.
	 */
	private double sumX = 0.0;
	private double sumXX = 0.0;
	private double sumY = 0.0;
	private double sumYY = 0.0;
	private double sumXY = 0.0;

	/** Held while the rows are read and while the results are shown. */
	private final Object lock = new Object();

	ScatterPlotWorker(CorrelationPanel owner, long maxCases, int limit) {
		super();
		this.owner = owner;
		this.maxCases = maxCases;
		this.limit = limit;
	}

	private Void readData() {
		try {
			// Initialize local variables
			long caseLimit = maxCases;
			int processCountWarningThreshold = limit;

			// Nullify the used variables so that garbage collection
			// can kick in if needed.
			owner.xValues = owner.yValues = null;
			owner.chartBuilder = null;
			try {
				// Create the arrays for the plotting data.
				owner.xValues = new Double[1][(int) caseLimit];
				owner.yValues = new Double[1][(int) caseLimit];
			} catch (OutOfMemoryError err) {
				// A memory failure becomes an InterruptedException so the outer catch records it
				// as a failure, with advice added to the message.
				throw new InterruptedException(err.getMessage() + ". "
						+ "Solution 1: Reduce the number of cases to filter. "
						+ "Solution 2: Increase the size of the heap and try again.");
			}
			// Retrieve the output parameters of the node.
			FlowNode node;
			ProjectSettings outputParameters;
			File inputFile;
			String fieldDelimiter;
			String delimiter;
			ArrayList columnList;
			String[] fields;
			String[] selectedFields;
			int attributeCount;

			int row = 0;
			double xData;
			double yData;

			if ((node = DataUtils.findSourceNode(owner.controller)) != null) {
				outputParameters = node.getOutParams();
				inputFile = outputParameters.getOutputFile();
				fieldDelimiter = outputParameters.getSuffix();
				// Get the column list.
				columnList = DataUtils.buildFilterList(owner.controller, node);

				count = 0;
				reader = new BufferedReader(new FileReader(inputFile));
				// The first character of the node's description is the field delimiter. It is
				// placed inside a regex character class, so a single character such as ',' splits
				// each line.
				delimiter = Character.toString(outputParameters.getDescription()
						.charAt(0));

				DataUtils.skipHeader(reader, fieldDelimiter);

				attributeCount = outputParameters.getEntries().length;
				Pattern p = Pattern.compile("["+delimiter+"]");
				String line;
				// The loop ends at end of file, after caseLimit non-blank lines, or once count
				// passes limit. Because the test is <=, a limit of 5 lets up to six pairs be
				// stored.
				while ((line = reader.readLine()) != null
						&& row < caseLimit && count <= processCountWarningThreshold) {
					// Check if we need to stop the worker thread.
					if (isCancelled()) {
						throw new InterruptedException("Cancelled");
					}
					if (line.trim().length() != 0) {
						// row counts every non-blank line, including lines skipped below, so
						// progress follows the lines read: row 100 with a caseLimit of 1000 gives
						// 10 percent.
						row++;
						if (0 == row % 100) {
							double d = (double) row / caseLimit * 100.0;
							setProgress((int) d);
						}
						fields = p.split(line.trim());
						// A line whose field count differs from the number of entries is skipped
						// and never stored as a pair.
						if (fields.length != attributeCount) {
							continue;
						}
						// If the field list is empty skip it.
						selectedFields = DataUtils.applyFilters(fields, columnList);
						if (null == selectedFields || selectedFields.length == 0) {
							continue;
						}
						try {
							xData = Double.parseDouble(selectedFields[owner.selectedX]);
							yData = Double.parseDouble(selectedFields[owner.selectedY]);
						} catch (NumberFormatException e) {
							continue;
						}
						// Add the data to the plot.
						owner.xValues[0][(int) count] = xData;
						owner.yValues[0][(int) count] = yData;
						sumX += xData;
						sumXX += xData * xData;
						sumY += yData;
						sumYY += yData * yData;
						sumXY += xData * yData;
						count++;
					}
				}
			}
		} catch (InterruptedException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		} catch (FileNotFoundException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		} catch (IOException ex) {
			failed = true;
			errorMessage = ex.getMessage();
		} finally {
			// The reader is closed on every path. A failure to close marks the run as failed but
			// leaves errorMessage unchanged.
			if (reader != null) {
				try {

					reader.close();
				} catch (IOException ex) {
					failed = true;
					ex.getMessage();
				}
			}
		}
		// The return value is always null; results reach the owner through its fields.
		return null;
	}

	@Override /* This is called on the AWT event-dispatching thread. */
	public final void done() {
		// Taking the lock held by doInBackground makes this wait until readData has returned, so
		// the arrays and sums are no longer changing.
		synchronized (lock) {
		JFreeChart tempChart = null;
		// done() also runs after a cancellation or failure; the pairs read up to that point are
		// still plotted, once the reader has stopped.
		if (isCancelled() || failed) {
			owner.statusLabel.setMessage("Stopped. Num cases processed = "
					+ count + ((errorMessage != null) ? ". " + errorMessage : ""));
		} else {
			owner.statusLabel.setMessage("Done");
			setProgress(0);
		}

		try {
		// With no pairs read, no chart is built and the correlation keeps its previous value.
		if (count > 0) {
			// Compute the correlation value.
			try {
				double xMin = owner.dataAttributes[owner.selectedX].getMin();
				double xMax = owner.dataAttributes[owner.selectedX].getMax();
				double yMin = owner.dataAttributes[owner.selectedY].getMin();
				double yMax = owner.dataAttributes[owner.selectedY].getMax();

				// Pearson correlation from the running sums. For the pairs (1,2), (2,4) and (3,6),
				// the numerator is 28-24=4 and the denominator is sqrt(2*8)=4, so the result is 1.
				// If all x or all y values are equal, the denominator is 0 and the result can be
				// NaN or infinite.
				owner.correlation = (sumXY - (sumX * sumY / count))
						/ Math.sqrt((sumXX - (sumX * sumX / count))
								* (sumYY - (sumY * sumY / count)));

				try {
					// The axis bounds come from the attributes' recorded min and max, not from the
					// pairs that were read.
					owner.chartBuilder = new ScatterDataset(1, (int) count,
							owner.xValues, owner.yValues, xMin, xMax, yMin,
							yMax);
				} catch (OutOfMemoryError err) {
					// This is rethrown so the catch below can show the message and return; the
					// finally block still runs after that.
					throw new InterruptedException(err.getMessage());
				}
			} catch (InterruptedException ex) {
				owner.messagePanel.showError(ex.getMessage());
				return;
			}

			String xScale = owner.dataAttributes[owner.selectedX].getName();
			String yScale = owner.dataAttributes[owner.selectedY].getName();

			try {
				// Create the chart.
				String title = "Scatter Plot";
				tempChart = ChartFactory.createScatterPlot(title, xScale,
						yScale, owner.chartBuilder,
						PlotOrientation.VERTICAL, false, false, false);
				XYPlot plot = (XYPlot) tempChart.getPlot();

				plot.setDomainZeroBaselineVisible(true);
				plot.setRangeZeroBaselineVisible(true);
				String message = "";
				plot.setNoDataMessage(message);

				XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
						.getRenderer();
				renderer.setSeriesOutlinePaint(0, Color.black);
				renderer.setUseOutlinePaint(true);

				NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
				domainAxis.setAutoRangeIncludesZero(false);
				domainAxis.setTickMarkInsideLength(2f);
				domainAxis.setTickMarkOutsideLength(0.0f);

				NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				rangeAxis.setTickMarkInsideLength(2f);
				rangeAxis.setTickMarkOutsideLength(0.0f);
				// The dataset reference is cleared once the chart's plot holds it.
				owner.chartBuilder = null;
			} catch (OutOfMemoryError err) {
				// On a memory failure a garbage collection is requested and the error is shown;
				// the chart panel keeps its current chart.
				System.gc();
				owner.messagePanel.showError(err.getMessage());
				return;
			}
			// Show the chart and the correlation value.
			if (owner.chartPanel != null) {
				owner.chartPanel.setChart(tempChart);
			}
			// The correlation is formatted with the owner's number format only after the chart has
			// been set.
			owner.correlationField.setText(owner.numberFormat
					.format(owner.correlation));
		}
		} finally {
		// Reached on success, on stop and after the errors shown above.
		owner.xTable.addMouseListener(owner.xMouseListener);
		owner.yTable.addMouseListener(owner.yMouseListener);
		((VisualizeFrame) owner.controller.getDialog()).getCreateChartButton()
				.setEnabled(true);
		}
		}
	}

	// Runs on this SwingWorker's thread, not on the GUI event thread.
	@Override
	public final Object doInBackground() {
		synchronized (lock) {
			return readData();
		}
	}
}
