/*
 * Handles a browse button for one path field: it clears the info message, lets the user pick a
 * file through DataUtils, and writes the chosen path into the field. When the picker returns null,
 * the field's current text is used instead, and an empty field ends the action. If this listener's
 * label equals the owner's file kind plus " File:", a model path is then derived from the test
 * file field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JTextField;

final class BrowseModelListener implements ActionListener
{
    ////////////////////////////fields
    private JTextField pathField;
    private String fieldLabel;
    private FileInputFrame owner;


    ////////////////////////////constructor
    BrowseModelListener(FileInputFrame owner, JTextField targetPathField, String fieldName)
    {
        this.owner = owner;
        pathField = targetPathField;
        fieldLabel = fieldName;
    }


    ////////////////////////////file browser select button action
    public final void actionPerformed(ActionEvent ae)
    {
        owner.infoPanel.setMessage("");
        ExtensionFileFilter filter = DataUtils.createFileFilter(DataUtils.defaultFilter);
        File chosenFile = DataUtils.chooseFile(filter);
        if (chosenFile == null) {
            String inputPath = pathField.getText();
            if (inputPath.equals("")) {
                return;
            }
            else chosenFile = new File(pathField.getText());
        }
        pathField.setText("");
        pathField.setText(chosenFile.getPath());
        if (fieldLabel.equalsIgnoreCase(owner.fileKind + " File:")) {
            File testFile = new File(owner.testFileField.getText());
            String parentPath = testFile.getParent();
            // For a test file field holding /data/set.csv, the model path lies in /data and is
            // "c_" plus DataUtils.removeExtension of "set.csv" plus DataUtils.getSuffix().
            String modelName = "c_" + DataUtils.removeExtension(testFile.getName()) + DataUtils.getSuffix();
            owner.modelFileField.setText(parentPath + File.separator + modelName);
        }
    }
}
