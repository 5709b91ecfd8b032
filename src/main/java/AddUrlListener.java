/*
 * Adds a URL to the driver currently chosen in addUrlDriverBox. That driver's AttributeSpec keeps
 * URLs in its labels vector and generated names in its values vector, which grow in step. The URL
 * is also appended to the dialog's urls list, and empty or already present URLs are rejected with
 * an error.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;

final class AddUrlListener implements ActionListener {
    
    /**
     * Text field containing a new url.
     */
    private JTextField urlField;
    
    
    /**
     * Parent dialog for this class.
     */
    private DriverConfigDialog panel;
    
    AddUrlListener(DriverConfigDialog panel, 
        JTextField urlField) {
        
        this.panel = panel;
        this.urlField = urlField;
    }
        
    
    public final void actionPerformed(ActionEvent e) {
        
        if (panel.messagePanel != null)
            panel.messagePanel.setMessage("");
        
        int index;
        
        // With no driver selected there is nothing to attach the URL to, so the click is ignored
        // without a message.
        if ((index = panel.addUrlDriverBox.getSelectedIndex()) == -1)
            return;
        
        Vector urlSpecs = ((AttributeSpec) panel.drivers.get(index))
            .getLabels();
        
        Vector urlNames = ((AttributeSpec) panel.drivers.get(index)).
            getValues();
        
        // The count is taken before adding, so the generated name is the driver name plus the old
        // count; for a driver "odbc" that has two URLs, the third is named "odbc2".
        int urlCount = urlNames.size();
        
        String url;
        
        if ((url = this.urlField.getText()) != null)
            url = url.trim();
        
        if (url.equals("")) {
            panel.messagePanel.showError("URL cannot be empty.");
            return;
        }
        
        // Duplicates are found by exact match of the trimmed URL against the driver's labels.
        if (urlSpecs.contains(url)) { 
            panel.messagePanel.showError("URL already exists.");
            return;
        }
        
        urlSpecs.add(url);
        urlNames.add(((AttributeSpec)panel.drivers.get(index)).
            getName() + urlCount);
        
        panel.urls.add(url);
        
        panel.messagePanel.showWarning("Url " + url +
            " has been added.");
    }
}
