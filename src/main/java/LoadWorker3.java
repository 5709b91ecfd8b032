final class LoadWorker3 extends DataLoadWorker4 {
    
    private MainFrame owner;
    
    LoadWorker3(MainFrame object) {
        super(object);
        owner = object;
    }
    
    @Override
    public final void done() {
        
        // update application state
        
        if (isCancelled() || failed) {
            // A cancelled or failed load only shows the error; the loading flag, the split dialog
            // and the status bar are left as they were.
            owner.namesMessagePanel.showError(errorMessage);
        } else {
            try {
                // create container for global viewers
                
                owner.inputParams = owner.buildSettings();
                
            } catch (Exception ex) {
                // A failure to build the viewer container shows the error and stops here, like a
                // failed load.
                owner.namesMessagePanel.showError(ex.getMessage());
                return;
            }
            
            // show the split dialog again or create a new one
            
            if ((owner.splitValuesDialog != null) && (!owner.dataChanged) && (!owner.changed)) {
                // The existing split dialog is reused only when neither the data nor the settings
                // changed; otherwise both flags are cleared and a new dialog is built.
                owner.splitValuesDialog.setVisible(true);
            } else {
                owner.dataChanged = false;
                owner.changed = false;
                
                owner.splitValuesDialog =
                        new SplitValuesDialog(owner);
            }
            setProgress(0);
            
            owner.namesMessagePanel.setMessage("");
            // loading is cleared only on this success path.
            owner.loading = false;
            
            owner.statusLabel.setMessage("Ready");
        }
    }
}
