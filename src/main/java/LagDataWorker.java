/*
 * Reads up to numCases values of the selected attribute from the source node's output file on a
 * background thread, then pairs each value with the one lag cases later. readData fills values and
 * caseCount and records any failure in failed and errorMessage. done() then runs on the event
 * dispatch thread, reads that shared state, reports the status, and builds the scatter chart and
 * Pearson correlation through computeLagPairs and createChart.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Reads the selected attribute of the Lag Plot tab and pairs each value with the value lag
 * cases later.
 */
public final class LagDataWorker extends SwingWorker {
	/**
	 * Set by readData on the worker thread and read by done to choose between the "Stopped" and
	 * "Done" messages.
	 */
	private boolean failed = false;
	private String errorMessage = "";
	private int numCases;
	private BufferedReader reader = null;
	private double[] values = null;
	/**
	 * Only the first caseCount entries of values hold parsed numbers.
	 */
	private int caseCount;
	private double correlation;
	private LagPlotPanel owner;

	/** Class constructor.
     *
     * @param owner Lag Plot panel
     * @param numCases Maximum number of records to read
     */
	LagDataWorker(LagPlotPanel owner, int numCases) {
		super();
		this.owner = owner;
		this.numCases = numCases;
	}

	/**
     * Read the selected attribute's values from the parent's output file.
     */
	private Void readData() {
		FlowNode parent;
		caseCount = 0;
		try {
			int column = owner.selectedRow;
			// With no attribute selected (-1) or no source node, nothing is read and caseCount
			// stays 0.
			if (column != -1 && (parent = DataUtils.findSourceNode(owner.controller)) != null) {
				ProjectSettings parameters = parent.getOutParams();
				File inputFile = parameters.getOutputFile();
				ArrayList filters = DataUtils.buildFilterList(owner.controller, parent);
				reader = new BufferedReader(new FileReader(inputFile));
				// Only the first character of the description is used as the field separator.
				String separator = Character.toString(parameters.getDescription().charAt(0));
				DataUtils.skipHeader(reader, parameters.getSuffix());
				int count = parameters.getEntries().length;
				try {
					values = new double[numCases];
				}
				catch (OutOfMemoryError e) {
					// Rethrown as InterruptedException so the catch below records it as a failure
					// with this advice.
					throw new InterruptedException(e.getMessage()+". "+"Solution 1: Reduce the number of cases to filter. "+"Solution 2: Increase the size of the heap and try again.");
				}
				// Putting the separator in a character class makes symbols such as '|' match
				// literally.
				Pattern p = Pattern.compile("["+separator+"]");
				String line;
				int records = 0;
				// records counts non-blank lines, and caseCount can only grow when records does,
				// so caseCount never exceeds numCases and values cannot overflow.
				while ((line = reader.readLine()) != null && records < numCases) {
					if (isCancelled()) throw new InterruptedException("Cancelled");
					line = line.trim();
					if (line.length() == 0) continue;
					records++;
					// With numCases 1000 and 500 records, progress is 50.
					if (records % 100 == 0) setProgress((int)((double)records/numCases*100.0));
					String[] list = p.split(line);
					// Lines with the wrong field count are skipped.
					if (list.length != count) continue;
					String[] items = DataUtils.applyFilters(list, filters);
					// A null or too-short filtered row is skipped.
					if (items == null || items.length <= column) continue;
					try {
						values[caseCount] = Double.parseDouble(items[column]);
					}
					catch (NumberFormatException e) {
						// Non-numeric values are skipped and leave caseCount unchanged.
						continue;
					}
					caseCount++;
				}
			}
		}
		catch (InterruptedException e) {
			failed = true;
			errorMessage = e.getMessage();
		}
		catch (IOException e) {
			failed = true;
			errorMessage = e.getMessage();
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException e) {
					failed = true;
					errorMessage = e.getMessage();
				}
			}
		}
		return null;
	}

	/** Invoked on the event dispatch thread after readData returns.
     */
	@Override
	public final void done() {
		// After a stop or failure, the values read so far are still charted below.
		if (isCancelled() || failed) {
			owner.statusLabel.setMessage("Stopped. Num cases processed = "+caseCount);
			owner.messagePanel.showError(errorMessage);
		}
		else {
			owner.statusLabel.setMessage("Done");
			setProgress(0);
		}
		// At least one pair needs lag < caseCount.
		if (owner.lagValue >= caseCount) {
			owner.messagePanel.showError("Invalid lag size. Must be less than "+caseCount+".");
		}
		else {
			computeLagPairs();
			String name = owner.dataAttributes[owner.selectedRow].getName();
			owner.chartPanel.setChart(createChart(name+"(t)", name+"(t+"+owner.lagValue+")"));
			owner.correlationField.setText(owner.numberFormat.format(correlation));
		}
		owner.attributeTable.addMouseListener(owner.mouseListener);
		((VisualizeFrame)owner.controller.getDialog()).getCreateChartButton().setEnabled(true);
	}

	/** Pairs x[t] with x[t + lag] into the owner's dataset and computes their correlation.
     */
	private void computeLagPairs() {
		XYSeries series = new XYSeries("Series 1");
		// Each pair is (values[i], values[i+lag]) for i below n, so the last index read is
		// caseCount-1.
		int n = caseCount - owner.lagValue;
		double sumX = 0, sumX2 = 0, sumY = 0, sumY2 = 0, sumXY = 0;
		for (int i = 0; i < n; i++) {
			double x = values[i];
			double y = values[i+owner.lagValue];
			series.add(x, y);
			sumX += x;
			sumX2 += x*x;
			sumY += y;
			sumY2 += y*y;
			sumXY += x*y;
		}
		// Pearson correlation of the n pairs.
		double numerator = sumXY - (sumX*sumY/n);
		double denominator = Math.sqrt((sumX2 - (sumX*sumX/n))*(sumY2 - (sumY*sumY/n)));
		correlation = numerator/denominator;
		owner.dataset = new XYSeriesCollection(series);
	}

	/** Scatter chart of the lag pairs, titled with the panel's chart title.
     */
	private JFreeChart createChart(String xLabel, String yLabel) {
		NumberAxis xAxis = new NumberAxis(xLabel);
		xAxis.setAutoRangeIncludesZero(false);
		NumberAxis yAxis = new NumberAxis(yLabel);
		yAxis.setAutoRangeIncludesZero(false);
		// Lines off and shapes on, so the points are drawn as a scatter plot.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true);
		renderer.setSeriesPaint(0, new java.awt.Color(153, 0, 0));
		XYPlot plot = new XYPlot(owner.dataset, xAxis, yAxis, renderer);
		plot.setNoDataMessage("NO DATA");
		return new JFreeChart(owner.chartTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
	}

	/**
	 * Runs on the worker thread; done follows on the event dispatch thread.
	 */
	@Override
	public final Object doInBackground() { return readData(); }
}
