/*
 * Restores the same defaults as ResetDefaultsListener2: preset 0, row limit 500, interval 20,
 * threshold 100, offset 0, page 0 and seed 1. The one difference is that the secondary button ends
 * up enabled.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetSettingsListener implements ActionListener {
   private MainFrame owner;

   ResetSettingsListener(MainFrame frame) {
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
      // The offset spinner, preview button and message panel are each checked for null before use.
      if (owner.offsetSpinner != null) {
         owner.offsetSpinner.setValue(new Integer(0));
         owner.offsetSpinner.setEnabled(false);
      }
      if (owner.previewButton != null) {
         owner.previewButton.setEnabled(false);
      }
      if (owner.messagePanel != null) {
         owner.messagePanel.setMessage("");
      }
      owner.primaryButton.setEnabled(false);
      owner.pageIndex = 0;
      owner.secondaryButton.setEnabled(true);

      owner.seedSpinner.setValue(new Long(1L));
   }
}
