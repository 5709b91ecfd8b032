/*
 * Lets the user choose a model file with the mdl extension and shows its absolute path in the path
 * field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class ModelFileAction implements ActionListener {
	private TestDatabaseViewFrame owner;
	
	ModelFileAction(TestDatabaseViewFrame owner) {
        this.owner = owner;
	}
	
	public final void actionPerformed(ActionEvent e) {
		String text;
        owner.messageLabel.setMessage("");
	    owner.modelFile = DataUtils.chooseFile("mdl", "mdl file");
		
		// A null choice falls back to the typed path; an empty field leaves a message and returns
		// with modelFile still null.
		if(owner.modelFile == null) {
			if((text = owner.modelPathField.getText()).equals("")) {
				owner.messageLabel.setMessage("Invalid model file name.");
				return;
			} else {
			    owner.modelFile = new File(owner.modelPathField.getText());
			}
		}
		
		owner.modelPathField.setText("");
		owner.modelPathField.setText(owner.modelFile.getAbsolutePath());
	}
}
