import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.Test;

/** The Visualize node's frame and its chart tabs, on the 30-row iris-like data. */
public class VisualizeJobsTest {

	private static VisualizeFrame frame;

	/** Drops a Visualize node, links it from the Data node and opens it with a click, as a user does; the frame is shared. */
	static synchronized VisualizeFrame frame() throws Exception {
		if (frame != null) return frame;
		final FlowNode data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		final GraphPanel model = TestSupport.preparator().getModel();
		final FlowNode node = TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				model.addBox(new Point(data.getPosX() + 250, data.getPosY()), model.preparer.mapLabelToKey("Visualize"), null, true);
				return (FlowNode) model.nodes.get(model.nodes.size() - 1);
			}
		});
		RecordsAndUtilsJobsTest.drag(data, node);
		RecordsAndUtilsJobsTest.drag(node, node);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return node.getDialog() instanceof VisualizeFrame && ((VisualizeFrame) node.getDialog()).isShowing();
			}
		}, 30);
		frame = (VisualizeFrame) node.getDialog();
		return frame;
	}

	@AfterClass
	public static void dispose() throws Exception {
		if (frame != null) ToolsJobsTest.dispose(frame);
	}

	/**
	 * Selects the tab, clicks the given row in each of its first tables (the row of the attribute
	 * named in the first column that holds it), presses Create Chart and returns the chart once drawn.
	 */
	static JFreeChart chart(final String tab, final String... attributes) throws Exception {
		final VisualizeFrame f = frame();
		final JFreeChart[] before = new JFreeChart[1];
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				f.chartTabs.setSelectedIndex(f.chartTabs.indexOfTab(tab));
				f.chartTabs.validate();
				List<JTable> list = RecordsAndUtilsJobsTest.tables((Container) f.chartTabs.getSelectedComponent());
				for (int i = 0; i < attributes.length; i++) {
					JTable table = list.get(i);
					int row = rowOf(table, attributes[i]);
					assertTrue(tab + ": no row " + attributes[i], row >= 0);
					Rectangle r = table.getCellRect(row, 0, true);
					long t = System.currentTimeMillis();
					int x = r.x + r.width / 2, y = r.y + r.height / 2;
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, t, 0, x, y, 1, false, MouseEvent.BUTTON1));
				}
				before[0] = f.currentChart.getChartPanel() == null ? null : f.currentChart.getChartPanel().getChart();
				f.getCreateChartButton().doClick();
				return null;
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return f.getCreateChartButton().isEnabled() && f.currentChart.getChartPanel() != null
						&& f.currentChart.getChartPanel().getChart() != null && f.currentChart.getChartPanel().getChart() != before[0];
			}
		}, 30);
		return f.currentChart.getChartPanel().getChart();
	}

	private static int rowOf(JTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (name.equals(String.valueOf(table.getValueAt(r, c)))) return r;
			}
		}
		return -1;
	}

	/** Points of an XY or fast scatter chart: the item count of each series. */
	static List<Integer> points(JFreeChart chart) {
		List<Integer> counts = new ArrayList<Integer>();
		Plot plot = chart.getPlot();
		if (plot instanceof FastScatterPlot) {
			counts.add(((FastScatterPlot) plot).getData()[0].length);
		} else {
			XYDataset d = ((XYPlot) plot).getDataset();
			for (int s = 0; s < d.getSeriesCount(); s++) counts.add(d.getItemCount(s));
		}
		return counts;
	}

	/** The values of a category or pie chart's first dataset, "row/column=value" in order. */
	static String values(JFreeChart chart) {
		StringBuilder out = new StringBuilder();
		Plot plot = chart.getPlot();
		if (plot instanceof PiePlot) {
			PieDataset d = ((PiePlot) plot).getDataset();
			for (int i = 0; i < d.getItemCount(); i++) out.append(d.getKey(i)).append('=').append(d.getValue(i)).append(' ');
		} else {
			CategoryDataset d = ((CategoryPlot) plot).getDataset();
			for (int r = 0; r < d.getRowCount(); r++)
				for (int c = 0; c < d.getColumnCount(); c++)
					out.append(d.getRowKey(r)).append('/').append(d.getColumnKey(c)).append('=').append(d.getValue(r, c)).append(' ');
		}
		return out.toString().trim();
	}

	/** Clicking the linked Visualize node opens the frame with its 19 chart tabs once the loader finishes. */
	@Test
	public void visualizeFrameOpens() throws Exception {
		VisualizeFrame f = frame();
		assertEquals(19, f.chartTabs.getTabCount());
		assertEquals(30, ((Integer) f.filterSpinner.getValue()).intValue());
	}

	/** Bar/CumulFreq bins petallength (1.4, 3.5, 5.6 ten times each) into 10 ranges plus the missing label. */
	@Test
	public void barCumulFreqChart() throws Exception {
		assertEquals("<1.4_1.82)=10.0 <1.82_2.24)=0.0 <2.24_2.66)=0.0 <2.66_3.08)=0.0 <3.08_3.5)=0.0 <3.5_3.92)=10.0 "
				+ "<3.92_4.34)=0.0 <4.34_4.76)=0.0 <4.76_5.18)=0.0 <5.18_5.6>=10.0 ?=0.0", values(chart("Bar/CumulFreq", "petallength")));
	}

	/** Bar/Pie counts the labels of the nominal class. */
	@Test
	public void barPieChart() throws Exception {
		assertEquals("?=0.0 setosa=10.0 versicolor=10.0 virginica=10.0", values(chart("Bar/Pie", "class")));
	}

	/** The Pareto chart of the class labels. */
	@Test
	public void paretoChart() throws Exception {
		JFreeChart chart = chart("Pareto Chart", "class");
		assertEquals("Pareto Chart for class", chart.getTitle().getText());
		assertTrue(values(chart), values(chart).matches("(class/\\w+=10\\.0 ){3}class/\\?=0\\.0"));
	}

	/** The stacked chart of class against class puts each third on the diagonal. */
	@Test
	public void stackedChart() throws Exception {
		String v = values(chart("Stacked Chart", "class", "class"));
		assertTrue(v, v.contains("setosa/setosa=0.333") && v.contains("virginica/virginica=0.333") && v.contains("setosa/virginica=0.0"));
	}

	/** The box plot of sepallength (4.5..7.3, mean 5.9). */
	@Test
	public void boxPlot() throws Exception {
		BoxAndWhiskerCategoryDataset d = (BoxAndWhiskerCategoryDataset) ((CategoryPlot) chart("Box Plot", "sepallength").getPlot()).getDataset();
		assertEquals(5.9, d.getMeanValue(0, 0).doubleValue(), 1e-9);
		assertEquals(4.5, d.getMinRegularValue(0, 0).doubleValue(), 1e-9);
		assertEquals(7.3, d.getMaxRegularValue(0, 0).doubleValue(), 1e-9);
	}

	/** A box plot view built as the frame builds it and then reset, as closing the frame does, returns from run without an exception. */
	@Test
	public void boxPlotRunAfterResetDoesNothing() throws Exception {
		final VisualizeFrame f = frame();
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				BoxPlotView view = new BoxPlotView();
				view.buildPanel((ProjectSettings) f.project.clone(), null, f.parentFrame, f.chartTabs, 600, 400, f.messageLabel, f.westPanel, f.statusBar, f.filterSpinner, f.filterSpinner);
				view.reset();
				view.run();
				return null;
			}
		});
	}

	/** The histogram of sepallength holds all 30 cases. */
	@Test
	public void histogram() throws Exception {
		XYDataset d = ((XYPlot) chart("Histogram", "sepallength").getPlot()).getDataset();
		assertTrue(d instanceof HistogramDataset);
		double sum = 0;
		for (int i = 0; i < d.getItemCount(0); i++) sum += d.getYValue(0, i);
		assertEquals(30, sum, 1e-9);
	}

	/** N-Q, Quantile and Q-Q plots and their Fast variants plot one point per case. */
	@Test
	public void quantilePlots() throws Exception {
		for (String tab : new String[] {"N-Q Plot", "N-Q Plot (Fast)", "Quantile Plot", "Quantile Plot (Fast)"}) {
			assertEquals(tab, Arrays.asList(30), points(chart(tab, "sepallength")));
		}
		for (String tab : new String[] {"Q-Q Plot", "Q-Q Plot (Fast)"}) {
			assertEquals(tab, Arrays.asList(30), points(chart(tab, "sepallength", "petallength")));
		}
	}

	/** The Fast N-Q, Quantile, Q-Q and scatter plots leave out the missing sepalwidth value instead of drawing it at zero. */
	@Test
	public void fastPlotsSkipMissingValue() throws Exception {
		assertEquals(Arrays.asList(29), points(chart("N-Q Plot (Fast)", "sepalwidth")));
		assertEquals(Arrays.asList(29), points(chart("Quantile Plot (Fast)", "sepalwidth")));
		assertEquals(Arrays.asList(29), points(chart("Q-Q Plot (Fast)", "sepalwidth", "petallength")));
		assertEquals(Arrays.asList(29), points(chart("Scatter Plot (Fast)", "sepalwidth", "petallength")));
	}

	/** Scatter plots pair sepallength with petallength row by row; linear regression adds its line. */
	@Test
	public void scatterAndRegression() throws Exception {
		XYDataset d = ((XYPlot) chart("Scatter Plot", "sepallength", "petallength").getPlot()).getDataset();
		assertEquals(30, d.getItemCount(0));
		assertEquals(5.7, d.getXValue(0, 1), 1e-9);
		assertEquals(3.5, d.getYValue(0, 1), 1e-9);
		float[][] fast = ((FastScatterPlot) chart("Scatter Plot (Fast)", "sepallength", "petallength").getPlot()).getData();
		assertEquals(30, fast[0].length);
		assertEquals(1.4f, fast[1][0], 1e-6f);
		XYPlot regression = (XYPlot) chart("Linear Regression", "sepallength", "petallength").getPlot();
		assertEquals(30, regression.getDataset(0).getItemCount(0));
		assertTrue(regression.getDatasetCount() > 1 && regression.getDataset(1).getItemCount(0) > 1);
	}

	/** Linear regression plots no more than Max Points to Plot cases. */
	@Test
	public void regressionKeepsMaxPoints() throws Exception {
		final JSpinner max = TestSupport.component(TestSupport.component(frame(), JLabel.class, "Max Points to Plot:").getParent(), JSpinner.class, null);
		TestSupport.onEdt(() -> { max.setValue(10); return null; });
		try {
			assertEquals(10, ((XYPlot) chart("Linear Regression", "sepallength", "petallength").getPlot()).getDataset(0).getItemCount(0));
		} finally {
			TestSupport.onEdt(() -> { max.setValue(10000); return null; });
		}
	}

	/** Run sequence plots skip the missing sepalwidth value. */
	@Test
	public void runSequence() throws Exception {
		JFreeChart chart = chart("Run Sequence", "sepalwidth");
		assertEquals(Arrays.asList(29), points(chart));
		assertEquals(3.0, ((XYPlot) chart.getPlot()).getDataset().getYValue(0, 0), 1e-9);
		float[][] fast = ((FastScatterPlot) chart("Run Seq. (Fast)", "sepalwidth").getPlot()).getData();
		assertEquals(3.0f, fast[1][0], 1e-6f);
		assertEquals(28f, fast[0][28], 0f);
		assertEquals(29, fast[0].length);
	}

	/** Lag plots pair each case with the next one, of at most Max Points cases. */
	@Test
	public void lagPlots() throws Exception {
		XYDataset d = ((XYPlot) chart("Lag Plot", "sepallength").getPlot()).getDataset();
		final javax.swing.JSpinner max = ((LagPlotPanel2) frame().currentChart).maxPointsSpinner;
		assertEquals(29, d.getItemCount(0));
		assertEquals(4.5, d.getXValue(0, 0), 1e-9);
		assertEquals(5.7, d.getYValue(0, 0), 1e-9);
		assertEquals(Arrays.asList(29), points(chart("Lag Plot (Fast)", "sepallength")));
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				max.setValue(10);
				return null;
			}
		});
		try {
			assertEquals(Arrays.asList(9), points(chart("Lag Plot", "sepallength")));
		} finally {
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					max.setValue(10000);
					return null;
				}
			});
		}
	}

	/** Create Tree links the 5 attributes by 4 edges weighted by how the data ties them (petallength follows class best). */
	@Test
	public void dependenceTree() throws Exception {
		final VisualizeFrame f = frame();
		final DependenceTreeFrame tree = TestSupport.onEdt(new Callable<DependenceTreeFrame>() {
			public DependenceTreeFrame call() {
				TestSupport.component(f, JButton.class, "<html>Dependence <br>Tree</html>").doClick();
				f.treeFrame.createTreeButton.doClick();
				return f.treeFrame;
			}
		});
		try {
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					return tree.showWeightsButton.isEnabled();
				}
			}, 30);
			Map<String, Double> w = new TreeMap<String, Double>();
			for (Object o : tree.rowData) {
				EdgeRenderer e = (EdgeRenderer) o;
				w.put(e.getStart().getText() + "-" + e.getEnd().getText(), e.getWeight());
			}
			assertEquals("[petallength-class, petalwidth-class, sepallength-class, sepalwidth-petalwidth]", w.keySet().toString());
			assertTrue(w.toString(), w.get("petallength-class") > w.get("sepallength-class") && w.get("sepallength-class") > w.get("sepalwidth-petalwidth"));
		} finally {
			ToolsJobsTest.dispose(tree);
		}
	}
}
