/*
 * Passes change events from an underlying table model on to the sortable model. When not sorting,
 * it resets the mapping and forwards the event unchanged, and a header change resets the sort
 * status. A single-row change in a column with sort order 0 and a built inverse mapping is
 * forwarded at its view row. Any other change resets the mapping and fires a full data change.
 */
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class SortingTableListener
  implements TableModelListener
{
  private SortableTableModel model;

  private SortingTableListener(SortableTableModel sortableModel, byte flag)
  {
    model = sortableModel;
  }

  public final void tableChanged(TableModelEvent event)
  {
    if (!model.isSorting()) {
      model.resetMapping();
      model.fireTableChanged(event);
      return;
    }
    // a first row of -1 marks a change of the header row
    if (event.getFirstRow() == -1) {
      model.resetSortingStatus();
      model.fireTableChanged(event);
      return;
    }

    int column = event.getColumn();

    // The model row goes through getModelToView, e.g. if model row 3 maps to view row 0, the event
    // fires for row 0 only.
    if ((event.getFirstRow() == event.getLastRow()) && (column != -1) && (model.getSortOrder(column) == 0) && (model.inverseRows != null))
    {
      int viewRow = model.getModelToView()[event.getFirstRow()];

      model.fireTableChanged(new TableModelEvent(model, viewRow, viewRow, column, event.getType()));
      return;
    }

    model.resetMapping();
    model.fireTableDataChanged();
  }

  SortingTableListener(SortableTableModel sortableModel)
  {
    this(sortableModel, (byte) 0);
  }
}
