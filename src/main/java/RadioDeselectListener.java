import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Listens to the ignore header radio button.
 */
final class RadioDeselectListener implements ActionListener {
	
	/**
	 * Owner object.
	 */
	
	private PhoneticEncodingDialog owner;
	
	/**
	 * Toggle radio button.
	 */
	
	private JRadioButton radioButton;
	
	
	/**
	 * Constructs a new toggle radio button listener.
	 * \param button the radio button which triggers the event.
	 */
	RadioDeselectListener( PhoneticEncodingDialog owner, JRadioButton button ) {
		this.owner = owner;
		radioButton = button;
	}
	
	/**
	 * Toggles the radio button.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (radioButton.isSelected()) {
			// A selected button means the header is ignored, the inverse of RadioSelectListener3;
			// the last fired listener decides useHeader.
			owner.useHeader = false;
		} else {
			owner.useHeader = true;
		} // end if
	}
	
} // end class RadioDeselectListener
