import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/** Sorting a result table by a header click, and mapping the chosen row back to the model. */
public class SortableTableModelTest {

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
				pane.setSize(400, 200);
				pane.doLayout();
				table.getTableHeader().setSize(400, 20);
				table.getColumnModel().getColumn(0).setWidth(80);
				sorter.setTableHeader(table.getTableHeader());

				click(table.getTableHeader(), 2, 0);
				assertEquals(1, sorter.getSortOrder(2));
				assertEquals("blue", sorter.getValueAt(0, 1));
				assertEquals("red", sorter.getValueAt(2, 1));
				int modelRow = sorter.toModelRow(0);
				assertEquals("blue", model.getValueAt(modelRow, 1));
				assertEquals(0, sorter.getViewIndex(modelRow));

				click(table.getTableHeader(), 2, 0);
				assertEquals("red", sorter.getValueAt(0, 1));
				assertEquals("red", model.getValueAt(sorter.toModelRow(0), 1));

				click(table.getTableHeader(), 2, 0);
				for (int i = 0; i < 3; i++) {
					assertEquals(model.getValueAt(i, 1), sorter.getValueAt(i, 1));
				}
				return null;
			}
		});
	}
}
