/*
 * Moves a FileViewerFrame to a target line count in the background, reading pages through the
 * frame's reader and recording page start offsets in its history. doInBackground runs loadPages
 * off the event thread. done then restores the cursor, reports Done or Stopped, and re-enables the
 * five navigation buttons. IO errors and cancellation are caught and recorded in failed and
 * errorMessage rather than thrown.
 */
import java.awt.Cursor;
import java.io.IOException;

import javax.swing.SwingWorker;

final class PageLoadWorker extends SwingWorker
{
	private boolean failed = false;
	private String errorMessage = "";
	private long pageSize;
	private FileViewerFrame loader;

	PageLoadWorker(FileViewerFrame loader, long nextSize)
	{
		super();
		this.loader = loader;
		this.pageSize = nextSize;
	}
	
	private Void loadPages()
	{
		try
		{
	    	long lineCount = this.pageSize;
	    	long firstCount = this.loader.pageSize;
	    	long totalLines = this.loader.reader.length();
	    	boolean eof = false;
	    	boolean interrupted = false;
	    	if (this.loader.eofReached || lineCount <= this.loader.history.size()*firstCount)
	    	{
	    		this.loader.lineNumber = 0;
	    		int histSize = this.loader.history.size();
	    		long numPages;
	    		if(lineCount % firstCount > 0) { numPages = lineCount  / firstCount + 1; }
	    		else { numPages = lineCount  / firstCount; }
	    		numPages = Math.min(numPages, histSize);	// how far back in history to scroll
	    		// The lower bound of 1 keeps the history index at 0 or above, for example when the
	    		// target is 0.
	    		numPages = Math.max(numPages, 1);
	    		// the recorded page that holds the target line
	            this.loader.node = this.loader.history.get((int) numPages - 1);
	            this.loader.position = this.loader.node.getValue();
	            this.loader.reader.seekTo(this.loader.position);	// seek to starting position
	            this.loader.lineNumber = (numPages - 1)*firstCount;		// set initialization line count
	    		eof = this.loader.readLines(firstCount);
	    	}
	    	else	// go forward
	    	{
				// Reading goes forward page by page until end of file, the target line is reached,
				// or the reader's byte position reaches its length. A history node is added only
				// past lastPosition, so pages that are revisited are not recorded twice.
				while (!(eof) && !(interrupted) && this.loader.reader.getBytePosition() < this.loader.reader.length())
				{
					if (this.isCancelled())
					{
						this.loader.position = this.loader.reader.getBytePosition();
						this.loader.showPage(true);
						// Cancellation shows the current page and then throws. The catch below
						// marks the load as failed with the message "Stopped".
						throw new InterruptedException("Stopped");
					}
					if (this.loader.lineNumber < lineCount)
					{
						this.loader.position = this.loader.reader.getBytePosition();
						if (this.loader.position > this.loader.lastPosition)
						{
							this.loader.node = new LinkedNode(this.loader, this.loader.position);
							this.loader.history.add(this.loader.node);
							this.loader.lastPosition = this.loader.position;
						}
			    		eof = this.loader.readLines(firstCount);
			    		// Progress is the byte position as a percentage of the reader length: for
			    		// example, 5000 of 20000 gives 25.
			    		this.setProgress((int)((double)this.loader.position/totalLines*100.0));
					}
					else
					{
						interrupted = true;
					}
				}
		    	this.loader.showPage(true);
	    	}
        	this.loader.atEnd = eof;
	    }
	    catch (IOException e)
	    {
        	this.failed = true;
        	this.errorMessage = e.getMessage();
	    }
	    catch (InterruptedException e)
	    {
        	this.failed = true;
        	this.errorMessage = e.getMessage();
	    }
	    return null;
	}

	@Override
	public final void done()
	{
        this.loader.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.loader.errorLog.setMessage("");
        // A cancelled or failed load shows the recorded error and "Stopped" instead of refreshing
        // the text.
        if (!this.isCancelled() && !this.failed) 
        { 
        	this.loader.refreshText();
        	this.setProgress(0); 
        	this.loader.statusPanel.setMessage("Done");
        }
        else
        {
        	this.loader.errorLog.showError(this.errorMessage);
    		this.loader.statusPanel.setMessage("Stopped");
        }   	        
        // re-enable navigation buttons
		if (!(this.loader.firstButton.isEnabled()))
		{
			this.loader.firstButton.setEnabled(true);
		}

		if (!(this.loader.prevButton.isEnabled()))
		{
			this.loader.prevButton.setEnabled(true);
		}

		if (!(this.loader.nextButton.isEnabled()))
		{
			this.loader.nextButton.setEnabled(true);
		}
		
		if (!(this.loader.gotoButton.isEnabled()))
		{
			this.loader.gotoButton.setEnabled(true);
		}
		
		if (!(this.loader.lastButton.isEnabled()))
		{
			this.loader.lastButton.setEnabled(true);
		}
	}

	@Override
	public final Object doInBackground()
	{
    	return loadPages();
	}

}
