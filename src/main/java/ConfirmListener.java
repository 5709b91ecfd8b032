import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   /**
    * OK handler for SampleFrame. It validates the view, drops earlier results, stores the
    * settings, notifies listeners and hides the frame.
    */
   final class ConfirmListener implements ActionListener
   {
      private SampleFrame dialog;

      ConfirmListener(SampleFrame dialog)
      {
         this.dialog = dialog;        
      }

      /**
       * The window title is passed on before validation, so it is set even when validation fails.
       * Old results are reset only after validation succeeds.
       */
      public final void actionPerformed(ActionEvent e)
      {
         // Pass window title
         dialog.context.setSubtitle(dialog.getTitle());
    
         // Validate input and make any last updates
         boolean success = dialog.sampleView.apply();
    
         // Check for success
         if (!success) return;
    
         // Reset previous results
         if (dialog.context.isProcessed())
         {
            // Reset results
            dialog.context.setProcessed(false);
    
            // Reset results panel
            dialog.context.requestRepaint();
         }
        
         // Mark as modified
         dialog.context.setVisible(true);
    
         // The settings (the sample model) were passed to the node by apply.
         
         // Mark as modified
         dialog.context.setVisible(true);
    
         // The settings are accepted, so nodes below may run.
         dialog.context.setProcessed(true);

         // Fire state changed
         dialog.context.requestRepaint();
    
        // Disappear
        dialog.setVisible(false);
      } // End actionPerformed
   } // End ConfirmListener
