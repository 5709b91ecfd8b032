/*
 * Takes the path typed in the input field, checks that it is non-empty and names an existing file,
 * then proposes sample.txt in that file's folder as the output and marks the input as changed.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class InputFileTextListener implements ActionListener       
{
    private CreateSampleDialog owner;

    InputFileTextListener(CreateSampleDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e)
    {           
        // from the text field
        String inputPath = owner.inputField.getText();
        if(inputPath == null)
        {
            owner.statusBar.setMessage("Invalid input file name.");
            return;
        }
        if(inputPath.equals("") || (inputPath.length() == 0))
        {
            owner.statusBar.setMessage("Invalid input file name.");
            return;
        }      
                
        // set the input file to this path
        owner.inputFile = new File(inputPath);
        
        // if the input file doesnt exist, report it
        if(owner.inputFile == null)
        {
            owner.statusBar.setMessage("Input file is null.");
            return; 
        }
        if(!owner.inputFile.exists())
        {
            owner.statusBar.setMessage("Input file does not exist."); 
            return;
        }
        
        // initialize fields
        String outputPath = owner.inputFile.getParent() 
                                + File.separator
                                + "sample.txt"; 

        owner.outputChooser.setFieldText(outputPath);
        // working is set only after every check passes; it makes the input-view action open a new
        // viewer.
        owner.working = true;
    }
}
