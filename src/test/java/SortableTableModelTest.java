/*
 * Tests a sorting wrapper around a table model: header clicks cycle a column's sort order, view
 * rows map to model rows and back, and changes in the wrapped model keep that mapping. Each test
 * runs its body on the event thread through TestSupport.onEdt and returns null.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** Sorting a result table by a header click, and mapping the chosen row back to the model. */
public class SortableTableModelTest {

	/**
	 * Sends one synthetic click to the centre of the column's header rectangle, with the given
	 * modifier flags.
	 */
	private static void click(JTableHeader header, int column, int modifiers) {
		Rectangle r = header.getHeaderRect(column);
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				modifiers, r.x + r.width / 2, r.y + r.height / 2, 1, false));
	}

	@Test
	public void headerClicksCycleTheOrderAndRowsMapBack() throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				Attribute colour = new Attribute("colour", "nominal");
				for (String v : new String[] {"red", "red", "red", "blue", "green", "green"}) {
					colour.addValue(v);
				}
				FrequencyTableModel model = new FrequencyTableModel(new Attribute[] {colour}, 0, "?");
				SortableTableModel sorter = new SortableTableModel(model);
				JTable table = new JTable(sorter);
				JScrollPane pane = new JScrollPane(table);
				// The sizes give the header a laid-out area, so the click point falls inside
				// column 2's header.
				pane.setSize(400, 200);
				pane.doLayout();
				table.getTableHeader().setSize(400, 20);
				table.getColumnModel().getColumn(0).setWidth(80);
				sorter.setTableHeader(table.getTableHeader());

				// The first click sets order 1 on column 2, which puts blue in view row 0 and red
				// in view row 2.
				click(table.getTableHeader(), 2, 0);
				assertEquals(1, sorter.getSortOrder(2));
				assertEquals("blue", sorter.getValueAt(0, 1));
				assertEquals("red", sorter.getValueAt(2, 1));
				// toModelRow and getViewIndex are inverses: view 0 maps to blue's model row and
				// back to view 0.
				int modelRow = sorter.toModelRow(0);
				assertEquals("blue", model.getValueAt(modelRow, 1));
				assertEquals(0, sorter.getViewIndex(modelRow));

				// A second click reverses the order, so red comes first.
				click(table.getTableHeader(), 2, 0);
				assertEquals("red", sorter.getValueAt(0, 1));
				assertEquals("red", model.getValueAt(sorter.toModelRow(0), 1));

				// A third click drops the sort, and the view again matches the model row for row.
				click(table.getTableHeader(), 2, 0);
				for (int i = 0; i < 3; i++) {
					assertEquals(model.getValueAt(i, 1), sorter.getValueAt(i, 1));
				}
				return null;
			}
		});
	}

	/** A sorted result table whose data change: the rows stay mapped and the change events name view rows. */
	@Test
	public void changesOfTheWrappedModelKeepTheMapping() throws Exception {
		TestSupport.onEdt(new Callable<Void>() {
			public Void call() {
				DefaultTableModel data = new DefaultTableModel(new Object[][] {{"c", 1}, {"a", 2}, {"b", 3}}, new Object[] {"name", "n"});
				SortableTableModel sorter = new SortableTableModel(data);
				// The one-slot array lets the anonymous listener keep the last event.
				final TableModelEvent[] last = new TableModelEvent[1];
				sorter.addTableModelListener(new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						last[0] = e;
					}
				});
				// Ascending by name turns c, a, b into a, b, c, so model row 0 ("c") shows as view
				// row 2.
				sorter.setSortOrder(0, 1);
				assertEquals(2, sorter.getViewIndex(0));
				data.setValueAt(9, 0, 1);
				// The change event names view row 2, not model row 0.
				assertEquals(2, last[0].getFirstRow());
				assertEquals(2, last[0].getLastRow());
				assertEquals(9, sorter.getValueAt(2, 1));

				// Renaming "c" to "0" re-sorts it ahead of "a", into view row 0.
				data.setValueAt("0", 0, 0);
				assertEquals("0", sorter.getValueAt(0, 0));
				assertEquals(0, sorter.getViewIndex(0));
				// The new row "ab" sorts between "a" and "b", at view 2, and is model row 3.
				data.addRow(new Object[] {"ab", 4});
				assertEquals("ab", sorter.getValueAt(2, 0));
				assertEquals(3, sorter.toModelRow(2));

				// A change of column identifiers clears the sort, and each view row equals its
				// model row again.
				data.setColumnIdentifiers(new Object[] {"x", "y"});
				assertEquals(0, sorter.getSortOrder(0));
				assertEquals(3, sorter.getViewIndex(3));
				data.removeRow(0);
				assertEquals(3, sorter.getModelToView().length);
				assertEquals("a", sorter.getValueAt(0, 0));
				return null;
			}
		});
	}
}
