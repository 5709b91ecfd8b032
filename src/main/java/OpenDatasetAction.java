/*
 * On action, wraps the frame's tree panel in a ComponentPrintable, builds a PrintHelper from it,
 * and opens a print preview of the helper's book over the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDatasetAction implements ActionListener
{
    private DependenceTreeFrame frame;
    
    OpenDatasetAction(DependenceTreeFrame frame)
    {
        this.frame = frame;
    }
    
    public final void actionPerformed(ActionEvent event)
    {
        PrintHelper printHelper = new PrintHelper(new ComponentPrintable(frame.treePanel));
        PrintPreviewDialog dialog = new PrintPreviewDialog(frame, printHelper.book);
        dialog.setVisible(true);
    }
}
