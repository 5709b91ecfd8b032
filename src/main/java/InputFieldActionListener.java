/*
 * Takes the path typed in the dialog's input field and rejects an empty or nonexistent name with a
 * message. Otherwise it stores the file and fills the four output fields with training, testing,
 * validation and execution names in the input's folder.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

//Listeners
final class InputFieldActionListener implements ActionListener {
	private CreateDataSetsDialog owner;
	
	InputFieldActionListener(CreateDataSetsDialog owner) {
		this.owner=owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		String fileName=owner.inputField.getText();
		// check name
		if (fileName==null) {
			owner.messageArea.setMessage("Invalid input file name."); return;
		}
		if (fileName.equals("") || fileName.length()==0) {
			owner.messageArea.setMessage("Invalid input file name."); return;
		}
		owner.inputFile=new File(fileName);
		if (owner.inputFile==null) {
			owner.messageArea.setMessage("Input file is null."); return;
		}
		if (!owner.inputFile.exists()) {
			owner.messageArea.setMessage("Input file does not exist."); return;
		}
		// Clearing the viewer and setting stopped make the next view request open a new viewer on
		// this file rather than reuse the old one.
		owner.runMonitor=null;
		owner.stopped=true;
		owner.trainFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"training.txt");
		owner.testFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"testing.txt");
		owner.validFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"validation.txt");
		owner.execFileChooser.setFieldText(owner.inputFile.getParent()+File.separator+"execution.txt");
	}
	
} // end class
