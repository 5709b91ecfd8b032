/** Show file viewer listener.
 */
final class ShowViewerListener implements java.awt.event.ActionListener {
	private AppendPanel owner;

	/** Class constructor.
     *
     * @param owner AppendPanel GUI
     */
	ShowViewerListener(AppendPanel owner) { this.owner = owner; }
	
	/** Invoked when the user clicks the show viewer button.
     */
	public final void actionPerformed(java.awt.event.ActionEvent e) {
		try {
		    if (owner.appendFile != null) { 
			    owner.statusPanel.showError("");
			    // ready means no viewer exists yet. The first click builds one and clears ready,
			    // and later clicks re-show it.
			    if (owner.ready) {
				    owner.ready = false;
				    owner.formatSettings = new FileViewerFrame(owner.appendFile);				
			    }
			    else if (owner.formatSettings != null) owner.formatSettings.setVisible(true);
		    }
		    else owner.statusPanel.showError("File is null.");
		}
		catch (java.lang.InterruptedException ex) {
			// A FileViewerFrame construction error is shown in the status panel.
			owner.statusPanel.showError(ex.getMessage());
		}
	}
}
