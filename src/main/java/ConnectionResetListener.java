import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConnectionResetListener implements ActionListener {
    // class attributes
    private DataPreparatorButtons dialog;
    
    
    // constructor
    ConnectionResetListener(DataPreparatorButtons dialog) {
        this.dialog = dialog;
    }// end of ConnectionResetListener()
    
    
    /**
     * returnValue 0 marks this exit. The dialog closes only when validateInput returns 0 or more.
     */
    public final void actionPerformed(ActionEvent event) {
        // reset result
        dialog.returnValue = 0;
        // avoid dialog closing if the file name is invalid
        dialog.cancelValue = dialog.validateInput();

        // close dialog
        if (dialog.cancelValue >= 0) {
            dialog.setVisible(false);
        }// end of if(...)
    }// end of actionPerformed()
        
        
}// end of class ConnectionResetListener
