/*
 * Shows a task tree as a box-and-arrow diagram on a desktop pane. buildTree walks the tree model
 * depth-first, creating one DiagramNode per task, tying it to its task through setHelper and
 * recording each parent-child link as a NodePair edge. drawGraph draws each edge from the parent's
 * centre to an arrowhead on the child's box border, then paints the nodes over the lines. run,
 * started on a new thread by startAnimation, lays the nodes out once through NodeLayout. It then
 * repaints every 150 ms while the animator field still refers to that thread. maxDepth reuses each
 * node's selected flag as a visited mark, which wipes any selection.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JDesktopPane;

final class DiagramPane extends JDesktopPane implements Runnable {
    private NodeTree treeModel;
    /**
     * Parent-to-child NodePair links, in the order buildTree discovers children; drawGraph reads
     * each pair's first and second node.
     */
    private Vector edges;
    /**
     * Diagram nodes in depth-first visiting order, root first. The same vector is handed to the
     * tree model, and drawNodes paints the nodes in this order.
     */
    Vector nodes;
    private DiagramNode rootNode;
    ModelTreeFrame frame;
    /**
     * Created at most once by startRefresher, so only the first animation run lays the diagram
     * out.
     */
    private NodeLayout refresher;
    private Color graphBackground = DataUtils.BACKGROUND_COLOR;
    /**
     * The thread that run loops on. Replacing or clearing this reference makes that thread's loop
     * end at its next check.
     */
    private Thread animator = null;
    boolean boundsChanged, expanded, zoomed, ready;
    int spacingX, spacingY;
    DiagramNode selectedNode;
    Rectangle viewBounds;
    private Rectangle panelBounds;

//-----------------------------------------------------------
//  Associates the diagram pane with the model tree and parent
//  frame. It creates a mouse handler for handling mouse events.
    
    DiagramPane(NodeTree treeModel, ModelTreeFrame frame) {
        
        this.treeModel = treeModel;
        this.frame = frame;
        this.setBackground(Color.white);
        DiagramMouseHandler mouseHandler = new DiagramMouseHandler(this);
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);
        
    }
    
//-----------------------------------------------------------  
  
	final boolean keepInBounds(Rectangle bounds) {
		
		// Rebuilds the panel rectangle from the frame's current size on every call, anchored at
		// 0,0.
		Dimension dims = this.frame.getSize();
		int x, y;
		this.panelBounds = new Rectangle(dims);
		if (panelBounds == null)
			return false;
		// A box fully inside is left untouched and reported as true. Otherwise it is moved in
		// place and false is returned.
		if(panelBounds.contains(bounds))
			return true;
        x = bounds.x;
        y = bounds.y;
        // Example: frame width 500 and a box at x 450 with width 100 gives x = 500 - 100 + 1 =
        // 401.
        if((bounds.x + bounds.width) > panelBounds.getWidth())
        	x = (int) panelBounds.getWidth() - bounds.width + 1;
        // This is checked after the right-edge shift, so a box wider than the frame ends up pinned
        // at x 0.
        if(bounds.x < 0)
        	x = 0;
        if((bounds.y + bounds.height) > (panelBounds.getHeight() - bounds.height))
        	y = (int) panelBounds.getHeight() - bounds.height + 1;
        if(bounds.y < 0)
            y = 0;
        bounds.setLocation(x,y);
        return false;
		
	}
    
//-----------------------------------------------------------

    final void buildTree() {
        
        // Each call starts fresh lists and discards any diagram built before.
        nodes = new Vector();
        edges = new Vector();
        this.treeModel.setItems(nodes);
        ArrayList trueNodes = this.treeModel.getNodes();
        Stack visitStack = new Stack();
        Stack parentStack = new Stack();
        // With no task list or no root, nodes and edges stay empty and nothing is drawn.
        if(trueNodes == null)
            return;
//--  Set all unvisited        
        for (int n = 0; n < trueNodes.size(); n ++) {
            ((TaskNode) (trueNodes.get(n))).setFlagged(false);
        }
        TaskNode currentNode, childNode;
        if((currentNode = this.treeModel.getRoot()) == null)
            return;       
        visitStack.push(currentNode);
        // The root is marked before the loop starts.
        currentNode.setFlagged(true);
        currentNode = (TaskNode) visitStack.peek();
        String rootName = currentNode.getCategory();
        // The root shows its category with an empty name, while the children created below get
        // both category and name.
        this.rootNode = new DiagramNode(this, rootName, "", currentNode);
        currentNode.setHelper(this.rootNode);
        nodes.add(this.rootNode);
        // parentStack is pushed and popped in step with visitStack. Its top is therefore always
        // the diagram node made for the task on top of visitStack, which becomes the parent of the
        // next child found.
        parentStack.push(this.rootNode);
        DiagramNode parentNode;
        parentNode = this.rootNode;
        DiagramNode childDiagramNode;
//-----------------------------------------------------------
//  Depth-first traversal
        
        while (!visitStack.empty()) {
            // When the current task has no unvisited child, its branch is done and both stacks
            // drop it together.
            if((childNode = NodeTree.findUnvisitedChild(currentNode)) == null) {                
                visitStack.pop();               
                parentStack.pop();
            } else {             
                visitStack.push(childNode);
                childNode.setFlagged(true);
                String featureType = childNode.getCategory();
                String nodeName = childNode.getName();
                childDiagramNode = new DiagramNode(this, featureType, nodeName, childNode);
                childNode.setHelper(childDiagramNode);                
                nodes.add(childDiagramNode);
                // Example: a root R with children A and B yields the edge R-A, then the edges of
                // A's subtree, then R-B.
                NodePair nodePair = new NodePair(parentNode, childDiagramNode);
                edges.add(nodePair);
                parentNode.addChild(childDiagramNode);
                parentStack.push(childDiagramNode);
            }
            // Once the root is popped both stacks are empty, so peeking must be skipped.
            if (!visitStack.empty()) {
                currentNode = (TaskNode) visitStack.peek();
                parentNode = (DiagramNode) parentStack.peek();
            }
        }
        
    }
    
//-----------------------------------------------------------

    final Vector getNodes() {
        return this.nodes;
    }
//-----------------------------------------------------------

    final Color getGraphBackground() {
        return this.graphBackground;
    }
//-----------------------------------------------------------

    public final ModelTreeFrame getFrame() {
        return this.frame;
    }
//-----------------------------------------------------------
//  Returns the first child of the node that is not yet visited.

    private static DiagramNode findUnvisitedChild(DiagramNode node) {
        ArrayList children;
        // A null child list is treated like a leaf.
        if ((children = node.getChildren()) != null) {
            for (int i = 0; i < children.size(); i ++) {
                DiagramNode child = (DiagramNode) children.get(i);
                // During maxDepth, selected doubles as the visited flag.
                if (!child.selected)
                    return child;
            }
        }
        return null;
    }
//-----------------------------------------------------------

    final int maxDepth() {
        
        // Depth counts edges from the root: a root alone gives 0, and a root, child and grandchild
        // chain gives 2.
        Vector nodes = this.nodes;
        DiagramNode currentNode, childNode;
        DiagramNode root;
        if((root = this.rootNode) == null)
            return 0;
        Stack visitStack = new Stack();
        int maxDepth = 0;
        int size = nodes.size();
//  Set all nodes unvisited
        for (int i = 0; i < size; i ++) {
            currentNode = (DiagramNode) nodes.get(i);           
            currentNode.selected = false;
        }
        visitStack.push(root);
        root.selected = true;
        currentNode = (DiagramNode) visitStack.peek();
        int depth = 0;
//-----------------------------------------------------------
//  Depth-first traversal        
        while (!visitStack.empty()) {            
            if((childNode = findUnvisitedChild(currentNode)) == null) {                                
                visitStack.pop();               
                // Depth is recorded each time a node is left, so the pop of the deepest leaf sets
                // the maximum.
                if (maxDepth < depth)
                    maxDepth = depth;
                // Popping the root takes depth to -1, which has no effect because the loop then
                // ends.
                depth -= 1;
            } else {             
                visitStack.push(childNode);
                childNode.selected = true;
                depth += 1;
            }            
            if (!visitStack.empty()) {
                currentNode = (DiagramNode) visitStack.peek();
            }
        }
        return maxDepth;
        
    }
    
//-----------------------------------------------------------    

    private synchronized void startRefresher() {
        // Synchronized together with the null check, so two animation threads cannot both create a
        // layout.
        if (refresher == null) {
            refresher = new NodeLayout(this);
            refresher.layout();
        }
    }
        
//-----------------------------------------------------------
    
    public final void releaseResources() {
    	
    	// Clears the pane's references. Afterwards drawGraph and drawNodes find null lists and
    	// draw nothing.
    	this.treeModel = null;
    	if (this.edges != null) {
    		for (int e = 0; e < this.edges.size(); e ++) {
    			this.edges.remove(e);
    		}
    	}
    	this.edges = null;
    	if (this.nodes != null) {
    		// Nodes are removed from the front and disposed one at a time until the list is empty.
    		while (!this.nodes.isEmpty()) {
    			DiagramNode currentNode = (DiagramNode) this.nodes.remove(0);
    			currentNode.dispose();
    		}
    	}
    	this.nodes = null;
    	if (this.rootNode != null) {
    		this.rootNode.dispose();
    		this.rootNode = null;
    	}
    	this.frame = null;
    	this.refresher = null;
    	this.graphBackground = null;
    	this.animator = null;
    	this.selectedNode = null;
    	this.viewBounds = null;
    	this.panelBounds = null;
    	
    }
    
//-----------------------------------------------------------    

    public final void drawGraph(Graphics2D g2) {
        // Edges are drawn first, in black, so the node boxes painted afterwards cover the line
        // ends.
        g2.setColor(Color.black);
        DiagramNode parentNode, childNode;        
        if (this.edges != null) {
//-----------------------------------------------------------
//  Draw edges

        for(int n = 0; n < this.edges.size(); n ++) {
            NodePair pair = (NodePair) this.edges.get(n);
            g2.setFont(DataUtils.LABEL_FONT);
            parentNode = pair.getFirst();
            childNode = pair.getSecond();
            int x1, y1, x2, y2, xa, ya, xb, yb;
            // getNodeX and getNodeY act as box width and height, so these values are the centres
            // of both boxes.
            x1 = parentNode.x + (parentNode.getNodeX() / 2);
            y1 = parentNode.y + (parentNode.getNodeY() / 2);
            x2 = childNode.x + (childNode.getNodeX() / 2);
            y2 = childNode.y + (childNode.getNodeY() / 2);
            g2.drawLine(x1, y1, x2, y2);
            Point origin = new Point(x1, y1);
// Now adjust the line end to the edge of the box
            x1 = parentNode.x + (parentNode.getNodeX() / 2);
            y1 = parentNode.y + (parentNode.getNodeY() / 2);
            x2 = childNode.x + (childNode.getNodeX() / 2);
            y2 = childNode.y + (childNode.getNodeY() / 2);
            // a and b form the vector from the parent's centre to the child's centre.
            double a = x2 - x1;
            double b = y2 - y1;
            int boxX = childNode.getNodeX();
            int boxY = childNode.getNodeY();

            // Compares the line's slope with the child box's height-to-width ratio: a shallower
            // line meets a left or right side, a steeper one meets the top or bottom. Example: a
            // box 100 by 40 gives 0.4, and a = 200, b = 50 gives 0.25. The side branch runs and,
            // with both positive, the tip lands at x2 - 50 and y2 - 12.5, truncated to an int.
            if(Math.abs(b / a) < ((double) boxY / (double) boxX)) {
                
                if(a < 0 && b > 0) {
                    xa = x2 + (boxX / 2);
                    ya = (int) (y2 + (boxX / 2) * (b/a));
                } else if(a < 0 && b < 0) {
                    xa = x2 + (boxX / 2);
                    ya = (int) (y2 + (boxX / 2) * (b/a));
                } else if(a > 0 && b > 0) {
                    xa = x2 + (-boxX / 2);
                    ya = (int) (y2 + (-boxX / 2) * (b/a));
                } else {
                    xa = x2 + (-boxX / 2);
                    ya = (int) (y2 + (-boxX / 2) * (b/a));
                }
                
            } else {
                
                if(a < 0 && b < 0) {
                    ya = y2 + (boxY / 2);
                    xa = (int) (x2 + (boxY / 2) * (a/b));
                } else if(a < 0 && b > 0) {
                    ya = y2 + (-boxY / 2);
                    xa = (int) (x2 + (-boxY / 2) * (a/b));
                } else if(a > 0 && b < 0) {
                    ya = y2 + (boxY / 2);
                    xa = (int) (x2 + (boxY / 2) * (a/b));
                } else {
                    ya = y2 + (-boxY / 2);
                    xa = (int) (x2 + (-boxY / 2) * (a/b));
                }
                       
            }

            // The arrowhead tip is the computed border point, and the origin at the parent's
            // centre gives its direction.
            xb = xa;
            yb = ya;
            Point destination = new Point(xb, yb);
            NodePair.drawArrowHead(g2, origin, destination);
        }
        }
        
        this.drawNodes(g2);
        
    }
    
//-----------------------------------------------------------    

    private void drawNodes(Graphics2D g2) {
        if(this.nodes == null)
            return;
        // Where boxes overlap, nodes later in the list paint over earlier ones.
        for(int n = 0; n < this.nodes.size(); n ++) {
            DiagramNode currentNode = (DiagramNode) (this.nodes.get(n));
            currentNode.paintNode(g2);
        }
    }

//-----------------------------------------------------------    

    @Override
    public final void paintComponent(Graphics g) {
        // The superclass call clears the background before the graph is drawn.
        super.paintComponent(g);
        this.drawGraph((Graphics2D) g);
    }
    
//-----------------------------------------------------------

    public final void run() {
    	
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // The first run performs the layout; later runs find refresher already set and skip it.
        this.startRefresher();
        
        repaint();
        // The loop ends once stopAnimation clears animator or startAnimation installs a newer
        // thread. An interrupt during the sleep also ends it.
        while (Thread.currentThread() == this.animator) {
            repaint();
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                break;
            }
        }
        
    }
    
//-----------------------------------------------------------

    public final void startAnimation() {        
        // Every call makes a fresh thread, so an animation already running exits its loop and the
        // new one takes over.
        if (this.animator != null)
            this.animator = null;
        if (this.animator == null)
            this.animator = new Thread(this);
        this.animator.setPriority(Thread.MIN_PRIORITY);
        this.animator.start();        
    }
    
//-----------------------------------------------------------

    public final void stopAnimation() {
        if (animator != null)
            animator = null;
    }
    
//-----------------------------------------------------------
//  Returns the node whose box contains the given point, or null.

    final DiagramNode findNodeAt(int x, int y) {
        // Hit test in list order that returns the first box containing the point. Where boxes
        // overlap, that is the one painted underneath.
        for (int n = 0; n < this.nodes.size(); n ++) {
            DiagramNode currentNode = (DiagramNode) this.nodes.get(n);
            Rectangle nodeBounds = new Rectangle(currentNode.x, currentNode.y,
                currentNode.getNodeX(), currentNode.getNodeY());
            if (nodeBounds.contains(x, y))
                return currentNode;
        }
        return null;
    }
    
//-----------------------------------------------------------    
    
}
