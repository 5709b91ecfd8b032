import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close-button handler: unmarks and repaints the owner's sheet if one exists, then hides the
 * panel.
 */
final class CloseDialogListener5 implements ActionListener {
    // class attributes
    private ControlPanel panel;
    
    
    // class constructor
    CloseDialogListener5(ControlPanel panel) {
        this.panel = panel;
    }// end of constructor CloseDialogListener5()
    
    
    public final void actionPerformed(ActionEvent event) {
        // inform client that dialog has been closed by user
        if (panel.dataPreparator.model.getTargetBox() != null) {
            // The mark is cleared before the repaint so the sheet redraws unmarked.
            panel.dataPreparator.model.getTargetBox().setFlagged(false);
            // update parent sheet
            panel.dataPreparator.model.getTargetBox().requestRepaint();
        }// end of if(...)
        
        // hide current dialog
        panel.setVisible(false);
    }// end of actionPerformed()
    
    
}// end of class CloseDialogListener5
