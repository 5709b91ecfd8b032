import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Listens to the include header radio button.
 */
final class RadioSelectListener3 implements ActionListener {
	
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
	RadioSelectListener3( PhoneticEncodingDialog owner , JRadioButton button ) {
		this.owner = owner;
		radioButton = button;
	}
	
	/**
	 * Toggles the radio button.
	 */
	public final void actionPerformed(ActionEvent e) {
		if (radioButton.isSelected()) {
			// A selected button means the header is used; this mirrors RadioDeselectListener, and
			// both write the same flag.
			owner.useHeader = true;
		} else {
			owner.useHeader = false;
		} // end if
	}
	
} // end class RadioSelectListener3
