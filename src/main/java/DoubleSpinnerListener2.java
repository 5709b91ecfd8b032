/*
 * Applies the threshold spinner to the owner's attribute table. It reads the spinner's Double, has
 * the attribute model select rows by that threshold when a model exists, revalidates the table,
 * and marks the controller visible and unprocessed.
 */
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class DoubleSpinnerListener2 implements ChangeListener {

    private JSpinner spinner;
	private AttributeSelectionPanel2 owner;

    DoubleSpinnerListener2(AttributeSelectionPanel2 owner, JSpinner spinner){
		this.owner = owner;
		this.spinner = spinner;
	}
    
	public final void stateChanged(ChangeEvent changeEvent) {

		// The spinner must hold Double values, or this cast throws ClassCastException.
		double selectedNum = ((Double)spinner.getValue()).doubleValue();
	
		if (this.owner.attributeModel == null) {
			
			this.owner.statusLabel.setMessage("This method requires a class attribute. Please select a class attribute.");
		}
		
		this.owner.statusLabel.setMessage("");
		
		// Without a model nothing is selected, but the table is still validated and the controller
		// still marked.
		if (this.owner.attributeModel != null)
			this.owner.attributeModel.selectByThreshold(selectedNum);
		
		this.owner.attributeTable.validate();
		this.owner.controller.setVisible(true);
		this.owner.controller.setProcessed(false);
	}

}
