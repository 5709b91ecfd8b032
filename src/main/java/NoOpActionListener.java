/** No operation action listener.
 */
final class NoOpActionListener implements java.awt.event.ActionListener {
	/** Class constructor.
     *
     * @param owner ScalingPanel2 GUI
     */
	NoOpActionListener(ScalingPanel2 owner) {}
	
	/** Does nothing. 
     */
	public final void actionPerformed(java.awt.event.ActionEvent e) { }	
}
