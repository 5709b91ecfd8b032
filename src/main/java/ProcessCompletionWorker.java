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
      // On cancel or failure, the status label is left unchanged.
      owner.messagePanel.showError(errorMessage);
    } else {
      // Save the input configuration.
      owner.inputConfig = owner.createConfig();

      // An existing date dialog is reused; otherwise a new one is built.
      if (owner.dateFormatDialog != null) {
        owner.dateFormatDialog.setVisible(true);
      } else {
        // Otherwise display the date panel.
        owner.dateFormatDialog = new DateFormatDialog(owner);
      }
      setProgress(0);
      owner.messagePanel.setMessage("");
      owner.statusLabel.setMessage("Ready");
    }
  }
}
