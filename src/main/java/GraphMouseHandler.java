/*
 * Turns mouse gestures on a GraphPanel into node editing. A press records the node under the
 * pointer, a drag either moves that node or stretches a new edge, and a release either opens the
 * node's dialog or links two nodes into a tree. The handler keeps no state of its own: sourceBox,
 * hoverBox, busy, drawingLine, linking and the drag offsets live on the panel and are shared
 * between the press, drag and release callbacks, so mousePressed must set them before the others
 * read them. A click on the top-right corner of a node's header deletes that node.
 */
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class GraphMouseHandler extends MouseInputAdapter {
    /**
     * 
     * This class listens for mouse events when working in the graph panel window.
     * It handles opening node dialogs, creating links between two nodes,
     * removing nodes and dragging the node in the plane.
     *
     */
    private GraphPanel canvas;

    GraphMouseHandler(GraphPanel graphPanel) {
        this.canvas = graphPanel;
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // No node was under the press, so only a repaint happens.
        if (this.canvas.sourceBox == null) {
            this.canvas.repaint();
            return;
        }
        if (this.canvas.busy) { //move the node
            if (this.canvas.sourceBox != null) {
                // lastX and lastY hold the node's offset from the press point, so the node keeps
                // its grip position: a node at x 100 pressed at 130 gives lastX -30, and dragging
                // to 200 places it at 170.
                this.canvas.bounds.setLocation(this.canvas.lastX + e.getX(),
                                    this.canvas.lastY + e.getY());
                // The bounds are adjusted by clampBoundsToPanel before the node copies its
                // coordinates.
                this.canvas.clampBoundsToPanel();
                this.canvas.sourceBox.setPosition(this.canvas.bounds.x, this.canvas.bounds.y);
                this.canvas.repaint();
            }
        } else if (this.canvas.drawingLine) { //draw the edge being created
            this.canvas.endX = e.getX();
            this.canvas.endY = e.getY();
            this.canvas.repaint();
        }

        this.canvas.repaint();
        e.consume();
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        this.canvas.sourceBox = null;
        this.canvas.sourceBox = GraphPanel.findBoxAt(this.canvas, e.getX(), e.getY());
        if (this.canvas.sourceBox == null) return;
        int x = e.getX();
        int y = e.getY();

        //delete node
        if  (
            ((x >= this.canvas.sourceBox.getPosX()+this.canvas.sourceBox.getWidth()-this.canvas.sourceBox.getHeaderHeight()-this.canvas.sourceBox.getHeaderPadding()) &&
            (x <= this.canvas.sourceBox.getPosX()+this.canvas.sourceBox.getWidth()) &&
            (y >= this.canvas.sourceBox.getPosY()) &&
            (y <= (this.canvas.sourceBox.getPosY()+this.canvas.sourceBox.getHeaderHeight()+this.canvas.sourceBox.getHeaderPadding()))))
        {
            // The delete area is a square at the right end of the header, as wide and as tall as
            // header height plus padding; a node at x 100 with width 120, header 16 and padding 4
            // accepts x 200 to 220 and y up to 20 below its top.
            this.canvas.sourceBox.markStopped();
            this.canvas.removeNode(this.canvas.sourceBox);
            this.canvas.sourceBox = null;
            this.canvas.repaint();
            // After removal a garbage collection is requested, so the memory bar refreshed next
            // reflects the freed node.
            System.gc();
            this.canvas.getPreparer().updateMemoryBar();
            return;
        }
        this.canvas.repaint();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        this.canvas.sourceBox = null;
        this.canvas.sourceBox = GraphPanel.findBoxAt(this.canvas, e.getX(), e.getY());

        if (this.canvas.sourceBox == null) return;
        int x = e.getX();
        int y = e.getY();

        // The pressed node, sourceBox, is also the source of any link made on release.
        this.canvas.linking = true;

        int w = this.canvas.sourceBox.getWidth();
        int h = this.canvas.sourceBox.getHeight();
        int xx = this.canvas.sourceBox.getPosX();
        int yy = this.canvas.sourceBox.getPosY();

        // The drag rectangle and offset are captured here because mouseDragged moves the node
        // relative to this press.
        this.canvas.bounds = new Rectangle(xx, yy, w, h);
        this.canvas.lastX = this.canvas.bounds.x - x;
        this.canvas.lastY = this.canvas.bounds.y - y;

        //pressing outside the header starts an edge; inside it drags the node
        if(x < this.canvas.sourceBox.getPosX() ||
           x > this.canvas.sourceBox.getPosX()+this.canvas.sourceBox.getWidth() ||
           y < this.canvas.sourceBox.getPosY() ||
           y > this.canvas.sourceBox.getPosY()+this.canvas.sourceBox.getHeaderHeight()+this.canvas.sourceBox.getHeaderPadding())
        {
            // A press outside the header, including the body below it, starts an edge from the
            // press point; busy false makes mouseDragged update endX and endY instead of moving
            // the node.
            this.canvas.busy = false;
            this.canvas.startX = this.canvas.endX = e.getX();
            this.canvas.startY = this.canvas.endY = e.getY();
            this.canvas.drawingLine = true;
            this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            this.canvas.busy = true;
        }

        this.canvas.repaint();
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        //exit drawing mode; return to default cursor
        if(!this.canvas.busy) {
            // Ending a drag that was not a move also ends any edge preview.
            this.canvas.drawingLine = false;
            this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }


        this.canvas.hoverBox = null;
        // hoverBox is the node under the release point and becomes the link target.
        this.canvas.hoverBox = GraphPanel.findBoxAt(this.canvas, e.getX(), e.getY());

        if (this.canvas.hoverBox == null) {
            this.canvas.repaint();
            return;
        }

        //released on the header of a node: nothing to link
        if(e.getX() >= this.canvas.hoverBox.getPosX() &&
           e.getX() <= this.canvas.hoverBox.getPosX()+this.canvas.hoverBox.getWidth() && 
           e.getY() >= this.canvas.hoverBox.getPosY() &&
           e.getY() <= this.canvas.hoverBox.getPosY()+this.canvas.hoverBox.getHeaderHeight()+this.canvas.hoverBox.getHeaderPadding())
        {
            // A release on any header, including the pressed node's own, ends here without a link
            // or dialog.
            this.canvas.repaint();
            return;
        }
        // The link and dialog branches run only while a press on a node has started a link.
        if (this.canvas.linking) {
            //released on the pressed node: open its dialog
            if (this.canvas.sourceBox == this.canvas.hoverBox) {
                // A release on the body of the pressed node opens its dialog through reload, but
                // only once its parent, if any, is processed.
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                this.canvas.targetBox = this.canvas.hoverBox;
                if (this.canvas.hoverBox != null) {
                    this.canvas.statusBar.setMessage("Creating "+this.canvas.hoverBox.getTitle()+ " dialog.");

                    //the parent node must be processed first
                    FlowNode parent;
                    if ((parent = this.canvas.hoverBox.getChainedNode()) != null) {
                        if (!parent.isProcessed()) {
                    DataUtils.showMessage("<html>The parent node not processed.<br>Please press the <em>OK</em> or <em>Execute</em> button in the "+parent.getTitle()+" node.</html>");
                               this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

                            return;
                        }
                    }
                    this.canvas.reload();
                    this.canvas.repaint();
                }
            //creating a connection
            } else if (this.canvas.sourceBox == null) {
                this.canvas.repaint();
                return;
            } else if (this.canvas.sourceBox.isProcessingNode()) { //output nodes cannot have descendants
                this.canvas.linking = false;
                this.canvas.repaint();
                DataUtils.showMessage("<html>Output node must be a leaf node. <br>Cannot have descendants.</html>");
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else if (this.canvas.sourceBox.getTitle() == null) {
                this.canvas.repaint();
                return;
            } else if (this.canvas.hoverBox.getTitle().equalsIgnoreCase(canvas.options[17]) &&
                       !this.canvas.sourceBox.getTitle().equalsIgnoreCase(canvas.options[17]) &&
                       !this.canvas.sourceBox.getTitle().equalsIgnoreCase("Data"))
            { //File Utils nodes connect only to the Data node or other File Utils nodes
                this.canvas.repaint();
                DataUtils.showMessage("<html><em>File Utils</em> node can be connected <br>only to the Data node or another <br><em>File Utils</em> node.</html>");
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else if (!this.canvas.sourceBox.getTitle().equalsIgnoreCase("Data") && this.canvas.sourceBox.getChainedNode() == null) {
                //data is the root
                this.canvas.repaint();
                DataUtils.showMessage("Only the Data node can be the root of the tree");
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else if (this.canvas.hoverBox.getTitle().equalsIgnoreCase("Data")) {
                this.canvas.repaint();
                DataUtils.showMessage("The Data node must be the root of the tree");
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else if (!this.canvas.connect(this.canvas.sourceBox, this.canvas.hoverBox)) {//the link would create a cycle
                this.canvas.linking = false;
                this.canvas.repaint();
                DataUtils.showMessage("The link creates a cycle. The graph must be a tree.");
                this.canvas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else {    //link the two nodes
                FlowNode source;
                (source = this.canvas.sourceBox).addChild(this.canvas.hoverBox);
                this.canvas.hoverBox.setChainedNode(source);
                this.canvas.linking = false;
                this.canvas.repaint();
            }
        }
        // Reached only when the release lands on a node body; the earlier returns leave the event
        // unconsumed.
        e.consume();
    }


    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
    }

}
