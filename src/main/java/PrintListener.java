/*
 * Prints the first page of the preview dialog's book on an action event. Progress is reported in
 * the status bar and any printer error in the status label.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PrinterException;

final class PrintListener implements ActionListener {
    private PrintPreviewDialog dialog;

    PrintListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        try {
            // Nothing happens without a book, and only page 0's Printable is passed to Printer.
            if (dialog.book != null) {
                dialog.statusLabel.setMessage("");
                dialog.statusBar.setMessage("Printing...");
                Book b = dialog.book;
                Printer p = new Printer(b.getPrintable(0));
                p.print();
                dialog.statusBar.setMessage("");
            }
        } catch (PrinterException pe) {
            dialog.statusBar.setMessage("");
            dialog.statusLabel.setMessage(pe.getMessage());
        }
    }
}
