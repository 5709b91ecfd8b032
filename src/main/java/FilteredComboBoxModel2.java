import javax.swing.DefaultComboBoxModel;

public final class FilteredComboBoxModel2 extends DefaultComboBoxModel {
	protected FilteredComboBoxModel2(ColumnFileAddPanel columnFileAddPanel) {
	
	}

	@Override
	public final void setSelectedItem(Object filePath) {
		// Items at indices 0, 1, 3 and 5 cannot be selected, and picking one keeps the previous
		// selection. Items not in the list give -1 and pass.
		if (this.getIndexOf(filePath) != 0 && this.getIndexOf(filePath) != 1
				&& this.getIndexOf(filePath) != 3 && this.getIndexOf(filePath) != 5)
			super.setSelectedItem(filePath);

	}
}
