import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreparatorMenuListener implements ActionListener {
   private DataPreparator preparator;

   /**
    * Creates a new <code>PreparatorMenuListener</code> instance.
    *
    * @param dataPreparator the application main's window
    */
   PreparatorMenuListener(DataPreparator dataPreparator) {
      preparator = dataPreparator;
   }

   /**
    * Opens the <b>Split/Combine</b> dialog.
    *
    * @param event an <code>ActionEvent</code> value
    */
   public final void actionPerformed(ActionEvent event) {
      // A new dialog is created on every activation, and no reference to it is kept here.
      new SplitCombineDialog(preparator);
   }
}
