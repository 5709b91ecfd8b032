/*
 * Reverses StartActionListener's toggles: enables the percent-values spinner and value symbol
 * field, and disables the percent-cases and percent-columns spinners and the symbol field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopActionListener implements ActionListener {
	private MissingValuesPanel2 owner;

	StopActionListener(MissingValuesPanel2 panel){
		owner = panel;
	}
	
	public final void actionPerformed(ActionEvent event){
		owner.percentValuesSpinner.setEnabled(true);
		owner.valueSymbolField.setEnabled(true);
		owner.percentCasesSpinner.setEnabled(false);
		owner.percentColumnsSpinner.setEnabled(false);
		owner.symbolField.setEnabled(false);
	}
}
