/*
 * Keeps the dialog's urls list in step with the driver chosen in addUrlDriverBox. On each
 * selection change it copies in that driver's URL labels and empties the URL entry field. A
 * selection index of -1 leaves everything as it was.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JTextField;

final class DriverItemListener implements ItemListener {
    
    /**
     * URL text field.
     */
    private JTextField urlField;
    
    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;
    
    
    DriverItemListener(DriverConfigDialog panel, 
        JTextField urlField) {
        
        this.panel = panel;
        this.urlField = urlField;
    }
    
    
    public final void itemStateChanged(ItemEvent e) {
        
        panel.messagePanel.setMessage("");
        int index;
        
        if ((index = panel.addUrlDriverBox.
            getSelectedIndex()) == -1)
            return;
        
        Vector urlNames = ((AttributeSpec)panel.drivers.get(
            index)).getLabels();
        
        // The list is emptied first so that URLs of the previously chosen driver do not remain
        // among the new driver's URLs.
        panel.urls.removeAllElements();
        
        for (int i = 0; i < urlNames.size(); i++)
            panel.urls.add(urlNames.get(i));
        
        this.urlField.setText("");
    }
}
