/*
 * Wraps the default list renderer so that for three fixed positions a selected item is redrawn as
 * unselected before being disabled, so those items never show a selection highlight.
 */
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

// Renders the items at indices 1, 3 and 5 as disabled.
final class DisabledItemRenderer extends DefaultListCellRenderer {

    DisabledItemRenderer(SplitConfigPanel owner) {

    }

    public final Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        Component item = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (index == 1 || index == 3 || index == 5) {

            // Rendering again with isSelected false gives the normal background instead of the
            // selection colours, and only then is the item disabled.
            if (isSelected) {
                // Add component {JLabel}isSelected = false - to disable selection.
                item =
                        (DefaultListCellRenderer) (super.getListCellRendererComponent(list, value, index, false,
                        cellHasFocus));

                ((DefaultListCellRenderer) item).setEnabled(false);
            } else {
                item.setEnabled(false);
            }
        }

        return item;
    }
}
