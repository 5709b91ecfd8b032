/*
 * Handles clicks in DataPreparator's navigation tree on mouse release. A single click on a row
 * passes that node to DataPreparator.handleNodeSelection, and the cursor is then reset to the
 * default.
 */
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class TreeMouseListener extends MouseAdapter
{
    
    private DataPreparator owner;
    
    TreeMouseListener(DataPreparator owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void mousePressed(MouseEvent e)
    {
    }
    
    @Override
    public final void mouseReleased(MouseEvent e)
    {
      
        DefaultMutableTreeNode node;
        
	  int selRow = 
	      owner.navTree.getRowForLocation(e.getX(), e.getY());
	  TreePath selPath = 
	      owner.navTree.getPathForLocation(e.getX(), e.getY());
	  // A row of -1 means the pointer was not over a node. Otherwise the path at the same point is
	  // non-null, and its last component is the clicked node.
	  if(selRow != -1) 
	  {
	     // For a double click, the second release has a count of 2 and is ignored, so the node is
	     // handled once.
	     if(e.getClickCount() == 1) 
	     {
	       node = 
	           (DefaultMutableTreeNode) selPath.getLastPathComponent();
	       DataPreparator.handleNodeSelection(owner, node);
	       owner.navTree.setCursor(
	               new Cursor(Cursor.DEFAULT_CURSOR));

	     }
	 }
	 // Runs on every release, whether or not a node was hit.
	 owner.navTree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	      
    
    }
}
