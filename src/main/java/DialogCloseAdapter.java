/*
 * On window close, asks the frame's case counter, if one exists, to stop, then hides the frame
 * without disposing it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseAdapter extends WindowAdapter
{
   private DiscretizeFrame dialog;

   DialogCloseAdapter(DiscretizeFrame dialog)
   {
      this.dialog = dialog;
   }

   public final void windowClosing(WindowEvent e) 
   {
      if (dialog.caseCounter != null)
      {
         dialog.caseCounter.requestStop();
      }
      dialog.setVisible(false);
   }
}
