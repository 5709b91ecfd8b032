import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * This auxiliary class is used to assemble printable objects and pop up the printer dialog.
 */
public final class Printer 
{

	/** One or more printable objects. */
	private ArrayList printables = new ArrayList();

	/** Printing attribute set. */
	private PrintRequestAttributeSet attributes;

	/** Auxiliary array used to collect documents. */
	private Book book;

	/**  
	 * This constructor creates a new printer object using the initial printable object as 
	 * a seed.
	 *
	 * @param printable				a main printable object
	 */
	public Printer(Printable printable) 
	{
		// Each printable becomes one page of the book, in the order they were added.
		printables.add(printable);
		attributes = new HashPrintRequestAttributeSet();		
	}

	/**  
	 * This is the public interface for requesting printing operation. This method builds the compound 
	 * print job using the default page format, and prints it if the user confirms the dialog.
 	 *
	 */
	public final void print() throws PrinterException 
	{
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// A new Book on every call keeps repeated prints from collecting duplicate pages.
		book = new Book();

		PageFormat pageFormat = printJob.defaultPage();

		appendPages(pageFormat);

		printJob.setPageable(book);

		// printDialog returns false when the user cancels. The attribute set is kept, so the
		// user's choices carry over to the next call.
		if (printJob.printDialog(attributes)) printJob.print(attributes);
	}

	/**
	 * All printables share the same page format.
	 */
	private void appendPages(PageFormat pageFormat) 
	{
		 for (int i=0;i<printables.size();i++) 
			 book.append((Printable)printables.get(i), pageFormat);
	}

}
