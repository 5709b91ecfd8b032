import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

final class ConnectionResetListener implements ActionListener {
    // class attributes
    private DataPreparatorButtons dialog;
    
    
    // constructor
    ConnectionResetListener(DataPreparatorButtons dialog) {
        this.dialog = dialog;
    }// end of ConnectionResetListener()
    
    
    /**
     * result 0 marks this exit. The dialog closes only when checkConnection returns 0.
     */
    public final void actionPerformed(ActionEvent event) {
        // reset result
        dialog.result = 0;
        // avoid dialog closing if not connection
        dialog.count = dialog.checkConnection();

        // checkConnection runs before the connection is cleared. The connection is cleared
        // whatever it returned.
        if (dialog.dataSource.getConnection() != null) {
            dialog.dataSource.setConnection((Connection)null);
        }// end of if(...)

        // close dialog
        if (dialog.count == 0) {
            dialog.setVisible(false);
        }// end of if(...)
    }// end of actionPerformed()
        
        
}// end of class ConnectionResetListener
