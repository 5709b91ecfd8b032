/*
 * Runs the owning database dialog's connect step when the action fires, then updates its status
 * label. On success it refills suggestionCombo with the names returned by createHelpButton,
 * keeping the old items when that returns null, and leaves no item selected. An SQLException's
 * message is written to the dialog's message panel instead.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

final class ConnectActionListener implements ActionListener {
    
    private AbstractDatabaseDialog owner;
    
    ConnectActionListener(AbstractDatabaseDialog owner) {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e) {
        
        try {
            owner.connect();
            
            if (owner.isConnected()) {

                String[] dbNames;

                if ((dbNames = owner.createHelpButton()) != null) {
                    owner.suggestionCombo.removeAllItems();
                    for (int i = 0; i < dbNames.length; i++)
                        owner.suggestionCombo.addItem(dbNames[i]);
                }

                owner.suggestionCombo.setSelectedIndex(-1);
                owner.statusLabel.setMessage("Connected");
                
            } else {               
                owner.statusLabel.setMessage("Not Connected");
            }
        }

        catch (SQLException ex) {
            owner.messages.setMessage(ex.getMessage());
        }
    }
}
