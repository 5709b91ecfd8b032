/*
 * Positions the nodes of a DiagramPane as a top-down tree, one row per depth level. layout first
 * calls assignLevels to bucket the nodes by depth. It then spaces each row's nodes evenly across
 * the wider of the widest row and the frame, and sets the pane's preferred size from the result.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

final class NodeLayout {
    private DiagramPane owner;
    private int levels = 0, width = 0, height = 0;
    private Vector[] columns = null;
    private int totalWidth = 0, totalHeight = 0;

    /**
     * The frame size is read once here; for example, a 600-pixel-high frame gives a usable height
     * of 480.
     */
    public NodeLayout(DiagramPane owner) {
        this.owner = owner;
        width = this.owner.getFrame().getBounds().width;
        height = this.owner.getFrame().getBounds().height;
        height = (int) (0.8 * height);
    }

    /**
     * Row 0 holds only the first node from getNodes, and row k collects the children of row k-1 in
     * order. Only that node and its descendants get placed, and the row count is maxDepth()+1.
     */
    private synchronized void assignLevels() {
        levels = -1;
        levels = owner.maxDepth() + 1;
        if (columns != null) {
            for (int i = 0; i < levels; i++)
                columns[i] = null;
            columns = null;
        }
        columns = new Vector[levels];
        for (int i = 0; i < levels; i++)
            columns[i] = new Vector();
        Vector v = owner.getNodes();
        Vector nodes = new Vector();
        columns[0].addElement(v.get(0));
        for (int k = 1; k < levels; k++) {
            Vector vv = columns[k - 1];
            for (int j = 0; j < vv.size(); j++) {
                DiagramNode node = (DiagramNode) vv.elementAt(j);
                ArrayList list = node.getChildren();
                for (int l = 0; l < list.size(); l++)
                    columns[k].addElement(list.get(l));
            }
        }
    }

    public final void layout() {
        assignLevels();
        // Taking the min and then the max against 100 leaves levelHeight at exactly 100 whatever
        // the height.
        int levelHeight = Math.min(100, (height / (levels + 3)));
        levelHeight = Math.max(levelHeight, 100);
        double y = 10;
        int cumw = 0;
        if (columns == null)
            cumw = 0;
        else {
            // cumw becomes the width of the widest row, counting each node's width plus 5, but
            // never less than the frame width; 10 is then taken off as a margin.
            for (int i = 0, cellHeight = columns.length; i < cellHeight; i++) {
                Vector list = columns[i];
                double localWidth = 0;
                for (int j = 0; j < list.size() && list != null; j++) {
                    DiagramNode node = (DiagramNode) list.elementAt(j);
                    localWidth += node.getBounds().width + 5;
                }
                cumw = (int) Math.max(localWidth, cumw);
            }
            cumw = Math.max(cumw, width);
        }
        cumw -= 10;
        for (int j = 0; j < levels; j++) {
            Vector nodes = columns[j];
            int nodeSize = nodes.size();
            // Each row is split into nodeSize+1 equal gaps, and node i is centred on the (i+1)th
            // division. For example, cumw 990 with 2 nodes puts the centres at 330 and 660, each
            // shifted left by half of getNodeX() and by 5. The node then takes whatever position
            // keepInBounds leaves in its bounds.
            double halfWidth = cumw / ((double) nodeSize + 1);
            for (int i = 0; i < nodeSize; i++) {
                DiagramNode node = ((DiagramNode) nodes.elementAt(i));
                node.x = (int) ((i + 1) * halfWidth) - node.getNodeX() / 2 - 5;
                node.y = (int) y;
                Rectangle b = node.getBounds();
                owner.keepInBounds(b);
                node.x = b.x;
                node.y = b.y;
            }
            y += levelHeight;
        }
        totalWidth = cumw;
        // For example, 3 levels need 400 pixels, and that is used when it exceeds the stored
        // height.
        totalHeight = Math.max(height, (levels + 1) * levelHeight);
        this.owner.setPreferredSize(new Dimension(totalWidth, totalHeight));
        this.owner.revalidate();
    }
}
