/**
 * The worker behind MainFrame's Date Format button: it loads the attribute names, then shows the
 * date format dialog.
 */
final class NamesWorker extends DataLoadWorker4 {

    private MainFrame owner;

    NamesWorker(MainFrame o) {
        super(o);
        owner = o;
    }

    @Override
    public final void done() {
        if (isCancelled() || failed) {
            // On cancel or failure only the error is shown.
            owner.errorPanel.showError(errorMessage);
        } else {
            owner.inputParams = owner.buildSettings();

            // show the date format dialog again or create a new one
            if (owner.dateFormatDialog != null) {
                owner.dateFormatDialog.setVisible(true);
            } else {
                owner.dateFormatDialog = new DateFormatDialog(owner);
            }
            setProgress(0);

            owner.errorPanel.setMessage("");
            owner.loading = false;

            owner.statusLabel.setMessage("Ready");
        }
    }
}
