/*
 * Lets the user pick an input file and shows its path in the dialog. It then fills the training,
 * testing, validation and execution fields with fixed file names in the same folder as the input.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class BrowseInputFileListener2 implements ActionListener {
	private CreateDataSetsDialog owner;
	
	BrowseInputFileListener2(CreateDataSetsDialog owner) { this.owner=owner; }
	
	public final void actionPerformed(ActionEvent e) {
		owner.messageArea.setMessage("");
		owner.inputFile=DataUtils.chooseFile();
		if (owner.inputFile==null) owner.messageArea.setMessage("Invalid input file name.");
		else {
			owner.inputField.setText(owner.inputFile.getPath());
			if (owner.inputFile.getPath()==null ||
				 owner.inputFile.getPath().equals("")) {
				owner.messageArea.setMessage("Invalid input file name."); return;
			}
			// Dropping the viewer and setting stopped makes the next view request open a fresh
			// viewer on the new file instead of reusing the old one.
			owner.runMonitor=null;
			owner.trainFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"training.txt");
			owner.testFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"testing.txt");
			owner.validFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"validation.txt");
			owner.execFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"execution.txt");
			owner.stopped=true;
		}
	} // end actionPerformed
	
} // end class
