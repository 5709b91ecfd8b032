/*
 * Handles the apply action of a sampling dialog. It reads the chosen sampling mode and that mode's
 * one numeric setting, and packs them with the dialog's seed into a CaseRecord. It passes the
 * record to a new SubsampleFilter only when the dialog has an owner, then hides the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyFilterListener implements ActionListener {
   private SamplingDialog dialog;

   ApplyFilterListener(SamplingDialog dialog) {
      this.dialog = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      this.dialog.warningLabel.setText("");
      // If no mode button is selected, the method stays null and all three numbers stay zero;
      // otherwise only the selected mode's setting is read.
      String method = null;
      int percent = 0;
      int k = 0;
      int m = 0;
      if(this.dialog.randomButton.isSelected()) {
         method = "random";
         percent = this.dialog.percentModel.getNumber().intValue();
      } else if(this.dialog.oneInKButton.isSelected()) {
         method = "oneInK";
         k = this.dialog.kModel.getNumber().intValue();
      } else if(this.dialog.firstMButton.isSelected()) {
         method = "firstK";
         m = this.dialog.mModel.getNumber().intValue();
      }

      CaseRecord record = new CaseRecord(method, percent, k, m, this.dialog.seed);
      if(this.dialog.owner != null) {
         new SubsampleFilter(record);
      }

      this.dialog.setVisible(false);
   }
}
