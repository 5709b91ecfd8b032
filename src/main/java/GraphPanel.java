/*
 * Draws and manages the workflow graph: the inherited nodes and links lists are painted as boxes
 * joined by arrows, plus a one-shot status message and a gray line for a link being drawn. A
 * GraphMouseHandler is registered for both mouse and motion events. Package-visible fields hold
 * the source, target and hover boxes, the drag bounds and the line coordinates. addBox creates and
 * places a FlowNode, clampBoundsToPanel pulls the bounds rectangle back inside the panel, and
 * findBoxAt does hit testing from the topmost box down.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.Serializable;

import javax.swing.JOptionPane;

final class GraphPanel extends WorkflowPanel implements Serializable {

    /**
     * Panel size captured by setMessage and used to place the message text.
     */
    private Dimension panelSize;
    /**
     * Set only while paintLinks handles a link and reset to null after each one.
     */
    private ArrowEndpoints currentLink;

    FlowNode sourceBox = null;
    FlowNode targetBox = null;
    FlowNode hoverBox = null;
    int lastX;
    int lastY;
    /**
     * Rectangle that clampBoundsToPanel reads and moves in place; it must be set before that call.
     */
    Rectangle bounds;
    boolean busy = false;
    /** True from a press on a node until the link it starts is made or refused. */
    boolean linking = false;
    /**
     * When true, paintComponent draws a gray line from (startX, startY) to (endX, endY), unless
     * the two points are equal.
     */
    boolean drawingLine = false;
    int startX;
    int startY;
    int endX;
    int endY;
    private Rectangle visibleArea;
    String[] options;
    StatusLabel statusBar;

    /**
     * Set by setMessage and cleared by the next paint, so a message is drawn once.
     */
    private boolean pendingText = false;
    private String message;


    public GraphPanel(DataPreparator app) {
        super(app);

        setTransferHandler(new DropTransferHandler(3, this));

        busy = false;

        options = DataPreparator.getMenuKeys();

        statusBar = preparer.getStatusBar();

        setBackground(Color.white);

        GraphMouseHandler handler = new GraphMouseHandler(this);
        addMouseListener(handler);
        addMouseMotionListener(handler);

        validate();
    }

    /**
     * The argument is ignored; pending text is always cleared.
     */
    final void clearPendingText(boolean yesOrNo) {
        pendingText = false;
    }

    /**
     * hoverBox must be set. On success the status message is cleared and, for a node titled Data
     * in any letter case, its dialog is shown. An interruption skips that and only repaints, and
     * both paths restore the default cursor.
     */
    final void reload() {
        try {
            hoverBox.executeNode(hoverBox.getTitle());
            statusBar.setMessage("");

            String nodeName = hoverBox.getTitle();
            if (nodeName.equalsIgnoreCase("Data")) {
                ModelTab dialog = hoverBox.getDialog();
                if (dialog != null) {
                    dialog.setVisible(true);
                    dialog.validate();
                }
            }
        } catch (InterruptedException e) {
            repaint();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.repaint();
    }

    /**
     * Running out of memory while building the node shows the current and maximum heap sizes and
     * leaves the graph unchanged. Otherwise the node is placed at the point, appended and painted.
     */
    final void addBox(Point point, String nodeName, ProjectSettings projectSettings,
            boolean isLocal) {
        FlowNode newBox = null;
        
        try {
            newBox = new FlowNode(this, preparer, nodeName, isLocal);
        } catch (OutOfMemoryError err) {
            JOptionPane.showMessageDialog(null, 
                    "<html>"
                    +"OutOfMemoryError<br>"
                    + "Current heap size = "+Runtime.getRuntime().totalMemory()+"<br>"
                    + "Max heap size = "+Runtime.getRuntime().maxMemory()+"<br>"
                    + "</html>", 
                    "Error", JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        
        newBox.setPosition((int) point.getX(), (int) point.getY());

        nodes.add(newBox);

        repaint();
    }

    /**
     * Unlike addBox, adds without positioning or repainting.
     */
    final void attachBox(FlowNode node) {
        nodes.add(node);
    }

    /**
     * Returns true when bounds already lies inside the panel; otherwise it moves bounds inside and
     * returns false, so false means the rectangle was moved.
     */
    final boolean clampBoundsToPanel() {
        Dimension panelSize = getSize();
        visibleArea = new Rectangle(panelSize);

        if (visibleArea == null) {
            return false;
        }

        if (visibleArea.contains(bounds)) {
            return true;
        }

        int x = bounds.x;
        int y = bounds.y;

        // The right edge is checked before the left, so a box wider than the panel ends at x 0. In
        // a 400 wide panel, a 100 wide box at x 350 moves to 300.
        if (bounds.x + bounds.width > visibleArea.getWidth()) {
            x = (int) visibleArea.getWidth() - bounds.width;
        }

        if (bounds.x < 0) {
            x = 0;
        }

        // Vertical clamping follows the same order, bottom first and then top, so a box taller
        // than the panel ends at y 0.
        if (bounds.y + bounds.height > visibleArea.getHeight()) {
            y = (int) visibleArea.getHeight() - bounds.height;
        }

        if (bounds.y < 0) {
            y = 0;
        }

        bounds.setLocation(x, y);

        return false;
    }

    public final FlowNode getTargetBox() {
        return targetBox;
    }

    /**
     * Drops the panel's references, including the status bar and the box selections, before
     * releasing the inherited resources.
     */
    public final void clearAll() {
        panelSize = null;
        sourceBox = null;
        currentLink = null;
        targetBox = null;
        hoverBox = null;
        bounds = null;
        visibleArea = null;
        statusBar = null;

        releaseResources();
    }

    /**
     * Each link is drawn as a line between box centers, with an arrowhead ending on the target
     * box's border. Boxes are painted afterwards so they cover the line ends.
     */
    public final void paintLinks(Graphics2D destination) {
        Graphics2D g = destination;

        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                currentLink = ((ArrowEndpoints) links.get(i));
                FlowNode src = currentLink.getStart();
                FlowNode dst = currentLink.getEnd();

                Rectangle srcBounds = new Rectangle(src.getPosX(), src.getPosY(), src.getWidth(), src.getHeight());
                Rectangle dstBounds = new Rectangle(dst.getPosX(), dst.getPosY(), dst.getWidth(), dst.getHeight());

                int srcCenterX = srcBounds.x + srcBounds.width / 2;
                int srcCenterY = srcBounds.y + srcBounds.height / 2;
                int dstCenterX = dstBounds.x + dstBounds.width / 2;
                int dstCenterY = dstBounds.y + dstBounds.height / 2;

                g.drawLine(srcCenterX, srcCenterY, dstCenterX, dstCenterY);

                Point start = new Point(srcCenterX, srcCenterY);

                srcBounds = new Rectangle(src.getPosX(), src.getPosY(), src.getWidth(), src.getHeight());
                dstBounds = new Rectangle(dst.getPosX(), dst.getPosY(), dst.getWidth(), dst.getHeight());

                srcCenterX = srcBounds.x + srcBounds.width / 2;
                srcCenterY = srcBounds.y + srcBounds.height / 2;
                dstCenterX = dstBounds.x + dstBounds.width / 2;
                dstCenterY = dstBounds.y + dstBounds.height / 2;

                double deltaX = dstCenterX - srcCenterX;
                double deltaY = dstCenterY - srcCenterY;

                int boxWidth = dstBounds.width;
                int boxHeight = dstBounds.height;
                // When the centers share an x, deltaX is 0 and the slope infinite, so the steep
                // branch is taken.
                double slope = deltaY / deltaX;
                double endX = 0.0D;
                double endY = 0.0D;

                // Clip the arrow end to the border of the target box.
                if (Math.abs(slope) < boxHeight / (double) boxWidth) {
                    // Shallow links end on a left or right side. Source center (100, 100), target
                    // center (300, 150), box 80 by 40: slope 0.25 is below 0.5 and both deltas are
                    // positive, so endX is -40, endY -10 and the arrow ends at (260, 140).
                    if (deltaX < 0.0D && deltaY >= 0.0D) {
                        endX = boxWidth / 2;
                        endY = endX * (deltaY / deltaX);
                    } else if (deltaX < 0.0D && deltaY < 0.0D) {
                        endX = boxWidth / 2;
                        endY = endX * (deltaY / deltaX);
                    } else if (deltaX > 0.0D && deltaY > 0.0D) {
                        endX = -boxWidth / 2;
                        endY = endX * (deltaY / deltaX);
                    } else {
                        endX = -boxWidth / 2;
                        endY = endX * (deltaY / deltaX);
                    }
                } else if (deltaX < 0.0D && deltaY < 0.0D) {
                    // Steep links end on the top or bottom edge, on the side facing the source.
                    endY = boxHeight / 2;
                    endX = endY * (deltaX / deltaY);
                } else if (deltaX < 0.0D && deltaY > 0.0D) {
                    endY = -boxHeight / 2;
                    endX = endY * (deltaX / deltaY);
                } else if (deltaX >= 0.0D && deltaY < 0.0D) {
                    // Source (300, 300) to target (310, 100), box 80 by 40: deltaY is -200, so
                    // endY is 20, endX is 20 * (10 / -200) = -1 and the arrow ends at (309, 120).
                    endY = boxHeight / 2;
                    endX = endY * (deltaX / deltaY);
                } else {
                    endY = -boxHeight / 2;
                    endX = endY * (deltaX / deltaY);
                }

                Point end = new Point((int) (dstCenterX + endX),
                        (int) (dstCenterY + endY));
                ArrowEndpoints.drawArrowHead(g, start, end);

                currentLink = null;
            }
        }

        paintBoxes(g);
    }

    /**
     * A null entry stops painting, so nodes listed after it are not drawn.
     */
    private void paintBoxes(Graphics2D g) {
        if (nodes == null) {
            return;
        }

        for (int i = 0; i < nodes.size(); i++) {
            FlowNode hardCopy = (FlowNode) nodes.get(i);

            if (hardCopy == null) {
                return;
            }

            ((FlowNode) nodes.get(i)).paintNode(g);
        }
    }

    /**
     * Paints one node straight onto the panel's current graphics, outside the normal paint cycle,
     * and disposes the graphics it obtained.
     */
    public final void drawBox(FlowNode node) {
        Graphics2D g2 = (Graphics2D) this.getGraphics();

        node.paintNode(g2);
        g2.dispose();
    }

    /**
     * Does not repaint. The text appears on the next paint, at a third of the width and half the
     * height of the size captured here.
     */
    public final void setMessage(String msg) {
        panelSize = getSize();
        pendingText = true;
        message = msg;
    }

    @Override
    public final void paintComponent(Graphics destination) {
        super.paintComponent(destination);

        Graphics2D g = (Graphics2D) destination;

        g.setColor(Color.black);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                           RenderingHints.VALUE_ANTIALIAS_ON);

        if (pendingText) {
            pendingText = false;
            g.drawString(message, panelSize.width / 3, panelSize.height / 2);
        }

        paintLinks(g);

        if (drawingLine && (startX != endX || startY != endY)) {
            g.setColor(Color.gray);
            g.drawLine(startX, startY, endX, endY);
        }
    }

    /**
     * Returns the last node in list order that contains the point. Boxes are painted in list
     * order, so with overlapping boxes this is the one drawn on top.
     */
    static FlowNode findBoxAt(GraphPanel panel, int x, int y) {
        for (int i = panel.nodes.size() - 1; i >= 0; i--) {
            FlowNode node = (FlowNode) panel.nodes.get(i);
            Rectangle nodeBounds = new Rectangle(node.getPosX(), node.getPosY(), node.getWidth(), node.getHeight());
            if (nodeBounds.contains(x, y)) {
                return node;
            }
        }
        // Null when no box contains the point, which is always the case for an empty list.
        return null;
    }

}
