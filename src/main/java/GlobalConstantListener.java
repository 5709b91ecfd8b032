import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 *  This class listens for selections in the combo box and checks for
 *  "Global Constant".
 */
final class GlobalConstantListener implements ActionListener {

    private JComboBox comboBox = null;

    GlobalConstantListener(ImputationPanel s, JComboBox comboBox) {

	this.comboBox = comboBox;
    }

    public final void actionPerformed(ActionEvent event) {
    
	// The match is exact and case-sensitive. A null selection throws NullPointerException here.
	if (this.comboBox.getSelectedItem().equals("Global Constant")) {
	}
    }
}
