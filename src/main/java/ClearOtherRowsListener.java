import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearOtherRowsListener implements ActionListener {

	private AttributeSelectionPanel2 owner;
	ClearOtherRowsListener(AttributeSelectionPanel2 owner) {
		this.owner = owner;	
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		
		// Uncheck every row except the one at classIndex
		for (int i = 0; i < this.owner.attributeModel.getRowCount(); i++) {
			
			// Column 6 holds each row's Boolean flag. attributeModel must be set before this runs.
			boolean value = ((Boolean)this.owner.attributeModel.getValueAt(i, 6)).booleanValue();
			
			if (value == true && i != this.owner.classIndex)
				this.owner.attributeModel.setValueAt(new Boolean(false), i, 6);
		}
		
		// One refresh after all rows have been updated.
		this.owner.attributeModel.fireTableDataChanged();
	}
}
