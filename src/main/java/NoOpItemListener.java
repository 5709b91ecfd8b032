import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener that takes no action on item selection changes.
 */
final class NoOpItemListener implements ItemListener {
    
    /**
     * The owner is ignored and no reference to it is kept.
     */
    NoOpItemListener(DriverConfigDialog owner) { 
    }
    
    
    public final void itemStateChanged(ItemEvent e) {       
    }
}
