/*
 * Copies the combo box's current selection into the given column of every row of the table model,
 * then fires one full data-changed event so the table redraws. The owner dialog passed to the
 * constructor is not kept.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/**
 * Apply the selected value to a set of attribute values for the entire table
 *
 */
final class ApplyColumnValueListener implements ActionListener
{
    private JComboBox combo;
    private AbstractTableModel model;
    private int column;

    ApplyColumnValueListener(SplitValuesDialog owner, JComboBox combo, AbstractTableModel tableModel, int column)
    {
        this.combo = combo;
        this.model = tableModel;
        this.column = column;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String value = (String) combo.getSelectedItem();
        for (int r = 0; r < model.getRowCount(); r++)
        {
            model.setValueAt(value, r, column);
        }
        model.fireTableDataChanged();
    }
}
