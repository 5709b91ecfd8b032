import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to a change of transform tab. It updates attribute panel messages and slider visibility,
 * the active transform and help ID, and marks the project modified.
 */
final class ScaleChangeListener implements ChangeListener {
    // class attributes
    private ScaleFrame window;
    
    
    // class constructor
    ScaleChangeListener(ScaleFrame window) {
        this.window = window;
    }// end of constructor ScaleChangeListener()
    
    
    public final void stateChanged(ChangeEvent e) {
        if (window.attributePanel != null) {
            // clear attributePanel status field
            window.attributePanel.setMessage("");
            
            // A null list skips the message. Only an empty list reports that no numeric attributes
            // exist.
            if ((window.selectedIndices != null)
                    && (window.selectedIndices.size() == 0)) {
                // no numeric attributes in the attribute table
                window.attributePanel.setMessage("There are no numeric attributes in the dataset.");
            }// end of if(...)
          
            
            int approach = window.transformTabs.getSelectedIndex();
            
            // Tabs 0 and 1 are the linear and decimal transforms, which use neither the slider nor
            // the options row.
            if ((approach == 0) || (approach == 1)) {
                // hide slider for linear and decimal transforms
                window.filterSlider.setVisible(false);
                // hide optionsRow
                window.optionsRow.setVisible(false);
                // change status bar 
                window.statusBar.setMessage("");
            }// end of if(...)
            else {
                // show slider for other transforms
                window.filterSlider.setVisible(true);
                // show optionsRow
                window.optionsRow.setVisible(true);
                // change status bar 
                window.statusBar.setMessage("");
            }// end of else(...)
        }// end of if(...)
        
        // Runs even when attributePanel is null.
        window.updateActiveTransform();
        
        // register correct helpID
        int approach = window.transformTabs.getSelectedIndex();
        
        // Each tab index from 0 to 5 maps to a help ID. Any other index leaves the previous ID
        // registered.
        if (approach == 0) {
            // linear scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.linear");
        }// end of if(...)
        else if (approach == 1) {
            // decimal scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.decimal");
        }// end of else if(...)
        else if (approach == 2) {
            // sigmoidal scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.sigmoind");
        }// end of else if(...)
        else if (approach == 3) {
            // softmax scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.softmax");
        }// end of else if(...)
        else if (approach == 4) {
            // z-score scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.zscore");
        }// end of else if(...)
        else if (approach == 5) {
            // other scale
            CSH.setHelpIDString(window.helpButton, "attribs.scale.other");
        }// end of else if(...)
        
        // project was modified
        window.project.setVisible(true);
        // Every tab change counts as an unsaved modification.
        window.project.setProcessed(false);
    }// end of stateChanged(...)
    
    
}// end of class ScaleChangeListener
