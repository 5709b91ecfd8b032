import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Class to create a cell renderer for disabling certain members
 * (indices 0, 1, 3 and 5) of the JList.
 */
final class DisabledListRenderer extends DefaultListCellRenderer {

    DisabledListRenderer(LagDataPanel owner) {
    }

    /**
     * Obtain reference of the cell renderer component.
     *
     * @param list         The JList.
     * @param value        The value to be rendered.
     * @param index        The index of the list element.
     * @param isSelected   True if the value is selected.
     * @param cellHasFocus True if the cell has the focus.
     */
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index,
                                                        boolean isSelected,
                                                        boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Entries 0, 1, 3 and 5 are drawn again as unselected and disabled, so they never look
        // selected. The renderer affects only drawing, not the list's selection model.
        if (index == 0 || index == 1 || index == 3 || index == 5) {
            component = super.getListCellRendererComponent(list, value, index, false, cellHasFocus);
            component.setEnabled(false);
            return component;
        }
        return component;
    }
}
