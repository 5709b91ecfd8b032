/*
 * Reads which sampling mode is selected in the sampling dialog and puts that mode's spinner value,
 * together with the dialog's seed, into a CaseRecord. It passes the record to SubsampleFilter and
 * then hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteActionListener implements ActionListener {

   private SamplingDialog2 dialog;

   ExecuteActionListener(SamplingDialog2 owner) {
      this.dialog = owner;
   }

   public final void actionPerformed(final ActionEvent event) {
      
      dialog.messageLabel.setText("");
  
      // Collect the selected sampling method and its spinner value.
      
      String method = null;
      // Only the selected mode's count is read and the other two stay 0. If no button is selected,
      // method stays null.
      int randomSpinnerValue = 0;
      int oneInSpinnerValue = 0;
      int firstSpinnerValue = 0;

      if (dialog.randomButton.isSelected()) {
         method = "random";
         randomSpinnerValue = dialog.randomModel.getNumber().intValue();
      } 
      else if (dialog.oneInButton.isSelected()) {
         method = "oneInK";
         oneInSpinnerValue = dialog.oneInModel.getNumber().intValue();
      }
      else if (dialog.firstButton.isSelected()) {
         method = "firstK";
         firstSpinnerValue = dialog.firstModel.getNumber().intValue();
      }
      
      CaseRecord record = new CaseRecord(method, randomSpinnerValue, 
          oneInSpinnerValue, firstSpinnerValue, dialog.seed);
                                 
      // Pass the case record object to the SubsampleFilter constructor.
      
      new SubsampleFilter(record);
      
      // The dialog is hidden rather than disposed, so its widgets keep their current settings for
      // the next time it is shown.
      dialog.setVisible(false);

   } // End of actionPerformed method.


} // End of ExecuteActionListener class.
