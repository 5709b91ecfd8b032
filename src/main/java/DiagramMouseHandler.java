import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Mouse events ocurring on the diagram panel are routed to this
 * class. It decides whether the diagram node(s) selected require(s)
 * any action to display properties or any related dialog(s).
 */
final class DiagramMouseHandler extends MouseInputAdapter
{
    /**
     * Reference to the diagram panel where the mouse event was fired.
     */
    private DiagramPane canvas;
    
    /**
     * Create a new mouse handler. 
     * @param canvas the diagram panel reference
     */
    DiagramMouseHandler(DiagramPane canvas)
    {
        super();
        this.canvas = canvas;
    }

    /**
     * {@inheritDoc}
     */
    public final void mouseClicked(MouseEvent event)
    {
           // no action so far
           this.canvas.boundsChanged = false;
           // All flags are cleared on every click, double clicks included, so a flag from an
           // earlier click cannot open a dialog.
           this.canvas.expanded = false;
           this.canvas.zoomed = false;
           this.canvas.ready = false;

        DiagramNode node = null;

        // Only single clicks are handled.
        if (event.getClickCount() != 1)
        {
            return;
        }	   
        
        int posx = event.getX();
        int posy = event.getY();
        
        // The loop stops at the first node hit on the table, properties or zoom icon. A hit on the
        // extra icon does not stop it. With no stopping hit, node ends as the last node in the
        // list.
        for (int i = 0; 
        		(i < this.canvas.nodes.size() 
        				&& !this.canvas.boundsChanged 
        				&& !this.canvas.expanded 
        				&& !this.canvas.zoomed); i++)
        {
        	   node = (DiagramNode)this.canvas.nodes.get(i);
        	   
           int x = node.x;
           int y = node.y;
           int nodeWidth = node.getNodeX();
           int nodeHeight = node.getNodeY();
           
           int icon1w = node.getIconLeft().getWidth(canvas);
           int icon1h = node.getIconLeft().getHeight(canvas);
           
           int icon2w = node.getIconRight().getWidth(canvas);
           int icon2h = node.getIconRight().getHeight(canvas);
           
           int icon3w = node.getIconRightAlt().getWidth(canvas);
           int icon3h = node.getIconRightAlt().getHeight(canvas);
           
           int icon4w = node.getIconExtra().getWidth(canvas);
           int icon4h = node.getIconExtra().getHeight(canvas);

           
           // Icons sit 3 px right of the node. The top row starts at y, the bottom row at half the
           // node height. For a node at x=100 with width 80, icons start at x=183.
           int iconlx = x + nodeWidth + 3;
           int iconly = y;
           if(posx >= iconlx 
           		      && (posx <= iconlx + icon1w) 
           		      && posy >= iconly 
           		      && (posy <= iconly + icon1h))
           {
        	       this.canvas.boundsChanged = true;
           }
           else if(posx >= iconlx + icon1w 
           		      && posx <= iconlx + icon1w + icon3w 
           		      && posy >= iconly 
           		      && posy <= iconly + icon3h)
            {
        	       this.canvas.zoomed = true;
            }
           else
           {
	           iconlx = x + nodeWidth + 3;
	           // Only the row changes for the bottom icons. The extra icon is tested with the
	           // height of the right icon.
	           iconly = y + nodeHeight / 2;
	           
	           // check if the click was on the small icon to expand
	           if(posx >= iconlx 
	        	       && (posx <= iconlx + icon2w) 
	        	       && posy >= iconly 
	        	       && (posy <= iconly + icon2h))
	           {
	        	       this.canvas.expanded = true;
	           }
	           else if(posx >= iconlx + icon2w  
	        	          && (posx <= iconlx + icon2w + icon4w) 
	        	          && posy >= iconly 
	        	          && (posy <= iconly + icon2h))
	           {
	        	       this.canvas.ready = true;
	           } 
           }
        }
        
        if(this.canvas.boundsChanged)
        {
            // node is null only when the node list is empty.
            if(node == null)  
            {
               return;
            }
            node.showTableDialog(node.getDataSet().getOperation().getInput(),
                                     node.getDataSet().getOperation().getChildren(),
                                     this.canvas.frame);
        }   
        else if(this.canvas.expanded)
        {
            if(node == null)  
            {
                return;
            }
            
            ProjectSettings settings = node.getDataSet().getOperation().getInput();            
			node.showPropertiesDialog(settings, this.canvas.frame);
       }
       else if(this.canvas.zoomed)
       {
    	       try 
    	       {
    	    	     // Nothing opens when the node has no file.
    	    	     if(node != null && node.getFile() != null) 
    	    	     {
    	    	    	     new FileViewerFrame(node.getFile());    	    	    	       
    	    	     }
			} 
    	       catch (InterruptedException e)
			{
    	    	     DataUtils.showError(e.getMessage());
			}
       }
       else if(this.canvas.ready)
       {
    	     DataUtils.showMessage("<html>To view the resulting table, <br>open the database from the <em>Start</em> dialog<br> or from the <em>File</em> menu<br>and select the table.</html>");
       }
       
          // The node is selected even when no icon was hit.
          this.canvas.selectedNode = node;
          //consume mouse event
          event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public final void mousePressed(MouseEvent event)
    {
           // select component under cursor
           this.canvas.selectedNode = this.canvas.findNodeAt(event.getX(), event.getY());
           
           // Pressing outside every node clears the selection, and mouseDragged then moves
           // nothing.
           if (this.canvas.selectedNode == null)  
           {
               return;
           }

           // get its location
           int width = this.canvas.selectedNode.getNodeX();
           int height = this.canvas.selectedNode.getNodeY();
           int x = (int)this.canvas.selectedNode.getX();
           int y = (int)this.canvas.selectedNode.getY();

           // create a rectangle object
           this.canvas.viewBounds = new Rectangle(x, y, width, height);

           // calculate offset
           this.canvas.spacingX = this.canvas.viewBounds.x - event.getX();
           // The offset keeps the node fixed relative to the cursor. A node at 100 pressed at 130
           // gives -30; dragging to 200 places it at 170.
           this.canvas.spacingY = this.canvas.viewBounds.y - event.getY();
           
           //consume mouse event
           event.consume();
    }

    /**
     * {@inheritDoc}
     */
    public final void mouseDragged(MouseEvent event)
    {
        // keepInBounds() adjusts the rectangle before the node is moved, so the node never lands
        // outside the canvas.
        if(this.canvas.selectedNode != null)
        {
            // offset rectangle
            this.canvas.viewBounds.setLocation(event.getX() + this.canvas.spacingX, 
                                     event.getY() + this.canvas.spacingY);
            
            // restrict to parent component
            this.canvas.keepInBounds(this.canvas.viewBounds);
            
            // calculate new location
            this.canvas.selectedNode.setLocation(this.canvas.viewBounds.x, this.canvas.viewBounds.y);
            
            this.canvas.repaint();
        }
        
        //consume mouse event
        event.consume();
    }
    
    /**
     * {@inheritDoc}
     */
    public final void mouseReleased (MouseEvent event) 
    {
        //consume mouse event
        event.consume();
    }
    
    /**
     * {@inheritDoc}
     */
    public final void mouseExited(MouseEvent event) {}
    
    /**
     * {@inheritDoc}
     */
    public final void mouseEntered(MouseEvent event) {}
    
    /**
     * {@inheritDoc}
     */
    public final void mouseMoved(MouseEvent event) {}
}
