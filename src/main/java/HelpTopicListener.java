/*
 * Retargets context-sensitive help for the dialog's add button whenever the tabbed pane changes
 * tab. The first tab (index 0) maps to the add topic and every other tab maps to the remove topic.
 * Any pending message is cleared first.
 */
import javax.help.CSH;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class HelpTopicListener implements ChangeListener {
    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;
    
    HelpTopicListener(DriverConfigDialog panel) {
        this.panel = panel;
    }
    
    public final void stateChanged(ChangeEvent e) {
        
        if (panel.messagePanel != null)
            panel.messagePanel.setMessage("");
        
        int index;
        
        if ((index = panel.tabbedPane.getSelectedIndex()) == 0)
            CSH.setHelpIDString(panel.addButton, 
                "tools.dbConfigADD");
        
        else            
            CSH.setHelpIDString(panel.addButton, 
                "tools.dbConfigREMOVE");
    }
}
