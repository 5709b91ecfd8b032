/*
 * Wraps a Printable as the single page of a Book using the default page format, and sets that book
 * as the pageable of the platform printer job; only the book is kept.
 */
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

public final class PrintHelper
{

    Book book;

    PrintHelper(Printable target)
    {
        book = new Book();
        PrinterJob job = PrinterJob.getPrinterJob();
        PageFormat pf = job.defaultPage();
        book.append(target, pf);
        job.setPageable(book);
    }
}
