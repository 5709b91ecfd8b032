/*
 * Starts processing for a ModelTreeFrame when an action fires. It builds the frame's diagram once,
 * starts its animation and resets the status controls. It then hands the frame's inputs and
 * widgets to its dataPreparator.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessActionListener implements ActionListener {

    private ModelTreeFrame frame;

    ProcessActionListener (ModelTreeFrame frame) {
        this.frame = frame;
    }
//---------------------------------------------------------
/** Builds the diagram on first show, clears the panel display fields
    and starts processing the tree with the frame's current settings. */
    
    public final void actionPerformed ( ActionEvent event ) {
        
        // firstShow limits buildTree to the first press; later presses keep the existing diagram.
        if ( frame.firstShow ) {
            frame.modelTree.buildTree();
            frame.firstShow = false;
        }       
        // Animation is started ahead of processing, on every press.
        frame.modelTree.startAnimation();
        frame.toolbar.setMessage ( "Processing, please wait ..." );
        frame.progressPanel.reset();
        frame.helper.setMessage ( "" );
        // The error button is hidden at the start of each run and is passed into start below with
        // the other controls.
        frame.viewErrorButton.setVisible ( false );
        frame.dataPreparator.start ( frame.inputFile, frame.connection,
                     frame.databaseName, frame.workbook, frame.workbookName,
                     frame.progressPanel, frame.helper, frame.toolbar,
                     frame.errorFile, frame.viewErrorButton, frame.executeButton,
                     frame.closeButton, frame.preparator );            
    }
}
