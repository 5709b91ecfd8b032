/** Format selection change listener.
 */
final class ModeChangeListener implements java.awt.event.ItemListener {
	private AppendPanel owner;
	
	/** Class constructor.
     *
     * @param owner AppendPanel GUI
     */
	ModeChangeListener(AppendPanel owner) { this.owner = owner;	}
	
	/** Invoked when the user changes the append format.
     */
	public final void itemStateChanged(java.awt.event.ItemEvent event) {
		// Formats 0 to 3 force the first delimiter and lock the combo. Only formats 4 and 5 let
		// the user pick one.
		owner.pageSize = owner.formatCombo.getSelectedIndex();
		switch (owner.pageSize) {
			case 0:
			case 1:
			case 2:
			case 3:
				owner.delimiterCombo.setSelectedIndex(0);
				owner.delimiterCombo.setEnabled(false);
				break;
		
			case 4:
			case 5:
				owner.delimiterCombo.setEnabled(true);		
		}
	}
}
