/** Combo enable listener. Enables and disables the thresholds spinner control.
 */
final class ComboEnableListener implements java.awt.event.ItemListener {
	private javax.swing.JComboBox combo;
	private ScalingPanel2 owner;
	
	/** Class constructor.
     *
     * @param owner ScalingPanel2 GUI
     */
	ComboEnableListener(ScalingPanel2 owner, javax.swing.JComboBox combo) { this.owner = owner; this.combo = combo; }
	
	/** Called when the combo panel selection changes.
     */
	public final void itemStateChanged(java.awt.event.ItemEvent event) {
		int n;
		// Only selections 0, 1, 2, 7 and 8 use a threshold. These reset the spinner to 5 and
		// enable it; all others set it to 0 and disable it.
		if ((n = combo.getSelectedIndex()) == 0 || n == 1 || n == 2 || n == 7 || n == 8) {
			owner.thresholdSpinner.setValue(5);
			owner.thresholdSpinner.setEnabled(true);
		}
		else {
			owner.thresholdSpinner.setValue(0);
			owner.thresholdSpinner.setEnabled(false);
		}
	}
}
