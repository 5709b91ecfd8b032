import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Sets the filter for the saved image.
 */
final class FilterComboListener implements ActionListener {

    /** The parent dialog. */
    private SaveImageDialog owner;

	/** Creates the listener. */
	FilterComboListener(SaveImageDialog owner) {
	    this.owner = owner;
	}

	/** Sets the filter for the saved image. */
	public final void actionPerformed(ActionEvent event) {
		JComboBox source = (JComboBox)event.getSource();
		String label = source.getActionCommand(); 
		// Acts only on the "Set Filter" command. The selected index is stored and passed to the
		// preview when one exists, then the dialog repaints.
		if (label.equals("Set Filter")) {
			owner.lastWidth = source.getSelectedIndex();
			if (owner.preview != null) {
				owner.preview.setFilterType(owner.lastWidth);
			}
			owner.repaint();
		}
	}
}
