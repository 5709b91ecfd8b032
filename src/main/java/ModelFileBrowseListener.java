/*
 * Fills the model file field from a file chooser limited to "mdl" files. If the chooser returns
 * null, the current text in the field is used instead, and an empty field only logs "Invalid model
 * file name.".
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

// file browse listener
final class ModelFileBrowseListener implements ActionListener {
	
	// containing frame
	private TestWorkbookViewDialog dialog;
	
	ModelFileBrowseListener(TestWorkbookViewDialog y) { dialog = y; }
	
	// action performed
	public final void actionPerformed(ActionEvent e) {
		
		dialog.log.setMessage("");
		  
	    // display a file selection dialog
		dialog.file = DataUtils.chooseFile("mdl", "mdl file");
		
		if(dialog.file == null) {
			
			String s;
			s = dialog.modelFileField.getText();
			
			if(s.equals("")) {
				
				dialog.log.setMessage("Invalid model file name.");
				return;
			}
				
			dialog.file = new File(dialog.modelFileField.getText());
		}
			
		dialog.modelFileField.setText("");
	    // The field ends up with the absolute path, so a relative name typed earlier is shown in
	    // full.
	    dialog.modelFileField.setText(dialog.file.getAbsolutePath());
		
	} // actionPerformed

} // ModelFileBrowseListener
