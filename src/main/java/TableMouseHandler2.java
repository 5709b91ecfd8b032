import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Table mouse listener.
 */
final class TableMouseHandler2 extends MouseAdapter {

  /** Main table panel. */
  private StatisticsFrame owner;

  /**
   * ctor.
   *
   * @param theOwner table panel
   */
  TableMouseHandler2(final StatisticsFrame theOwner) {
    super();
    owner = theOwner;
  }

  /**
   * User selected a different table row.
   *
   * @param event
   *          Mouse-click event in table row.
   */
  @Override
  public final void mousePressed(final MouseEvent event) {

    Point pointer = event.getPoint();
    // This is a view row of the sorted table, or -1 outside any row.
    owner.selectedNominalRow = owner.nominalTable.rowAtPoint(pointer);
    // Clearing the numeric row leaves the nominal table as the only selection.
    owner.selectedNumericRow = -1;
    // -1 means the click was outside any column.
    int selectedCol = owner.nominalTable.columnAtPoint(pointer);

    // user selected a value row?
    if (selectedCol == -1 || owner.selectedNominalRow == -1) {

      // click outside any cell

    } else {

      // user selected a value row, so highlight selection
      owner.nominalTable.setRowSelectionInterval(
          owner.selectedNominalRow, owner.selectedNominalRow);
      // The sorter maps the view row to the model row, which is what showAttribute expects.
      int actualRow =
          owner.nominalSorter.toModelRow(owner.selectedNominalRow);

      // A row the sorter cannot map is ignored.
      if (actualRow != -1) {
        owner.showAttribute(owner.attributeNameField, actualRow);
      }
    }
  }
}
