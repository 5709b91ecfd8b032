/*
 * Clears the owning database dialog's input fields whenever the attached action fires.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerActionListener implements ActionListener {
    
    private AbstractDatabaseDialog owner;
    
    OwnerActionListener(AbstractDatabaseDialog owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e) {
        
        owner.clearFields();
    }
}
