import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The ATTRIBUTES nodes, each dropped on the model, linked from the Data node,
 * opened by a click and driven through its frame.
 */
public class AttributeNodesJobsTest {

	private static FlowNode data;
	private static int placed;

	/** The Data node of the iris-like training file, loaded once through File ▸ Open File. */
	static synchronized FlowNode data() throws Exception {
		if (data == null) data = TrainingData.loadTextFile(TrainingData.irisLikeFile());
		assertNotNull("Data node", data);
		return data;
	}

	/** Drops the tree label on the model as the drop handler does and links it from the parent. */
	static FlowNode put(final String label, final FlowNode parent) throws Exception {
		final DataPreparator preparator = TestSupport.preparator();
		final GraphPanel model = preparator.getModel();
		FlowNode node = TestSupport.onEdt(new Callable<FlowNode>() {
			public FlowNode call() {
				placed++;
				model.addBox(new Point(20 + 140 * (placed % 5), 120 + 90 * (placed / 5)),
						preparator.mapLabelToKey(label), null, true);
				return (FlowNode) model.getItems().get(model.getItems().size() - 1);
			}
		});
		RecordsAndUtilsJobsTest.drag(parent, node);
		assertTrue(label + " linked", node.getChainedNode() == parent);
		return node;
	}

	/** Clicks the node's body and waits for the frame it opens. */
	static <T extends Window> T open(FlowNode node, final Class<T> type) throws Exception {
		RecordsAndUtilsJobsTest.drag(node, node);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return TestSupport.window(type) != null;
			}
		}, 30);
		return TestSupport.window(type);
	}

	static void waitProcessed(final FlowNode node, final Window frame) throws Exception {
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return node.isProcessed() && !frame.isVisible();
			}
		}, 30);
	}

	static String[] names(ProjectSettings settings) {
		Attribute[] a = settings.getEntries();
		String[] n = new String[a.length];
		for (int i = 0; i < a.length; i++) n[i] = a[i].getName();
		return n;
	}

	/** Delete / Move deletes the ticked attribute from the node's output. */
	@Test
	public void deleteMoveDeletesTickedAttribute() throws Exception {
		FlowNode node = put("Delete / Move", data());
		final AttributeEditorFrame frame = open(node, AttributeEditorFrame.class);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JTable table = TestSupport.component(frame.getContentPane(), JTable.class, null);
				table.setValueAt(Boolean.TRUE, 1, table.getColumnCount() - 1);
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		assertEquals("[sepallength, petallength, petalwidth, class]", java.util.Arrays.toString(names(node.getOutParams())));
		ToolsJobsTest.dispose(frame);
	}

	/** Opens the node's frame, selects the tab, presses the buttons in turn and waits for OK to apply. */
	static FlowNode drive(String label, Class<? extends Window> type, final String tab, String... buttons) throws Exception {
		final FlowNode node = put(label, data());
		final Window frame = open(node, type);
		if (tab != null) {
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					JTabbedPane tabs = TestSupport.component((Container) frame, JTabbedPane.class, null);
					tabs.setSelectedIndex(tabs.indexOfTab(tab));
					return null;
				}
			});
		}
		for (String b : buttons) {
			ToolsJobsTest.click((Container) frame, b);
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					AbstractButton ok = TestSupport.component((Container) frame, AbstractButton.class, "OK");
					return !node.isBusy() && ok.isEnabled() && frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR;
				}
			}, 30);
		}
		waitProcessed(node, frame);
		ToolsJobsTest.dispose(frame);
		return node;
	}

	/** Links an OUTPUT ▸ File node below the node, presses its Save and returns the lines of the file written. */
	static java.util.List<String> written(FlowNode parent) throws Exception {
		FlowNode node = put("File", parent);
		final OutputStepPanel dialog = open(node, OutputStepPanel.class);
		final java.io.File file = TestSupport.onEdt(new Callable<java.io.File>() {
			public java.io.File call() {
				java.io.File f = dialog.outputChooser.getSelectedFile();
				f.delete();
				return f;
			}
		});
		ToolsJobsTest.click(dialog.getContentPane(), "Save");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return file.length() > 0 && dialog.saveButton.isEnabled();
			}
		}, 30);
		ToolsJobsTest.dispose(dialog);
		java.util.List<String> lines = java.nio.file.Files.readAllLines(file.toPath());
		file.delete();
		return lines;
	}

	/** Delete refuses to remove every attribute and keeps the frame open; with none ticked OK keeps all. */
	@Test
	public void deleteRefusesToRemoveAllAttributes() throws Exception {
		FlowNode node = put("Delete / Move", data());
		final AttributeEditorFrame frame = open(node, AttributeEditorFrame.class);
		ToolsJobsTest.click(frame.getContentPane(), "Select All");
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		assertEquals("Cannot remove all attributes!", frame.previewPanel.label.getText());
		assertTrue(frame.isVisible() && !node.isProcessed());
		ToolsJobsTest.click(frame.getContentPane(), "Deselect All");
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		assertEquals(5, node.getOutParams().getEntries().length);
		ToolsJobsTest.dispose(frame);
	}

	/** Discretize, Equal Width: Calc Intervals and OK turn the numeric attributes into bins. */
	@Test
	public void discretizeEqualWidthBinsNumericAttributes() throws Exception {
		FlowNode node = drive("Discretize", DiscretizeFrame.class, "Equal Width", "Calc Intervals", "OK");
		for (Attribute a : node.getOutParams().getEntries()) assertTrue(a.getName(), a.isNominal());
		assertTrue(written(node).get(1).startsWith("<4.5_4.78),<3_3.03),"));
	}

	/** Discretize, Equal Frequency: Calc Intervals reads the Data node's file, so OK cuts at equal counts. */
	@Test
	public void discretizeEqualFrequency() throws Exception {
		FlowNode node = drive("Discretize", DiscretizeFrame.class, "Equal Frequency", "Calc Intervals", "OK");
		assertEquals("<4.5_4.8),<3_3.05),<1.4_2.45),<0.2_0.25),setosa", written(node).get(1));
	}

	/** Discretize, Equal Frequency: sorting the table by name after Calc Intervals keeps each attribute's own cut points. */
	@Test
	public void discretizeEqualFrequencyAfterSort() throws Exception {
		FlowNode node = put("Discretize", data());
		final DiscretizeFrame frame = open(node, DiscretizeFrame.class);
		final JTable table = tab(frame.tabs, "Equal Frequency");
		calcIntervals(frame, "Equal Frequency");
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				table.getRowSorter().toggleSortOrder(2);
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		ToolsJobsTest.dispose(frame);
		assertEquals("<4.5_4.8),<3_3.05),<1.4_2.45),<0.2_0.25),setosa", written(node).get(1));
	}

	/** Discretize, Equal Freq (Grp): the groups lie within each attribute's own min and max. */
	@Test
	public void discretizeEqualFreqGrouped() throws Exception {
		FlowNode node = drive("Discretize", DiscretizeFrame.class, "Equal Freq (Grp)", "Calc Intervals", "OK");
		assertEquals("<4.5_4.696),<3_3.002),<1.4_1.425),<0.2_0.225),setosa", written(node).get(1));
	}

	/** Handle Missing, Delete Cases: the two rows with a missing value are left out of the written file. */
	@Test
	public void handleMissingDeletesCasesWithMissingValues() throws Exception {
		FlowNode node = drive("Handle Missing", HandleMissingValuesFrame.class, "Delete Cases", "OK");
		java.util.List<String> lines = written(node);
		assertEquals(29, lines.size());
		assertTrue(lines.toString(), !lines.toString().contains("?"));
	}

	/** Handle Missing, Predict From Model: Create Model builds a Naive Bayes model that fills in the missing values. */
	@Test
	public void predictFromModelImputesMissingValues() throws Exception {
		FlowNode node = drive("Handle Missing", HandleMissingValuesFrame.class, "Predict From Model", "Create Model", "OK");
		assertTrue(String.valueOf(node.getNodeModel()), node.getNodeModel() instanceof NaiveBayesModel);
		java.util.List<String> lines = written(node);
		assertEquals(31, lines.size());
		assertTrue(lines.toString(), !lines.toString().contains("?"));
	}

	/** Handle Outliers, Z-Score, Winsorize, Max z-score 1: the longest sepals (7.3) are clipped to one bound, no row is left out. */
	@Test
	public void handleOutliersZScore() throws Exception {
		final FlowNode node = put("Handle Outliers", data());
		final OutlierFilterFrame frame = open(node, OutlierFilterFrame.class);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				java.awt.Component label = TestSupport.component(frame.getContentPane(), javax.swing.JLabel.class, "Max z-score:");
				java.util.List<java.awt.Component> row = java.util.Arrays.asList(label.getParent().getComponents());
				((javax.swing.JSpinner) row.get(row.indexOf(label) + 1)).setValue(1);
				return null;
			}
		});
		TrainingData.press(frame.calcButton, new TestSupport.Condition() {
			public boolean holds() {
				return frame.okButton.isEnabled();
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		assertEquals("Z-Score", node.getSubtitle());
		java.util.List<String> lines = written(node);
		assertEquals(31, lines.size());
		java.util.List<Double> sepal = new java.util.ArrayList<Double>();
		for (String line : lines.subList(1, lines.size())) sepal.add(Double.valueOf(line.split(",")[0]));
		Double top = java.util.Collections.max(sepal);
		assertTrue(sepal.toString(), top < 7.3 && java.util.Collections.frequency(sepal, top) > 1);
	}

	/** Handle Outliers, Box Plot Method: the quartiles of sepalwidth count its 29 values, not the missing one. */
	@Test
	public void boxPlotQuartilesLeaveMissingOut() throws Exception {
		final OutlierFilterFrame frame = open(put("Handle Outliers", data()), OutlierFilterFrame.class);
		final JTable table = TestSupport.onEdt(new Callable<JTable>() {
			public JTable call() {
				JTabbedPane tabs = TestSupport.component(frame.getContentPane(), JTabbedPane.class, null);
				tabs.setSelectedIndex(tabs.indexOfTab("Box Plot Method"));
				frame.casesSpinner.setValue(Integer.valueOf(30)); // all cases
				frame.calcButton.doClick();
				return TestSupport.component((Container) tabs.getSelectedComponent(), JTable.class, null);
			}
		});
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.statusBar.getText().trim().equals("Done");
			}
		}, 30);
		// Bins of width 0.03 hold 8, 8, 7 and 6 values; Q1 lies 7.25 of 8 into the first, Q3 5.75 of 7 into the seventh.
		assertEquals(3.0 + 0.03 * 7.25 / 8, ((Double) table.getValueAt(1, 5)).doubleValue(), 1e-9);
		assertEquals(3.18 + 0.03 * 5.75 / 7, ((Double) table.getValueAt(1, 6)).doubleValue(), 1e-9);
		ToolsJobsTest.dispose(frame);
	}

	/** Numerate: Update View and OK replace the nominal class by one binary attribute per label ("?" included). */
	@Test
	public void numerateMakesBinaryAttributes() throws Exception {
		FlowNode node = drive("Numerate", NumerateFrame.class, null, "Update View", "OK");
		String names = java.util.Arrays.toString(names(node.getOutParams()));
		assertTrue(names, names.contains("class_setosa, class_versicolor, class_virginica"));
		for (Attribute a : node.getOutParams().getEntries()) assertTrue(a.getName(), a.isNumeric());
		assertEquals("4.5,3.0,1.4,0.2,0.0,1.0,0.0,0.0", written(node).get(1));
	}

	/** Reduce Labels: Update View and OK store the frequency based mapping; three labels stay as they are. */
	@Test
	public void reduceLabels() throws Exception {
		FlowNode node = drive("Reduce Labels", ReduceLabelsFrame.class, null, "Update View", "OK");
		assertEquals("Freq. Based", node.getSubtitle());
		assertEquals("4.5,3.0,1.4,0.2,setosa", written(node).get(1));
	}

	/** Scale, Linear: the written numeric values lie in [0, 1]. */
	@Test
	public void scaleLinear() throws Exception {
		FlowNode node = drive("Scale", ScaleFrame.class, "Linear", "Calc Statistics", "OK");
		java.util.List<String> lines = written(node);
		for (String line : lines.subList(1, lines.size())) {
			double v = Double.parseDouble(line.split(",")[0]);
			assertTrue(line, v >= 0 && v <= 1);
		}
	}

	/** Select Attributes, Choose: an unticked attribute is left out of the node's output. */
	@Test
	public void selectAttributesKeepsTicked() throws Exception {
		FlowNode node = put("Select Attributes", data());
		final AttributeSelectDialog frame = open(node, AttributeSelectDialog.class);
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				JTabbedPane tabs = TestSupport.component(frame.getContentPane(), JTabbedPane.class, null);
				JTable table = TestSupport.component((Container) tabs.getSelectedComponent(), JTable.class, null);
				table.setValueAt(Boolean.FALSE, 1, table.getColumnCount() - 1);
				return null;
			}
		});
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		assertEquals("[sepallength, petallength, petalwidth, class]", java.util.Arrays.toString(names(node.getOutParams())));
		assertEquals("sepallength,petallength,petalwidth,class", written(node).get(0));
		ToolsJobsTest.dispose(frame);
	}

	/** The "Num Cases to Filter" spinner of each node frame opens at the 30 cases and takes a typed 20, slider too. */
	@Test
	public void numCasesToFilterTakesTypedValue() throws Exception {
		for (String label : new String[] {"Handle Missing", "Handle Outliers", "Numerate", "Reduce Labels", "Scale", "Select Attributes", "Balance", "Visualize"}) {
			final FlowNode node = put(label, data());
			RecordsAndUtilsJobsTest.drag(node, node);
			TestSupport.waitFor(new TestSupport.Condition() {
				public boolean holds() {
					return node.getDialog() != null && node.getDialog().isVisible();
				}
			}, 30);
			final Window frame = (Window) node.getDialog();
			int[] values = TestSupport.onEdt(new Callable<int[]>() {
				public int[] call() throws Exception {
					javax.swing.JLabel l = TestSupport.component(frame, javax.swing.JLabel.class, "Num Cases to Filter:");
					if (l == null) l = TestSupport.component(frame, javax.swing.JLabel.class, "Num Cases to Filter: ");
					javax.swing.JSpinner spinner = TestSupport.component(l.getParent(), javax.swing.JSpinner.class, null);
					int opened = (Integer) spinner.getValue();
					javax.swing.JFormattedTextField field = ((javax.swing.JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
					field.setText("20");
					try {
						field.commitEdit();
					} catch (java.text.ParseException refused) {
						// as Enter does, a value out of the spinner's range is refused
					}
					return new int[] {opened, (Integer) spinner.getValue(), TestSupport.component(frame, SliderPanel.class, null).getSlider().getValue()};
				}
			});
			assertEquals(label, "[30, 20, 20]", java.util.Arrays.toString(values));
			ToolsJobsTest.dispose(frame);
		}
	}

	/** Selects the tab and returns the attribute table on it. */
	static JTable tab(final JTabbedPane tabs, final String tab) throws Exception {
		return TestSupport.onEdt(new Callable<JTable>() {
			public JTable call() {
				tabs.setSelectedIndex(tabs.indexOfTab(tab));
				return TestSupport.component((Container) tabs.getSelectedComponent(), JTable.class, null);
			}
		});
	}

	/** Select Attributes, Mutual Info and Robust Mutual Info: Calc Weights and OK keep the ticked column, again after a reopen. */
	@Test
	public void selectAttributesByMutualInfo() throws Exception {
		for (final String tab : new String[] {"Mutual Info", "Robust Mutual Info"}) {
			FlowNode node = put("Select Attributes", data());
			final AttributeSelectDialog frame = open(node, AttributeSelectDialog.class);
			final JTable table = tab(frame.tabs, tab);
			for (int round = 0; round < 2; round++) {
				if (round > 0) open(node, AttributeSelectDialog.class);
				ToolsJobsTest.click(frame.getContentPane(), "Calc Weights");
				TestSupport.waitFor(new TestSupport.Condition() {
					public boolean holds() {
						return frame.okButton.isEnabled() && ((Double) table.getValueAt(2, 5)).doubleValue() > 0.3;
					}
				}, 30);
				TestSupport.onEdt(new Callable<Void>() {
					public Void call() {
						for (int row = 0; row < table.getRowCount(); row++) // as the user clicks: only row 2 stays ticked
							if (!Boolean.valueOf(row == 2).equals(table.getValueAt(row, table.getColumnCount() - 1))) table.setValueAt(row == 2, row, table.getColumnCount() - 1);
						frame.okButton.doClick();
						return null;
					}
				});
				waitProcessed(node, frame);
				assertEquals(tab, "[petallength, class]", java.util.Arrays.toString(names(node.getOutParams())));
			}
			ToolsJobsTest.dispose(frame);
		}
	}

	/** Closes the frame with its Close button, clicks the node again and returns the row count of the table on the frame's selected tab. */
	static int reopen(FlowNode node, final Window frame) throws Exception {
		ToolsJobsTest.click((Container) frame, "Close");
		assertTrue(open(node, frame.getClass()) == frame);
		return TestSupport.onEdt(new Callable<Integer>() {
			public Integer call() {
				JTabbedPane tabs = TestSupport.component((Container) frame, JTabbedPane.class, null);
				return TestSupport.component((Container) tabs.getSelectedComponent(), JTable.class, null).getRowCount();
			}
		});
	}

	/** Selects the Discretize tab, presses Calc Intervals and waits until OK is enabled again. */
	static void calcIntervals(final DiscretizeFrame frame, final String tab) throws Exception {
		tab(frame.tabs, tab);
		TrainingData.press(frame.calcButton, new TestSupport.Condition() {
			public boolean holds() {
				return frame.okButton.isEnabled() && frame.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR;
			}
		});
	}

	/** A Select Attributes or Discretize frame closed without OK opens again with its attribute table, Discretize also once its tabs have calculated. */
	@Test
	public void closedFrameOpensAgain() throws Exception {
		FlowNode node = put("Select Attributes", data());
		Window select = open(node, AttributeSelectDialog.class);
		assertEquals(5, reopen(node, select));
		ToolsJobsTest.dispose(select);
		node = put("Discretize", data());
		final DiscretizeFrame frame = open(node, DiscretizeFrame.class);
		assertEquals(4, reopen(node, frame));
		calcIntervals(frame, "Equal Frequency");
		calcIntervals(frame, "Equal Freq (Grp)");
		assertEquals(4, reopen(node, frame));
		ToolsJobsTest.dispose(frame);
	}

	/** Discretize, reopened after Calc Intervals, a numeric row after a nominal column shows its own interval count: 5 set on Equal Frequency, the group count on Equal Freq (Grp). */
	@Test
	public void reopenedTabsKeepEachRowsIntervals() throws Exception {
		String[] lines = new String[31];
		lines[0] = "x,colour,y";
		for (int i = 1; i < lines.length; i++) lines[i] = i + (i % 2 == 0 ? ",red," : ",blue,") + (i * 1.5);
		data = TrainingData.loadTextFile(TestSupport.writeFile("mixed", ".csv", lines));
		try {
			FlowNode node = put("Discretize", data);
			final DiscretizeFrame frame = open(node, DiscretizeFrame.class);
			final JTable equalFrequency = tab(frame.tabs, "Equal Frequency");
			TestSupport.onEdt(new Callable<Void>() {
				public Void call() {
					equalFrequency.setValueAt(Integer.valueOf(5), 1, 7);
					return null;
				}
			});
			calcIntervals(frame, "Equal Frequency");
			calcIntervals(frame, "Equal Freq (Grp)");
			assertEquals(2, reopen(node, frame));
			JTable table = tab(frame.tabs, "Equal Frequency");
			assertEquals("y", table.getValueAt(1, 2));
			assertEquals(5, table.getValueAt(1, 7));
			table = tab(frame.tabs, "Equal Freq (Grp)");
			assertEquals(table.getValueAt(0, 7), table.getValueAt(1, 7));
			ToolsJobsTest.dispose(frame);
		} finally {
			data = null;
		}
	}

	/** Select Attributes, Robust Mutual Info: Calc Weights alone fills in P(I > eps) and ticks the rows where it reaches p, so OK keeps them. */
	@Test
	public void robustMutualInfoCalcWeightsTicksRows() throws Exception {
		FlowNode node = put("Select Attributes", data());
		final AttributeSelectDialog frame = open(node, AttributeSelectDialog.class);
		final JTable table = tab(frame.tabs, "Robust Mutual Info");
		ToolsJobsTest.click(frame.getContentPane(), "Calc Weights");
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return frame.okButton.isEnabled() && ((Double) table.getValueAt(2, 5)).doubleValue() > 0.3;
			}
		}, 30);
		String rows = TestSupport.onEdt(new Callable<String>() {
			public String call() {
				String s = "";
				for (int i = 0; i < table.getRowCount(); i++) s += table.getValueAt(i, 8) + " " + table.getValueAt(i, 9) + ", ";
				return s;
			}
		});
		assertEquals("1.0 true, 1.0 true, 1.0 true, 1.0 true, 0.0 false, ", rows);
		ToolsJobsTest.click(frame.getContentPane(), "OK");
		waitProcessed(node, frame);
		assertEquals(5, node.getOutParams().getEntries().length);
		ToolsJobsTest.dispose(frame);
	}
}
