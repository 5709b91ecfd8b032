final class ResultWorker extends DataPreparationWorker {


  private ControlPanel owner;

  ResultWorker(ControlPanel owner) {
    super(owner);
    this.owner=owner;
  }


  @Override
  public final void done() {
    // On cancel or failure, only the error is shown; busy and the status bar are left as they
    // were.
    if(isCancelled() || failed) {
      owner.messagePanel.showError(errorMessage);
      return;
    }

    owner.settings = owner.createInputOptions();

    // A new dialog is built when there is none; otherwise the existing dialog is shown again.
    if(owner.dateFormatDialog == null)   {
        owner.dateFormatDialog = new DateFormatDialog(owner);
    }
    else
       owner.dateFormatDialog.setVisible(true);

    setProgress(0);

    owner.messagePanel.setMessage("");
    owner.statusLabel.setMessage("Ready");

  }

}
