import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener called through changes to the text field.
 */

final class InputTextListener implements DocumentListener {
    
    /**
     * Owner object.
     */
    
    private PhoneticEncodingDialog owner;
    
    /**
     * Constructs a new listener.
     */
    
    InputTextListener(PhoneticEncodingDialog object) {
        owner = object;
    }
    
    /**
     * Handles insertion updates.
     */
    
    public final void insertUpdate(DocumentEvent e) {
        
        // reload column names only if the table has rows and the input changed
        
        if ((owner.attributeModel == null) ||
                (owner.attributeModel.getRowCount() <= 0) ||
                (!owner.inputChanged)) {
            // Only insertions reload, and only when the table already has rows and the input
            // changed; deletions and attribute changes do nothing.
            return;
        }
        // The flag is cleared before loading so one change triggers only one reload.
        owner.inputChanged = false;
        PhoneticEncodingDialog.loadColumnNames(owner);
    }
    
    /**
     * Handles removal updates.
     */
    
    public final void removeUpdate(DocumentEvent e) { }
    
    /**
     * Handles changed updates.
     */
    
    public final void changedUpdate(DocumentEvent e) { }
}
