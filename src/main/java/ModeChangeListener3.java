/*
 * Reacts to a change of output format. It adjusts the delimiter box and the class-attribute panel
 * for the selected index, points the training, test and validation choosers at a filter and a
 * default file for that format, then refreshes the class index. Indexes 0 to 3 fix the delimiter
 * at its first entry and indexes 4 and 5 let the user choose it. Only index 1 shows the
 * class-attribute panel.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Update shared settings when the mode changes.
 *
 */
final class ModeChangeListener3 implements ItemListener
{
    private DataPreparationPanel owner;

    ModeChangeListener3(DataPreparationPanel owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent e)
    {
        int selectedMode = owner.formatBox.getSelectedIndex();
        owner.logger.setMessage("");
        
        // Any index outside 0 to 5 leaves the delimiter box and class panel as they were, but the
        // file choosers are still updated.
        switch (selectedMode)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            {
                owner.delimiterBox.setSelectedIndex(0);
                owner.delimiterBox.setEnabled(false);
                if(selectedMode == 1)
                {
                    owner.classAttributePanel.setVisible(true);
                }
                else
                {
                    owner.classAttributePanel.setVisible(false);
                }                
                break;
            }
            case 4:
            case 5:
            {   
                owner.delimiterBox.setEnabled(true);
                owner.classAttributePanel.setVisible(false);
                break;
            }
        }

        // set each file chooser's filter and initial path for the selected mode
        
        // Set training file        
        ExtensionFileFilter filter = DataUtils.getFileFilter(selectedMode);
        owner.trainingFileChooser.setFileFilter(filter);
        // Each default path is built from a per-set prefix, the format's extension and
        // owner.inputFile, so the three sets differ only by prefix.
        String selectedFile = DataUtils.buildOutputFile(owner.trainingPrefix, 
                owner.attributeSelector.extensionFor(selectedMode), 
                owner.inputFile).getAbsolutePath();
        owner.trainingFileChooser.setFieldValue(selectedFile);
                
        // Set test file   
        owner.testFileChooser.setFileFilter(filter);
        selectedFile = DataUtils.buildOutputFile(owner.testPrefix, 
                owner.attributeSelector.extensionFor(selectedMode), 
                owner.inputFile).getAbsolutePath();
        owner.testFileChooser.setFieldValue(selectedFile);
                
        // Set validation file   
        owner.validationFileChooser.setFileFilter(filter);
        selectedFile = DataUtils.buildOutputFile(owner.validationPrefix, 
                owner.attributeSelector.extensionFor(selectedMode), 
                owner.inputFile).getAbsolutePath();
        owner.validationFileChooser.setFieldValue(selectedFile);

        // update class index
        owner.classIndex = owner.classAttributeBox.getSelectedIndex();
    }
}
