/*
 * Enables the owner panel's percent-cases and percent-columns spinners and its symbol field, and
 * disables its percent-values spinner and value symbol field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartActionListener implements ActionListener {
	private MissingValuesPanel2 owner;
	
	StartActionListener(MissingValuesPanel2 panel){
		owner = panel;
	}
	
	public final void actionPerformed(ActionEvent event){
		owner.percentValuesSpinner.setEnabled(false);
		owner.valueSymbolField.setEnabled(false);
		owner.percentCasesSpinner.setEnabled(true);
		owner.percentColumnsSpinner.setEnabled(true);
		owner.symbolField.setEnabled(true);
	}
}
