/*
 * Puts the main frame's controls back to their defaults: preset 0, row limit 500, interval 20 and
 * threshold 100 (all enabled), a cleared message, page 0, offset 0 (disabled), preview disabled
 * and seed 1.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetDefaultsListener2 implements ActionListener {
   private MainFrame owner;

   ResetDefaultsListener2(MainFrame frame) {
      owner = frame;
   }

   public final void actionPerformed(final ActionEvent event) {
      owner.presetCombo.setSelectedIndex(0);
      owner.rowLimitSpinner.setValue(500);
      owner.rowLimitSpinner.setEnabled(true);

      owner.intervalSpinner.setValue(20);
      owner.intervalSpinner.setEnabled(true);
      owner.thresholdSpinner.setValue(100);
      owner.thresholdSpinner.setEnabled(true);
      if (owner.messagePanel != null) {
         owner.messagePanel.setMessage("");
      }
      // Both action buttons end up disabled here, while ResetSettingsListener re-enables the
      // secondary one.
      owner.primaryButton.setEnabled(false);
      owner.secondaryButton.setEnabled(false);
      owner.pageIndex = 0;
      if (owner.offsetSpinner != null) {
         owner.offsetSpinner.setValue(new Integer(0));
         owner.offsetSpinner.setEnabled(false);
      }
      if (owner.previewButton != null) {
         owner.previewButton.setEnabled(false);
      }
      owner.seedSpinner.setValue(new Long(1L));
   }
}
