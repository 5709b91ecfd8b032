import java.util.ArrayList;

/**
 * First handler of a model replay. It picks from each test row the columns the training data
 * used, in the training order, and stores them as the node's columns.
 */
public final class ColumnOrderAdapter implements StringArrayHandler {
	private TaskNode node;
	private int[] columns;

	ColumnOrderAdapter(TaskNode node) {
		this.node = node;
		// The root's operation holds the training settings; their column list gives the file
		// position of each training attribute.
		ProjectSettings settings = ((NamedDataSource) node.getOperation()).getInput();
		ArrayList list = settings.getColumns();
		if (list != null) {
			columns = new int[list.size()];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = ((Integer) list.get(i)).intValue();
			}
		}
	}

	public final void handle(String[] row) {
		node.setColumns(inOrder(row) ? row : select(row));
	}

	/** True when the row already holds exactly the training columns in their order. */
	private boolean inOrder(String[] row) {
		if (columns == null) {
			return true;
		}
		if (row.length != columns.length) {
			return false;
		}
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != i) {
				return false;
			}
		}
		return true;
	}

	private String[] select(String[] row) {
		String[] selected = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			selected[i] = row[columns[i]];
		}
		return selected;
	}
}
