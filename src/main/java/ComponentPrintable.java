import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a component on one page, scaled down to fit the imageable area.
 */
final class ComponentPrintable implements Printable {

    private Component component;

    ComponentPrintable(Component component) {
        this.component = component;
    }

    public final int print(Graphics g, PageFormat pf, int page) {
        if (page != 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        double width = component.getWidth();
        double height = component.getHeight();
        // The component fills the width or the height of the page; the aspect ratio is kept.
        double scale = Math.min(pf.getImageableWidth() / width,
            pf.getImageableHeight() / height);
        g2.scale(scale, scale);
        component.printAll(g2);
        return PAGE_EXISTS;
    }
}
