/*
 * Shows the output file in a viewer for the sample dialog. It builds a new FileViewerFrame when
 * none exists or the previous run was cancelled, and otherwise re-shows the existing one. With no
 * output file it only sets a status message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenOutputViewListener implements ActionListener 
{
    private CreateSampleDialog owner;
   
    OpenOutputViewListener(CreateSampleDialog owner)
    {
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent event)
    { 
        owner.statusBar.setMessage("");
        if(owner.outputFile != null)
        {   
            
            // if no running task or the current task has terminated, start a new one
            if((owner.runningTask == null) || owner.cancelled)
            {
                owner.cancelled = false;
                
                try
                {
                    // If construction throws, runningTask keeps its old value, cancelled stays
                    // false and the error is shown.
                    owner.runningTask = new FileViewerFrame(owner.outputFile);
                }
                catch(InterruptedException ie)
                {
                    owner.statusBar.showError(ie.getMessage());
                }

            }
            else
            {
                owner.runningTask.setVisible(true);
            }
        }
        else
        {            
            owner.statusBar.setMessage("Output file is null."); 
        }
    }       
}
