/**
 * Reports to the database dialog when the table load finishes.
 */
final class ProcessCompletionWorker extends TableLoadWorker {

  /**
   * The database dialog this worker reports to.
   */
  private DatabaseInputDialog owner;

  /**
   * Save the reference to the database dialog.
   *
   * @param parent owning dialog
   */
  ProcessCompletionWorker(final DatabaseInputDialog parent) {
    super(parent);
    owner = parent;
  }

  /**
   * Respond after this thread is complete.
   */
  @Override
  public final void done() {
    // Handle any errors.
    if (isCancelled() || failed) {
      // On cancel or failure, busy and the status label are left unchanged.
      owner.messagePanel.showError(errorMessage);
    } else {
      // Save the input configuration.
      owner.inputConfig = owner.createConfig();

      // An existing date dialog is reused only when neither stale flag is set. Otherwise both
      // flags are reset and a new dialog is built.
      if (owner.dateFormatDialog != null
        && !owner.dialogStale && !owner.dialogOutdated) {

        owner.dateFormatDialog.setVisible(true);
      } else {
        owner.dialogStale = false;
        owner.dialogOutdated = false;

        // Otherwise display the date panel.
        owner.dateFormatDialog = new DateFormatDialog(owner);
      }
      setProgress(0);
      owner.messagePanel.setMessage("");
      owner.busy = false;
      owner.statusLabel.setMessage("Ready");
    }
  }
}
