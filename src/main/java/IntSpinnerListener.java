/*
 * Applies the count spinner to the owner's attribute table. When a model exists, it clears the
 * status label and has the model select the top entries; without one, it asks for a class
 * attribute. Either way, it revalidates the table and marks the controller visible and
 * unprocessed.
 */
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class IntSpinnerListener implements ChangeListener {

    private JSpinner spinner;
	private AttributeSelectionPanel2 owner;

    IntSpinnerListener(AttributeSelectionPanel2 owner, JSpinner spinner){
		this.owner = owner;
		this.spinner = spinner;
	}
    
	public final void stateChanged(ChangeEvent changeEvent) {

		// One less than the shown count is passed on, so a spinner at 5 calls selectTopN(4).
		int selectedNum = (((Integer)spinner.getValue()).intValue() - 1);
	
		if (this.owner.attributeModel == null) {
			
			this.owner.statusLabel.setMessage("This method requires a class attribute. Please select a class attribute.");
		}
		
		if (this.owner.attributeModel != null)
			this.owner.statusLabel.setMessage("");
		
		if (this.owner.attributeModel != null)
			this.owner.attributeModel.selectTopN(selectedNum);
		
		this.owner.attributeTable.validate();
		this.owner.controller.setVisible(true);
		this.owner.controller.setProcessed(false);
	}

}
