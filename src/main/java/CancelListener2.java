import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener2 implements ActionListener {
    // class attributes
    private DataPreparatorButtons dialog;
    
    
    // constructor
    CancelListener2(DataPreparatorButtons dialog) {
        this.dialog = dialog;
    }// end of CancelListener2()
    
    
    // implementation of ActionListener methods
    public final void actionPerformed(ActionEvent event) {
        // result 1 marks this exit, unlike ConnectionResetListener, which sets 0.
        dialog.returnValue = 1;
        // close dialog 
        dialog.setVisible(false);
    }// end of actionPerformed()
    
}// end of class CancelListener2
