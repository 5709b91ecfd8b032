import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Sets the output format.
 */
final class FormatComboListener implements ActionListener {

    /** The parent dialog. */
    private SaveImageDialog owner;

	/** Creates the listener. */
	FormatComboListener(SaveImageDialog owner) {
	    this.owner = owner;
	}

	/** Sets the output format for the image. */
	public final void actionPerformed(ActionEvent event) {
		JComboBox source = (JComboBox)event.getSource();
		String label = source.getActionCommand(); 
		// Acts only on the "Formats" command. The chosen string is used both as the file extension
		// and as the ImageIO format name.
		if (label.equals("Formats")) {
			owner.outputType = (String)source.getSelectedItem();
		}
	}
}
