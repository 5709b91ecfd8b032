import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Extends the panel containing buttons to perform actions regarding the
 * data preparation module.
 */
public final class DataPreparatorButtons extends ModelSaveDialog {
	
	/**
	 * Default constructor for DataPreparator subclass adds buttons
	 * unique to this subview.
	 * 
	 * @param mother                                A reference to the data preparator that will own the buttons.
	 */
	public DataPreparatorButtons(DataPreparator mother) {
		super(mother);
	}
	
	/**
     * Creates the lower button panel for the data preparator window.
     * 
     * return JPanel         A JPanel with buttons for saving and resetting data.
     */
	@Override
	protected final JPanel createButtonPanel() {
		// create button panel
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // save and close button
        saveButton = new JButton("Save and Close");
        // cancel button
        cancelButton = new JButton("Cancel");
        // close button
        closeButton = new JButton("Close"); 
        // Each button gets its own listener bound to this panel. The buttons are stored in
        // inherited fields, and each call replaces them.
        saveButton.addActionListener(new ConnectionResetListener(DataPreparatorButtons.this));
        cancelButton.addActionListener(new CancelListener2(DataPreparatorButtons.this));
        closeButton.addActionListener(new DisconnectAction2(DataPreparatorButtons.this));
        // Buttons appear right-aligned in this order: Save and Close, Cancel, Close.
        p.add(saveButton);
        p.add(cancelButton);    
        p.add(closeButton);
        return p;
    }
}
