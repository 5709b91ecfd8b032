/*
 * Lets the user pick an input file for the sample dialog, shows its path in the input field, marks
 * the input as changed and proposes sample.txt in the same folder as the output path.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class BrowseInputFileListener3 implements ActionListener        
{
    private CreateSampleDialog owner;
   
    BrowseInputFileListener3(CreateSampleDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e)
    {                 
        // reset messages
        owner.statusBar.setMessage("");
        
        // create a new input file dialog box
        owner.inputFile = DataUtils.chooseFile();
        // Dropping the cached viewer makes the input-view action build a fresh viewer for the
        // newly chosen file.
        owner.spareTask = null;
        
        // A null file leaves the input and output fields untouched and only reports an error.
        if(owner.inputFile != null)
        {   
            // update text field
            owner.inputField.setText(owner.inputFile.getPath());
            
            // flag that the input file has changed
            owner.working = true;
        }
        else
        {
            owner.statusBar.setMessage("Invalid input file.");
            return;
        }
       
        if(owner.inputFile.getPath() == null || owner.inputFile.getPath().equals(""))
        {
            owner.statusBar.setMessage("Invalid input file name.");
            return;
        }
            
        // initialize fields
        String outputPath = owner.inputFile.getParent() 
                                + File.separator
                                + "sample.txt"; 

        // The output sits next to the input, so /data/in.csv gives /data/sample.txt.
        owner.outputChooser.setFieldText(outputPath);
    }
}
