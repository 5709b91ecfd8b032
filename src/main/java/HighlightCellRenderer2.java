/*
 * Colors cells of the owner's table. Column 0 takes the header background, with magenta text when
 * selected and black otherwise. Columns 9 and 10 take the owner's backgroundColor unless selected,
 * showing "Global Constant" in magenta and other values in black. The remaining columns keep the
 * superclass colors.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

final class HighlightCellRenderer2 extends DefaultTableCellRenderer {

    private ImputationPanel owner;

    HighlightCellRenderer2(ImputationPanel owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final Component getTableCellRendererComponent(JTable table,
                                                         Object value, boolean isSelected, boolean hasFocus, int row,
                                                         int column) {
        // DefaultTableCellRenderer keeps colors passed to setBackground and setForeground as its
        // unselected colors, and one renderer draws every cell. Clearing them first stops one
        // cell's colors from carrying into the next.
        setBackground(null);
        setForeground(null);
        Component panel = super.getTableCellRendererComponent(table,
            value,
            isSelected,
            hasFocus,
            row, column);


        JTableHeader header = table.getTableHeader();

        if ((column != 0) && (column != 0)) {

            String type;
            if (column == 10) {

                // Values in columns 9 and 10 must be non-null Strings for the cast and the equals
                // call to work.
                type = (String)value;
                if (!isSelected)
                    panel.setBackground(this.owner.backgroundColor);

                if (type.equals("Global Constant"))
                    panel.setForeground(Color.magenta);
                else
                    panel.setForeground(Color.black);

            }
            else if (column == 9) {

                type = (String)value;
                if (!isSelected)
                    panel.setBackground(this.owner.backgroundColor);

                if (type.equals("Global Constant"))
                    panel.setForeground(Color.magenta);
                else
                    panel.setForeground(Color.black);
            }
        }
        else {
            // Column 0 is drawn like a header.
            panel.setBackground(header.getBackground());
            if (isSelected) {
                panel.setForeground(Color.magenta);
            }
            else {
                panel.setForeground(Color.black);
            }
        }

        return panel;
    }
}
