/*
 * Moves the file viewer to its last page in the background. If the end of the file has not yet
 * been reached, it reads page after page, recording the start of each new page in the history and
 * reporting byte progress. Otherwise it seeks straight to the last recorded page. done then
 * refreshes the text or shows the error and enables all navigation buttons again.
 */
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.SwingWorker;

/** This class moves the file viewer to the last page of the file. */
final class SearchWorker extends SwingWorker {

   private boolean failed;
   private String errorMessage;
   private FileViewerFrame owner;

   SearchWorker(FileViewerFrame owner) {
      super();
      failed = false;
      errorMessage = "";
      this.owner = owner;
   }

   /**
   Reads forward to the last page.
   @return null
   @see javax.swing.SwingWorker#doInBackground()
   */
   private Void runTask() {
      long pageSize;
      int progress;
      boolean endOfFile;
      long endFile;

      try {
         pageSize = owner.pageSize;
         endFile = owner.reader.length();

         // Once the end of the file has been seen, every page start is already in the history, so
         // no reading forward is needed.
         if (!owner.eofReached) {
            do {
               if (isCancelled()) {
                  // On cancel, the viewer shows the page at the current byte position before the
                  // interruption is recorded as a failure.
                  owner.position = owner.reader.getBytePosition();
                  owner.showPage(true);
                  throw new InterruptedException("Stopped");
               }
               // Update current position for the finding the last page.
               owner.position = owner.reader.getBytePosition();
               endOfFile = owner.readLines(pageSize);

               // A history node is created only for positions beyond the furthest one recorded, so
               // pages that are read again are not added twice.
               if (owner.position > owner.lastPosition) {
                  owner.node = new LinkedNode(owner, owner.position);
                  owner.history.add(owner.node);
                  owner.lastPosition = owner.position;
               }

               // Example: position 512000 of 2048000 bytes gives 25.
               progress = (int) (((double) owner.position / endFile) * 100);
               setProgress(progress);
            } while (!endOfFile);
         } else {
            // Jump straight to the last recorded page.
            owner.position = owner.history.getLast().getValue();
            owner.node = owner.history.getLast();
            owner.reader.seekTo(owner.position);
            owner.lineNumber = (owner.history.size() - 1) * pageSize;
            endOfFile = owner.readLines(pageSize);
         }
         // atEnd takes the result of the last readLines call on either path.
         owner.atEnd = endOfFile;
      } catch (IOException ioe) {
         failed = true;
         errorMessage = ioe.getMessage();
      } catch (InterruptedException ie) {
         failed = true;
         errorMessage = ie.getMessage();
      }
      return null;
   }

   /** Updates the GUI after searching is finished. */
   @Override
   public final void done() {
      // The default cursor comes back on both the success and the failure paths.
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      owner.errorLog.setMessage("");

      if (!isCancelled() && !failed) {
         owner.refreshText();
         setProgress(0);
         owner.statusPanel.setMessage("Done");
      } else {
         owner.errorLog.showError(errorMessage);
         owner.statusPanel.setMessage("Stopped");
      }

      // Every navigation button is enabled whether the search finished, failed or was cancelled.
      if (!owner.firstButton.isEnabled()) {
         owner.firstButton.setEnabled(true);
      }
      if (!owner.prevButton.isEnabled()) {
         owner.prevButton.setEnabled(true);
      }
      if (!owner.nextButton.isEnabled()) {
         owner.nextButton.setEnabled(true);
      }
      if (!owner.gotoButton.isEnabled()) {
         owner.gotoButton.setEnabled(true);
      }
      if (!owner.lastButton.isEnabled()) {
         owner.lastButton.setEnabled(true);
      }
   }

   @Override
   public final Object doInBackground() { return runTask(); }
}
