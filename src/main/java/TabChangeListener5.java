import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches the context frame for the selected tab and hides the owner.
 */

final class TabChangeListener5 implements ActionListener {
    
    /**
     * Owner object.
     */
    
    private OutlierFilterFrame owner;
    
    /**
     * Constructs a new tab change listener.
     */
    
    TabChangeListener5(OutlierFilterFrame owner) {
        this.owner = owner;
    }
    
    /**
     * Launches the context frame for the selected tab. If the current tab is not
     * ready, nothing more is done.
     */
    
    public final void actionPerformed(ActionEvent e) {
        // get selected tab index
        
        int index = owner.tabbedPane.getSelectedIndex();
        
        // find name
        
        String name = owner.tabbedPane.getTitleAt(index);
        // The context title changes before the readiness check, so it updates even when the tab is
        // not ready.
        owner.context.setSubtitle(name);
        
        // launch panel
        
        owner.updateCurrentTab();
        
        boolean ready;
        if (!(ready = owner.currentTab.isReady())) {
            return;
        }
        
        // stop worker if any
        
        if (owner.context.isBusy()) {
            // A busy context is marked idle and released before it is shown again.
            owner.context.setBusy(false);
            owner.context.markStopped();
        }
        
        // The context is shown before the owner is hidden.
        owner.context.setVisible(true);
        owner.context.setProcessed(true);
        owner.context.requestRepaint();
        owner.setVisible(false);
    }
}
