import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * This class is a user interface for choosing a file with a path field and
 * a "Browse" button. The file filter can be specified by the caller.
 *
 */
public final class FileChooserPanel {

    File selectedFile = null;
    JTextField pathField = null;
    /**
     * Stays csv until setFileFilter or createFilePanelWithFilter replaces it.
     */
    ExtensionFileFilter fileFilter = DataUtils.createFileFilter("csv");
    private JButton browseButton = null; 

/**
 *  Constructor initializes the panel with empty text fields.
 */
    public FileChooserPanel() {
	
	pathField = new JTextField(40);
	DocumentRepaintListener repaintListener = new DocumentRepaintListener(this);
	// Every edit of the path field reaches this listener, including setText calls from the methods
	// below.
	pathField.getDocument().addDocumentListener(repaintListener);
	pathField.getDocument().putProperty("name", "Text Field");
    }

/**
 *  This method replaces the last occurrence of the old text in the path field.
 */
    public final void replaceLastText(String oldText, String newText)
                                     throws BadLocationException {

	Document doc = pathField.getDocument();
	if (doc == null)
	    return;
	    
	int start = 0;    
	int length = doc.getLength();
	String text = doc.getText(start, length);
	
	// When the old text is absent, lastIndexOf gives -1; insertString then throws
	// BadLocationException and the field is left unchanged.
	int index = text.lastIndexOf(oldText);
	// The insert shifts the old text right by the new text's length, so the removal starts there.
	// For example, in 'a/b/a', replacing the last 'a' with 'xy' inserts at 4 to give 'a/b/xya',
	// then removes 1 character at 6 to give 'a/b/xy'.
	doc.insertString(index, newText, null);
	doc.remove(index+newText.length(), oldText.length());
	pathField.repaint();
    }

/**
 *  This method replaces the first occurrence of the old text in the path field.
 */
    public final void replaceFirstText(String oldText, String newText)
                                    throws BadLocationException {

 	Document doc = pathField.getDocument();
	int start = 0;
	int length = doc.getLength();
	String text = doc.getText(start, length);
	// Same insert-then-remove order as replaceLastText. An absent old text gives -1 and
	// BadLocationException.
	int index = text.indexOf(oldText); 
	doc.insertString(index, newText, null);
	doc.remove(index+newText.length(), oldText.length());
	pathField.repaint();
    }

/**
 *  This method sets the path field with the selected text.
 */
    public final void setFieldText(String selectedPath) {
	pathField.setText(selectedPath);
	pathField.repaint();
    }

/**
 *  This method sets the path field with the selected file path.
 */
    public final void setFieldValue(String selectedFile) {

	pathField.setText(selectedFile);
	pathField.repaint();
    }

/**
 *  This method sets the type of files to be shown on the browse dialog.
 */
    public final void setFileFilter(ExtensionFileFilter filt) {
	this.fileFilter = filt;
    }

/**
 *  This method creates the component for reading files.
 */
    public final JPanel createFilePanel(File lastDir, 
		    String fileName, String explanation) {

	String lastDirPath = null;
	JPanel panel = new JPanel();
	JLabel label = new JLabel(explanation);

	// The starting path comes from DataPreparator.lastDirectory, not from lastDir; lastDir only
	// goes to the browse listener.
	if (DataPreparator.lastDirectory != null) {
	    lastDirPath = DataPreparator.lastDirectory.getAbsolutePath();
	}

	if (lastDirPath != null) {
	    String selectedPath = lastDirPath + File.separator + fileName;
	    pathField.setText(selectedPath);
	    // selectedFile is set only when a directory is known. Otherwise it keeps its earlier value
	    // while the field is cleared.
	    selectedFile = new File(selectedPath);
	} else {
	    pathField.setText("");
	}
	
	// Each call makes a new Browse button, and setFieldsEnabled acts on the latest one. That
	// method needs a create method to run first.
	browseButton = new JButton("Browse");
	browseButton.addActionListener(new BrowseActionListener(this, lastDir));
	
	panel.add(label);
	panel.add(pathField);
	panel.add(browseButton);
	return panel;
    }

/**
 *  This method creates the component for reading files.
 */
    public final JPanel createFilePanelWithFilter(File dir, String name,
                    String extension, String explanation) {

	// Replaces the filter for all later browsing from this panel, not just this call.
	fileFilter = DataUtils.createFileFilter(extension);
	return createNestedFilePanel(dir, name, explanation);
    }

    /**
     *  This method creates the nested component for reading files.
     */
    public final JPanel createNestedFilePanel(File lastDir, 
                      String fileName, String explanation) {

	JPanel panel = new JPanel();
	JLabel label = new JLabel(explanation);
	String lastDirPath = null;

	if (DataPreparator.lastDirectory != null) {
	    lastDirPath = DataPreparator.lastDirectory.getAbsolutePath();
	}

	if (lastDirPath != null) {
	    String selectedPath = lastDirPath + File.separator + fileName;
	    pathField.setText(selectedPath);
	    selectedFile = new File(selectedPath);
	} else {
	    pathField.setText("");
	}
	
	browseButton = new JButton("Browse");
	browseButton.addActionListener(new NestedBrowseListener(this, lastDir));
	
	panel.add(label);
	panel.add(pathField);
	panel.add(browseButton);

	// Wrapped in an outer panel, unlike createFilePanel, which returns the row directly.
	JPanel chooserPanel = new JPanel();
	chooserPanel.add(panel);
	return chooserPanel;
    }

/**
 *  This method returns the selected file if exists.
 */
    public final File getSelectedFile() {
 	
	File file = null;
	// Reads the field rather than selectedFile, so typed paths count. Empty text gives null; other
	// text is trimmed.
	if ((pathField.getText() == null) || 
	    (pathField.getText().length() == 0)) {
	    return null;
	} else {
	    file = new File(pathField.getText().trim());
	   return file;
	}
    }

/**
 *  This method sets all the text fields and buttons with the given parameter.
 */
    public final void setFieldsEnabled(boolean s) {

	pathField.setEnabled(s);
	browseButton.setEnabled(s);
    }
}
