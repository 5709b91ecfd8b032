/*
 * Closes the license dialog by disposing it when the attached action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener4 implements ActionListener {
    
    private LicenseDialog dialog;
    
    DialogCloseListener4(LicenseDialog dialog) {              
        this.dialog = dialog;
    }
    
    public final void actionPerformed(ActionEvent e) {        
        dialog.dispose();
    }
}
