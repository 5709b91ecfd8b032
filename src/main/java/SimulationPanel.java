/*
 * Animates a force-directed layout of label nodes and edges in a panel. applyState copies the size
 * and force parameters from the frame, setNodes and setLabels supply the graph, and
 * rebuildSimulation builds a GraphLayout from them when none exists or invalidate marked it dirty.
 * The single-parameter setters push changes into the existing layout, so they need
 * rebuildSimulation to have run first. start launches a low-priority thread whose loop steps the
 * layout and repaints every 150 ms until stop clears the thread reference or the thread is
 * interrupted. Painting draws edges first and then nodes; nodeAt and clampRectangle support
 * hit-testing and keeping boxes within the visible area.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JPanel;

final class SimulationPanel extends JPanel
        implements Runnable
{

    private GraphLayout simulator;

    /**
     * Origin and area extents passed to the layout; applyState sets them to (0,0) and the canvas
     * size.
     */
    private double originX;

    private double originY;

    private double areaWidth;

    private double areaHeight;

    private double canvasWidth;

    private double canvasHeight;

    private double zoom;

    private double repulsion;

    private double attraction;

    private double damping;

    private double speed;

    /**
     * Square root of canvas area per node, e.g. 800 by 600 with 12 nodes gives 200; it is 0 if
     * nodes were not set before applyState.
     */
    private double optimalDistance;

    private Color highlightColor;

    /**
     * The run loop continues only while this equals the running thread, so clearing it ends the
     * loop.
     */
    private Thread animator;

    private boolean paused;

    /**
     * Set by invalidate and cleared once rebuildSimulation builds a new layout.
     */
    private boolean dirty;

    private Vector labels;

    Vector nodes;

    int offsetX;

    int offsetY;

    Rectangle bounds;

    private Rectangle viewport;

    LabelBox hoveredNode;

    SimulationPanel()
    {
        animator = null;
        paused = false;
        dirty = false;
        setPreferredSize(Toolkit.getDefaultToolkit().getScreenSize());
        setBackground(Color.WHITE);
        ComponentDragListener listener = new ComponentDragListener(this);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    public final void applyState(DependenceTreeFrame owner)
    {
        canvasWidth = owner.getFrameWidth();
        canvasHeight = owner.getHeight();
        highlightColor = owner.getEdgeColor();
        double left = 0.0D;
        double top = 0.0D;
        setExt(left, top, canvasWidth, canvasHeight);
        // Nodes must be set before this call for the distance to reflect them.
        optimalDistance = nodes != null ? Math.sqrt((canvasWidth * canvasHeight) / (double)nodes.size()) : 0.0D;
        speed = owner.getMinTemp();
        zoom = owner.getThreshold();
        repulsion = owner.getAttrExpon();
        attraction = owner.getRepulsion();
        damping = owner.getRepExpon();
    }

    private void setExt(double left, double top, double width, double height)
    {
        originX = left;
        originY = top;
        areaWidth = width;
        areaHeight = height;
    }

    /**
     * Requires an existing layout; each of these setters updates both the stored field and the
     * live layout.
     */
    public final void setSpeed(int newSpeed)
    {
        speed = newSpeed;
        simulator.setBaseTemperature(newSpeed);
    }

    public final void setZoom(double value)
    {
        zoom = value;
        simulator.setScale(value);
    }

    public final void setRepulsion(double value)
    {
        repulsion = value;
        simulator.setSpringLength(value);
    }

    public final void setAttraction(double value)
    {
        attraction = value;
        simulator.setRepulsionFactor(value);
    }

    public final void setDamping(double value)
    {
        damping = value;
        simulator.setRepulsionExponent(value);
    }

    public final void setPaused(boolean value)
    {
        paused = value;
    }

    public final boolean isPaused()
    {
        return paused;
    }

    /**
     * Only marks the layout stale; the next rebuildSimulation creates a fresh one.
     */
    public final void invalidate(boolean update)
    {
        dirty = true;
    }

    /**
     * Returns true if the rectangle already fits; otherwise moves it one pixel inside each crossed
     * edge and returns false, e.g. a 400-wide panel and x 380, width 50 gives x 349. The left-edge
     * test comes last, so a box wider than the panel ends at x 1.
     */
    final boolean clampRectangle(Rectangle rectangle)
    {
        Dimension size = getSize();
        viewport = new Rectangle(size);
        if(viewport == null)
            return false;
        if(viewport.contains(rectangle))
            return true;
        int x = rectangle.x;
        int y = rectangle.y;
        if(rectangle.x + rectangle.width > viewport.getWidth())
            x = (int)viewport.getWidth() - rectangle.width - 1;
        if(rectangle.x < 0)
            x = 1;
        if(rectangle.y + rectangle.height > viewport.getHeight())
            y = (int)viewport.getHeight() - rectangle.height - 1;
        if(rectangle.y < 0)
            y = 1;
        rectangle.setLocation(x, y);
        return false;
    }

    final void setNodes(Vector nodesVec)
    {
        nodes = nodesVec;
    }

    final void setLabels(Vector labelsVec)
    {
        labels = labelsVec;
    }

    final void setHighlightColor(Color color)
    {
        highlightColor = color;
    }

    /**
     * Synchronized so a rebuild and a step never interleave; a rebuild restarts and steps once,
     * otherwise one step is taken unless paused.
     */
    synchronized void rebuildSimulation()
    {
        if(simulator == null || dirty)
        {
            simulator = new GraphLayout(nodes, labels, canvasWidth, areaWidth, originX, areaHeight, originY, speed, zoom, repulsion, attraction, damping, optimalDistance);
            simulator.restart();
            simulator.step();
            dirty = false;
        } else
        {
            if(!paused)
                simulator.step();
            return;
        }
    }

    /**
     * True once a layout exists for the current nodes, that is until invalidate asks for a new one.
     */
    final boolean isPrepared()
    {
        return simulator != null && !dirty;
    }

    public final void drawContents(Graphics2D g2)
    {
        g2.setColor(Color.black);
        if(labels != null)
        {
            for(int i = 0; i < labels.size(); i++)
            {
                EdgeRenderer label = (EdgeRenderer)labels.get(i);
                g2.setFont(DataUtils.LABEL_FONT);
                label.draw(g2, label.getStart(), label.getEnd());
            }

        }
        if(nodes != null)
        {
            for(int i = 0; i < nodes.size(); i++)
            {
                LabelBox oval = (LabelBox)nodes.get(i);
                oval.setFillColor(highlightColor);
                oval.paint(g2);
            }

        }
    }

    public final void run()
    {
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        rebuildSimulation();
        do
        {
            // The loop below steps on every pass; the paused flag is consulted only inside
            // rebuildSimulation.
            if(Thread.currentThread() != animator)
                break;
            simulator.step();
            repaint();
            try
            {
                // Interruption during the sleep ends the loop.
                Thread.sleep(150L);
            }
            catch(InterruptedException interruptedexception)
            {
                break;
            }
        } while(true);
    }

    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        drawContents(g2);
    }

    /**
     * A new thread is created only after stop has cleared the reference.
     */
    public final void start()
    {
        if(animator == null)
            animator = new Thread(this);
        animator.setPriority(Thread.MIN_PRIORITY);
        animator.start();
    }

    public final void stop()
    {
        // The thread is not interrupted; it exits on its next check after the current sleep.
        if(animator != null)
            animator = null;
    }

    public final boolean isStopped()
    {
        return animator == null;
    }

    // Returns the node whose box contains the given point, or null if there is none.
    final LabelBox nodeAt(int px, int py)
    {
        if(nodes != null)
        {
            for(int i = 0; i < nodes.size(); i++)
            {
                LabelBox node = (LabelBox)nodes.get(i);
                int width = node.getPrefWidth();
                int height = node.getPrefHeight();
                // The hit box spans the node's position and preferred size; the first match in
                // vector order wins.
                Rectangle area = new Rectangle(node.x, node.y, width, height);
                if(area.contains(px, py))
                    return node;
            }

        }
        return null;
    }
}
