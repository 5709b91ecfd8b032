/*
 * Lets the user drag nodes around a SimulationPanel, keeping its state in the panel's fields. A
 * press picks the node under the cursor and records the offset from the cursor to the node's
 * corner. Each drag then places the node at cursor plus offset, clamped by the panel, and
 * repaints. When no node was under the press, drags only consume the event.
 */
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class ComponentDragListener extends MouseInputAdapter {

    private SimulationPanel panel;

    ComponentDragListener(SimulationPanel simulationPanel) {
        super();
        this.panel = simulationPanel;
    }

    @Override // java.awt.event.MouseListener
    public final void mouseClicked(MouseEvent e) {
        e.consume();
    }

    @Override // javax.swing.event.MouseInputAdapter, java.awt.event.MouseListener
    public final void mousePressed(MouseEvent mouseEvent) {
        panel.hoveredNode = panel.nodeAt(mouseEvent.getX(), mouseEvent.getY());

        if (panel.hoveredNode == null) {
            return;
        }

        int width = panel.hoveredNode.getPrefWidth();
        int height = panel.hoveredNode.getPrefHeight();
        int x = panel.hoveredNode.x;
        int y = panel.hoveredNode.y;
        panel.bounds = new Rectangle(x, y, width, height);

        // Offsets are corner minus cursor: a node at (100, 50) pressed at (120, 60) gives (-20,
        // -10), so dragging to (200, 100) puts its corner at (180, 90).
        panel.offsetX = panel.bounds.x - mouseEvent.getX();
        panel.offsetY = panel.bounds.y - mouseEvent.getY();

        mouseEvent.consume();
    }

    @Override // javax.swing.event.MouseInputAdapter, java.awt.event.MouseListener
    public final void mouseReleased(MouseEvent e) {
        e.consume();
    }

    @Override // javax.swing.event.MouseInputAdapter, java.awt.event.MouseMotionListener
    public final void mouseMoved(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public final void mouseEntered(MouseEvent e) {
    }

    @Override // java.awt.event.MouseListener
    public final void mouseExited(MouseEvent e) {
    }

    @Override // javax.swing.event.MouseInputAdapter, java.awt.event.MouseMotionListener
    public final void mouseDragged(MouseEvent mouseEvent) {
        if (panel.hoveredNode != null) {
            panel.bounds.setLocation(mouseEvent.getX() + panel.offsetX, mouseEvent.getY() + panel.offsetY);
            // Clamping happens before the node moves, so the node only ever receives the clamped
            // position.
            panel.clampRectangle(panel.bounds);
            panel.hoveredNode.setLocation(this.panel.bounds.x, this.panel.bounds.y);

            panel.repaint();
        }
        mouseEvent.consume();
    }

}
