import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/** This class enables previewing images in the dialog. */
final class ImagePanel extends JPanel {

   private SaveImageDialog model;

   ImagePanel(SaveImageDialog model) {
      super();
      this.model = model;
      // Preferred size is fixed from the initial dimensions at construction and does not follow
      // later width changes.
      setPreferredSize(new Dimension(model.initialWidth, model.initialHeight));
   }

   @Override
   public final void paintComponent(Graphics drawable) {
      super.paintComponent(drawable);

      // Before each paint the preview is set to the last chosen filter and applied, so it always shows
      // the current setting.
      if (model.preview != null) {
         // Render the image with the last chosen filter.
         model.preview.setFilterType(model.lastWidth);
         model.preview.applyFilter();
         drawable.drawImage(model.preview.getFilteredImage(), 0, 0, null);
      }
   }
}
