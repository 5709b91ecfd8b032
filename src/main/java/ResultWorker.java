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

    // A new dialog is built when there is none, one was left open, or one was marked dirty. The
    // flags are cleared first; otherwise the existing dialog is shown again.
    if(owner.dateFormatDialog == null ||  owner.dialogOpen || owner.dialogDirty)   {
        owner.dialogOpen = false;
        owner.dialogDirty = false;
        owner.dateFormatDialog = new DateFormatDialog(owner);
    }
    else
       owner.dateFormatDialog.setVisible(true);

    setProgress(0);

    owner.messagePanel.setMessage("");
    owner.busy = false;
    owner.statusLabel.setMessage("Ready");

  }

}
