import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the start dialog's preparator to the "database" data source type when the action fires.
 */
final class DatabaseHelpListener implements ActionListener {
   private StartDialog owner;

   /**
    * Creates a new <code>DatabaseHelpListener</code> instance.
    *
    * @param dialog the owner of this listener
    */
   DatabaseHelpListener(StartDialog dialog) {
      owner = dialog;
   }

   /**
    * ActionListener implementation.
    *
    * @param event an <code>ActionEvent</code> value
    */
   public final void actionPerformed(ActionEvent event) {
      owner.preparator.setDataSourceType("database");
   }
}
