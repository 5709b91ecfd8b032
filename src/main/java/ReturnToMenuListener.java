import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the source sheet before disposing the dialog, so one of the two stays visible.
 */
final class ReturnToMenuListener implements ActionListener {
    // class attributes
    private ControlPanel dialog;

    // class constructor
    ReturnToMenuListener(ControlPanel dialog) {
        this.dialog = dialog;
    }// end of constructor ReturnToMenuListener()
    
    
    // implementation of ActionListener methods
    public final void actionPerformed(ActionEvent event) {
        // show the source sheet again
        dialog.workbookView.setVisible(true);
        // close dialog
        dialog.dispose();
    }// end of actionPerformed()
    
    
}// end of class ReturnToMenuListener
