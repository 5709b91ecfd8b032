/*
 * Opens a file viewer on the dialog's input file. It creates a new viewer when none exists or when
 * the input listeners have set stopped, and otherwise shows the existing one. Problems are
 * reported in the message area.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowViewListener implements ActionListener {
	private CreateDataSetsDialog owner;
	
	ShowViewListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		try {
			// InterruptedException only carries the message to the catch below.
			if (owner.inputFile==null) throw new InterruptedException("Input file is null.");
			if (!owner.inputFile.exists()) throw new InterruptedException("Input file does not exist.");
			if (owner.runMonitor==null || owner.stopped) {
				owner.stopped=false;
				owner.runMonitor=new FileViewerFrame(owner.inputFile);			
			}
			else owner.runMonitor.setVisible(true);
		} // end try
		catch (InterruptedException ex) {owner.messageArea.setMessage(ex.getMessage());}
	} // end actionPerformed
	
} // end class
