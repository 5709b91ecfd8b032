/*
 * Shows the input file in a viewer window for the sample dialog. It creates a new FileViewerFrame
 * when the input has changed or none exists, and otherwise re-shows the cached one. Errors,
 * including a null or missing input, end up as a status-bar message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenInputViewListener implements ActionListener       
{
    private CreateSampleDialog owner;
    
    OpenInputViewListener(CreateSampleDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent e)
    {                                             
        try
        {
            if(owner.inputFile == null)
            {
                throw new InterruptedException("Input file is null.");
            }
            if(!owner.inputFile.exists())
            {
                throw new InterruptedException("Input file does not exist.");
            }
        
            // if the input file has changed, open a new viewer
            if(owner.working || owner.spareTask == null)
            {               
                // working is cleared so later clicks reuse this viewer until a new input is
                // chosen.
                owner.working = false;
                owner.spareTask = null;
                owner.spareTask = new FileViewerFrame(owner.inputFile);
            }
            else
            {         
                owner.spareTask.setVisible(true);
            }
        }
        catch(InterruptedException ie)
        {        
            owner.statusBar.setMessage(ie.getMessage());
        }
    } 
}
