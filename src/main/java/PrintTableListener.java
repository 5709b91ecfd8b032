/*
 * Prints the HistogramMatrixFrame's table with JTable.print and reports a missing or empty table
 * the same way as a print failure.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

/**
 * Action that prints the table of the HistogramMatrixFrame.
 */
final class PrintTableListener implements ActionListener {
  private HistogramMatrixFrame frame;

  PrintTableListener(HistogramMatrixFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent e) {
    try {
      // Throwing here sends the empty case to the same catch, so both show through
      // DataUtils.showError.
      if (frame.table == null || frame.table.getModel().getRowCount() <= 0) {
        throw new PrinterException("Can't print. Table is empty.");
      } else {
        frame.table.print();
      }
    } catch (PrinterException ex) {
      DataUtils.showError(ex.getMessage(), frame);
    }
  }
}
