import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer of the navigation tree: each label gets the menu icon of the same index and a tooltip.
 */
final class TreeNodeRenderer extends DefaultTreeCellRenderer {

    private DataPreparator owner;

    TreeNodeRenderer(DataPreparator owner) {
        this.owner = owner;
    }

    @Override
    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        setToolTipText(null);
        if (value instanceof DefaultMutableTreeNode) {
            Object label = ((DefaultMutableTreeNode) value).getUserObject();
            for (int i = 0; i < owner.navLabels.length; i++) {
                if (owner.navLabels[i].equals(label)) {
                    // A missing icon leaves the default one of the look and feel.
                    if (DataPreparator.menuIcons[i] != null) {
                        setIcon(DataPreparator.menuIcons[i]);
                    }
                    setToolTipText(leaf ? "Drag " + label + " onto the model" : (String) label);
                    break;
                }
            }
        }
        return this;
    }
}
