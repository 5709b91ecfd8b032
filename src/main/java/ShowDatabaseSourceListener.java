/** Show database source listener.
 */
final class ShowDatabaseSourceListener implements java.awt.event.ActionListener {
	private AppendPanel owner;
	
	/** Class constructor.
     *
     * @param owner AppendPanel GUI
     */
	ShowDatabaseSourceListener(AppendPanel owner) { this.owner = owner; }
	
	/** Invoked when the user selects the database data source.
     */
	public final void actionPerformed(java.awt.event.ActionEvent event) {
		((java.awt.CardLayout)owner.cardPanel.getLayout()).show(owner.cardPanel, "Database Data Source");
		// The card name must match the one used when the card was added to cardPanel. The status
		// message is cleared on each switch.
		owner.statusPanel.setMessage("");
	}
}
