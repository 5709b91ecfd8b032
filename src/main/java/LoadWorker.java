final class LoadWorker extends TableLoadWorker {

  private DatabaseInputDialog dialog;

  LoadWorker(final DatabaseInputDialog dialog) {
    super(dialog);
    this.dialog = dialog;
  }

  // Runs on the event-dispatching thread.
  @Override
  public final void done() {
    // On cancel or failure, only errorMessage is shown; the status label is not reset
    // on that path. On success, a new config and split dialog are built.
    if (isCancelled() || failed) {
      dialog.messagePanel.showError(errorMessage);
    } else {
      dialog.inputConfig = dialog.createConfig();
      if (dialog.splitValuesDialog != null) {
        dialog.splitValuesDialog = null;
      }
      dialog.splitValuesDialog = new SplitValuesDialog(dialog);
      this.setProgress(0);
      dialog.messagePanel.setMessage("");
      dialog.statusLabel.setMessage("Ready");
    }
  }

}
