import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.AfterClass;
import org.junit.Test;

/** Jobs 49-60: the Visualize node's frame and its chart tabs, on the 30-row iris-like data. */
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
				FlowNode n = (FlowNode) model.nodes.get(model.nodes.size() - 1);
				drag(model, body(data), body(n));
				drag(model, body(n), body(n));
				return n;
			}
		});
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
		if (frame != null) {
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					frame.dispose();
					return null;
				}
			});
		}
	}

	private static Point body(FlowNode n) {
		return new Point(n.getPosX() + n.getWidth2() / 2, n.getPosY() + n.getHeight2() - 3);
	}

	private static void drag(Component c, Point from, Point to) {
		long t = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, from.x, from.y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, 0, to.x, to.y, 1, false, MouseEvent.BUTTON1));
	}

	private static void tables(Container c, List<JTable> out) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) out.add((JTable) child);
			else if (child instanceof Container) tables((Container) child, out);
		}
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
				List<JTable> list = new ArrayList<JTable>();
				tables((Container) f.chartTabs.getSelectedComponent(), list);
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
		}, 8);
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

	/** Items per series (XY) or values per row (category) or sections (pie) of the chart's first dataset. */
	static List<Integer> items(JFreeChart chart) {
		List<Integer> counts = new ArrayList<Integer>();
		Plot plot = chart.getPlot();
		if (plot instanceof XYPlot) {
			XYDataset d = ((XYPlot) plot).getDataset();
			for (int s = 0; s < d.getSeriesCount(); s++) counts.add(d.getItemCount(s));
		} else if (plot instanceof CategoryPlot) {
			CategoryDataset d = ((CategoryPlot) plot).getDataset();
			for (int r = 0; r < d.getRowCount(); r++) {
				int n = 0;
				for (int c = 0; c < d.getColumnCount(); c++) if (d.getValue(r, c) != null) n++;
				counts.add(n);
			}
		} else if (plot instanceof PiePlot) {
			counts.add(((PiePlot) plot).getDataset().getItemCount());
		}
		return counts;
	}

	@Test
	public void explore() throws Exception {
		String[][] tabs = {{"Bar/CumulFreq", "petallength"}, {"Box Plot", "sepallength"}, {"Histogram", "sepallength"}, {"Lag Plot", "sepallength"},
			{"Lag Plot (Fast)", "sepallength"}, {"Linear Regression", "sepallength", "petallength"}, {"N-Q Plot", "sepallength"},
			{"N-Q Plot (Fast)", "sepallength"}, {"Quantile Plot", "sepallength"}, {"Quantile Plot (Fast)", "sepallength"},
			{"Q-Q Plot", "sepallength", "petallength"}, {"Q-Q Plot (Fast)", "sepallength", "petallength"}, {"Run Sequence", "sepallength"},
			{"Run Seq. (Fast)", "sepallength"}, {"Scatter Plot", "sepallength", "petallength"}, {"Scatter Plot (Fast)", "sepallength", "petallength"},
			{"Bar/Pie", "class"}, {"Pareto Chart", "class"}, {"Stacked Chart", "class", "class"}};
		for (final String[] t : tabs) {
			try {
				final VisualizeFrame f = frame();
				System.err.println("TAB " + t[0] + " tables: " + TestSupport.onEdt(new Callable<String>() {
					public String call() {
						f.chartTabs.setSelectedIndex(f.chartTabs.indexOfTab(t[0]));
						List<JTable> list = new ArrayList<JTable>();
						tables((Container) f.chartTabs.getSelectedComponent(), list);
						String out = "";
						for (JTable tb : list) {
							out += "[" + tb.getRowCount() + "x" + tb.getColumnCount() + " showing=" + tb.isShowing();
							for (int r = 0; r < tb.getRowCount(); r++) { out += " |"; for (int c = 0; c < tb.getColumnCount(); c++) out += tb.getValueAt(r, c) + ","; }
							out += "]";
						}
						return out;
					}
				}));
				JFreeChart c = chart(t[0], java.util.Arrays.copyOfRange(t, 1, t.length));
				System.err.println("TAB " + t[0] + " -> " + c.getPlot().getClass().getSimpleName() + " " + items(c) + " " + c.getTitle().getText());
			} catch (Throwable e) {
				final VisualizeFrame f = frame();
				System.err.println("TAB " + t[0] + " FAILED " + e + " msg=" + f.messageLabel.label.getText() + " status=" + f.statusBar.getText() + " btn=" + f.getCreateChartButton().isEnabled() + " cp=" + f.currentChart.getChartPanel() + " chart=" + (f.currentChart.getChartPanel() == null ? null : f.currentChart.getChartPanel().getChart()));
			}
		}
	}

	/** Job 49: clicking the linked Visualize node opens the frame with its 19 chart tabs once the loader finishes. */
	@Test
	public void visualizeFrameOpens() throws Exception {
		VisualizeFrame f = frame();
		assertEquals(19, f.chartTabs.getTabCount());
		assertEquals("Bar/CumulFreq", f.chartTabs.getTitleAt(f.chartTabs.getSelectedIndex()));
		assertEquals(30, ((Integer) f.filterSpinner.getValue()).intValue());
	}
}
