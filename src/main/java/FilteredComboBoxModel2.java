/*
 * Combo model that ignores selection of the items at positions 0, 1, 3 and 5, while any other
 * item, including one not in the list, is selected normally.
 */
import javax.swing.DefaultComboBoxModel;

public final class FilteredComboBoxModel2 extends DefaultComboBoxModel {
	protected FilteredComboBoxModel2(ColumnFileAddPanel columnFileAddPanel) {
	
	}

	@Override
	public final void setSelectedItem(Object item) {
		if (this.getIndexOf(item) != 0 && this.getIndexOf(item) != 1
				&& this.getIndexOf(item) != 3 && this.getIndexOf(item) != 5)
			super.setSelectedItem(item);

	}
}
