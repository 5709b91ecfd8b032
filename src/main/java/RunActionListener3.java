/*
 * Starts encoding when the action fires. If no input file is set, it uses the work file. It
 * requires fetched column names and shows any IOException in the message area instead of
 * propagating it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;

final class RunActionListener3 implements ActionListener {
   private PhoneticEncodingDialog owner;

   RunActionListener3(PhoneticEncodingDialog dialog) {
      this.owner = dialog;
   }

   public final void actionPerformed(ActionEvent event) {
      if (this.owner.inputFile == null) {
         this.owner.inputFile = this.owner.workFile;
      }

      if (this.owner.inputFile != null) {
         try {
            // An empty array counts the same as null, so the user is told to fetch column names
            // first.
            if (this.owner.columnNames == null || this.owner.columnNames.length == 0) {
               throw new IOException("No columns selected. Please click <Get Col Names> button.");
            }

            // encodingStarted is set, and the view-output button hidden, before encoding begins.
            this.owner.encodingStarted = true;
            this.owner.viewOutputButton.setVisible(false);
            this.owner.startEncoding();
         } catch (FileNotFoundException e) {
            this.owner.messageArea.showError(e.getMessage());
         } catch (IOException e) {
            this.owner.messageArea.showError(e.getMessage());
         }
      } else {
         this.owner.messageArea.showError("Invalid input file name.");
      }

   }
}
