import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   /**
    * OK handler for SampleFrame. It validates the view, drops earlier results, stores the
    * settings, notifies listeners and hides the frame.
    */
   final class ConfirmListener implements ActionListener
   {
      private SampleFrame dialog;

      ConfirmListener(SampleFrame d)
      {
         dialog = d;        
      }

      /**
       * The window title is passed on before validation, so it is set even when validation fails.
       * Old results are reset only after validation succeeds.
       */
      public final void actionPerformed(ActionEvent e)
      {
         // Pass window title
         dialog.context.setSourceTitle(dialog.getTitle());
    
         // Validate input and make any last updates
         boolean success = dialog.sampleView.validateInput();
    
         // Check for success
         if (!success) return;
    
         // Reset previous results
         if (dialog.context.hasResults())
         {
            // Reset results
            dialog.context.setResultsReady(false);
    
            // Reset results panel
            dialog.context.resetResults();
         }
        
         // Mark as modified
         dialog.context.setModified(true);
    
         // Pass settings
         dialog.context.setSettings(dialog.sampleView.getSettings());
         
         // Mark as modified
         dialog.context.setModified(true);
    
         // Fire state changed
         dialog.context.fireStateChanged();
    
        // Disappear
        dialog.setVisible(false);
      } // End actionPerformed
   } // End ConfirmListener
