/**
 * When the preparation work ends without cancellation or failure, rebuilds owner.settings and then
 * either shows the existing split-values dialog again or, if there is none or it was reset or
 * hidden, clears both flags and creates a new one, before resetting progress and showing Ready.
 * Otherwise it only shows errorMessage.
 */
final class BuildTaskWorker extends DataPreparationWorker {

   private ControlPanel owner;

   BuildTaskWorker(ControlPanel owner) {
      super(owner);
      this.owner = owner;
   }

   @Override
   public final void done() {
      if ((! isCancelled()) && (! failed)) {
         owner.settings = owner.createInputOptions();

         if (owner.splitValuesDialog != null && ! owner.dialogReset && ! owner.dialogHidden) {
            owner.splitValuesDialog.setVisible(true);
         } else {
            owner.dialogReset = false;
            owner.dialogHidden = false;
            owner.splitValuesDialog = new SplitValuesDialog(owner);
         }
         setProgress(0);
         owner.messagePanel.setMessage("");
         owner.statusLabel.setMessage("Ready");
      } else {
         // On failure or cancel, the status label is left unchanged.
         owner.messagePanel.showError(errorMessage);
      }
   }

}
