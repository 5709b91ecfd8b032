import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * Shows one page of a Book scaled to fit the panel and centered along its longer free side.
 */
final class PrintPreviewPanel extends JPanel {
    
    private Book pages;
    private int pageNumber;
    
    
    public PrintPreviewPanel(Book pages) {
        
        this.pages = pages;
        // pageNumber is never changed after this, so only the first page is previewed.
        pageNumber = 0;
    }
   

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        /*
         * Get the size and shape of the page and set up the translation and
         * scaling so that it can fit within the panel.
         */
        PageFormat pageFormat = pages.getPageFormat(pageNumber);
        double pageWidth = pageFormat.getWidth();
        double pageHeight = pageFormat.getHeight();
        // One pixel is taken off so the page border stays inside the panel.
        double panelWidth = getWidth() - 1;
        double panelHeight = getHeight() - 1;
        double scale;
        double tx = 0;
        double ty = 0;

        // Fits whichever side limits the page. For example, a 612 x 792 page in a 400 x 400 panel
        // gives scale 399 / 792 ≈ 0.504 and tx ≈ (399 - 308.3) / 2 ≈ 45.3.
        if (pageWidth / pageHeight < panelWidth / panelHeight) {
            scale = panelHeight / pageHeight;
            tx = 0.5 * (panelWidth - scale * pageWidth);
        }
        else {
            scale = panelWidth / pageWidth;
            ty = 0.5 * (panelHeight - scale * pageHeight);
        }
        g2.translate( (float) tx, (float) ty);
        g2.scale( (float) scale, (float) scale);

        // Draw a rectangle to represent the page.
        Shape page;
        page = new Rectangle2D.Double(0, 0, pageWidth, pageHeight);
        g2.setPaint(Color.white);
        g2.fill(page);
        g2.setPaint(Color.black);
        g2.draw(page);

        /*
         * Get the Printable for this page and draw it using the top left
         * corner as the page coordinate origin. If an exception prevents the
         * page from being rendered, show it as a set of diagonal lines.
         */
        Printable printable = pages.getPrintable(pageNumber);
        try {
            printable.print(g2, pageFormat, pageNumber);
        }
        catch (PrinterException e) {
            Object rendering;

            rendering = new Line2D.Double(0, 0, pageWidth, pageHeight);
            g2.draw( (Shape) rendering);
            rendering = new Line2D.Double(pageWidth, 0, 0, pageHeight);
            g2.draw( (Shape) rendering);
        }
    }
}
