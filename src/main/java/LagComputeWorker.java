import java.awt.Cursor;
import java.io.IOException;

import javax.swing.SwingWorker;

/**
 * Background worker that moves the reader of a DataSetFrame to the page holding row lag. It jumps
 * through already indexed pages when it can, or reads forward and indexes new pages.
 */
final class LagComputeWorker extends SwingWorker {
    /**
     * Set on an IOException or cancellation. done() then shows "Stopped" instead of updating
     * ranges.
     */
    private boolean failed = false;
    
    private long lag;
    private DataSetFrame state;
    
    
    LagComputeWorker(DataSetFrame state, long lag) {
        super();
        this.state = state;
        this.lag = lag;
    }// end of LagComputeWorker(...)
    
    
    private Void computeLags() {
        boolean endLoop = false;
        boolean interrupted = false;
        long nrows = 1;
        
        try {
            // save current settings
            long bsize = state.pageSize;
            int pagerSizeSafe;
            long posSafe;
            long totalLinesSafe = state.reader.length();
            
            // target line
            nrows = lag;
            
            // target page
            long targetPage = 0;
            
            // Seeks directly when the end was already reached or row lag lies within the indexed
            // pages (pager size times page size). Otherwise it reads ahead.
            if (state.atEnd
                    || (nrows <= (state.pager.getCount() * bsize))) {
                // raw approach:
                // reset variables
                state.currentPage = state.pager.getFirst().getNext();
                state.rowsRead = 0;
                
                // target page
                if ((nrows % bsize) > 0) {
                    // Ceiling division. With bsize 100, row 250 gives page 3 and row 200 gives
                    // page 2.
                    targetPage = (nrows / bsize) + 1;
                }// end of if(...)
                else {
                    targetPage = (nrows / bsize);
                }// end of else(...)
                
                pagerSizeSafe = state.pager.getCount();
                
                if (targetPage > pagerSizeSafe) {
                    // Clamped to 1..pager size so traversal never passes the last indexed page. A
                    // lag of 0 gives page 1.
                    targetPage = pagerSizeSafe;
                }// end of if(...)
                
                if (targetPage < 1) {
                    targetPage = 1;
                }// end of if(...)
                
                // traverse to targetPage
                // currentPage is the 1st page if targetPage == 1
                for (int i = 0; i < (targetPage - 1); i++) {
                    // Starts at the first node after the head, so targetPage - 1 steps reach the
                    // target page.
                    state.currentPage = state.currentPage.getNext();
                    
                    if ((i + 1) >= pagerSizeSafe) {
                        break;
                    }// end of if(...)
                }// end of for(...)
                
                // determine position in the input file
                posSafe = state.currentPage.getValue();
                state.position = posSafe;
                
                // set position for reading --- relative to the beginning of the file
                state.reader.seekTo(posSafe);
                // set rows read according to position to be accessed
                state.rowsRead = (targetPage - 1) * bsize;
                
                // rowsRead now counts rows on earlier pages: page 3 of 100-row pages starts at
                // 200. The result of readRows becomes endReached.
                endLoop = state.readRows(bsize);
            }// end of if(...)
            else {
                // pseudo-pipelined approach: read forward page by page
                while (!endLoop && !interrupted
                        && (state.reader.getBytePosition() < state.reader.length())) {
                    // On cancellation the reader position is kept and the frame is marked busy.
                    // The InterruptedException handler then sets failed.
                    if (isCancelled()) {
                        state.position = state.reader.getBytePosition();
                        state.cancelled = true;
                        throw new InterruptedException("Stopped");
                    }// end of if(...)
                    
                    // Once rowsRead reaches the target, the loop ends: the needed pages are
                    // indexed.
                    if (state.rowsRead < nrows) {
                        // update read info
                        state.position = state.reader.getBytePosition();
                        
                        // A page node is added only past lastPosition, so no page is indexed
                        // twice. An empty file adds none.
                        if (state.position > state.lastPosition) {
                            if (!state.emptyFile) {
                                state.currentPage = new ListNode(state, state.position);
                                // add node to pager
                                state.pager.link(state.currentPage);
                                // update lastPosition
                                state.lastPosition = state.position;
                            }// end of if(...)
                        }// end of if(...)
                        
                        // Reads one page, then reports progress as position over reader.length():
                        // 5000 of 20000 gives 25.
                        endLoop = state.readRows(bsize);
                        
                        // calculate progress
                        setProgress((int)((state.position / (double)totalLinesSafe) * 100));
                    }// end of if(...)
                    else {
                        // pager should contain needed pages
                        interrupted = true;
                    }// end of else(...)
                }// end of while(...)
                
                state.cancelled = true;
            }// end of else(...)
            
            // Reached only when no exception was thrown.
            state.endReached = endLoop;          
        }// end of try()
        catch (IOException e) {
            failed = true;
            // The message is discarded; only failed records the error.
            e.getMessage();
        }// end of catch(...)
        catch (InterruptedException e) {
            failed = true;
            e.getMessage();
        }// end of catch(...)
        
        return null;
    }// end of computeLags()
    
    
    /**
     * Executed in event dispatching thread
     */
    public final void done() {
        // Runs on the event dispatch thread after doInBackground finishes or is cancelled.
        state.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // clear temporary messages from log bar
        state.log.setMessage("");
        
        // isCancelled covers cancel requests; failed covers I/O errors and interruption.
        if (isCancelled() || failed) {
            state.statusBar.setMessage("Stopped");
        }// end of if(...)
        else {
            // update page row ranges
            state.updateRangeLabels();
            // update progress bar
            setProgress(0);
            // update status bar
            state.statusBar.setMessage("Done");
        }// end of else(...)
        
        // enable inputFields
        if (!state.firstButton.isEnabled()) {
            // Navigation buttons are re-enabled whatever the outcome.
            state.firstButton.setEnabled(true);
        }// end of if(...)
        
        if (!state.prevButton.isEnabled()) {
            state.prevButton.setEnabled(true);
        }// end of if(...)
        
        if (!state.nextButton.isEnabled()) {
            state.nextButton.setEnabled(true);
        }// end of if(...)
        
        if (!state.lastButton.isEnabled()) {
            state.lastButton.setEnabled(true);
        }// end of if(...)
        
        if (!state.gotoButton.isEnabled()) {
            state.gotoButton.setEnabled(true);
        }// end of if(...)
    }// end of done()
    
    
    /**
     * Computation that runs in the non-EDT thread
     */
    public final Object doInBackground() {
        // Always returns null. The results are written into the DataSetFrame fields.
        return computeLags();
    }// end of doInBackground()
    
    
}// end of class LagComputeWorker
