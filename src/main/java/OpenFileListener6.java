import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**  
 *  This class listens for an action that opens the given file in a viewer
 *  frame.
 *
 */
final class OpenFileListener6 implements ActionListener {

    private MainFrame owner = null;
    private File file = null;

/**
 *  Constructor initializes the main frame variable and the file to show.
 */
    OpenFileListener6(MainFrame owner, File file) {
	this.owner = owner;
	this.file = file;
    }

/**
 *  This is the event listener method.  It opens a viewer for the file, or
 *  shows a message if the file is null.
 */
    public final void actionPerformed(ActionEvent event) {

	try {
	    
	    // A null file never reaches the viewer; the user sees a message instead.
	    if (this.file != null) {
		new FileViewerFrame(this.file);
	    } else {
		owner.messagePanel.setMessage("File is null.");
	    }
	} catch (InterruptedException e) {
	    // An interruption is reported with the exception's own text rather than rethrown.
	    owner.messagePanel.setMessage(e.getMessage());
	}
    }
}
