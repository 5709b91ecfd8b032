/*
 * Clamps the spinner width and height between the dialog's minimum (imageWidth, imageHeight) and
 * maximum (initialWidth, initialHeight), writes clamped values back, then renders an image of that
 * size through the dialog's parent as an ImageSource and shows it, reporting failures as a dialog
 * message.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

// a listener that applies the entered image size
final class ImageSizeListener implements ActionListener {
	
	private SaveImageDialog panel;
	
	ImageSizeListener(SaveImageDialog n) {
		panel = n;
	}
	
	public final void actionPerformed(ActionEvent event) {
		
		int width = panel.widthSpinner.getPixels();
		int height = panel.heightSpinner.getPixels();

		try {
			
			// Cleared first so an earlier message does not linger when nothing is clamped.
			panel.imagePanel.setMessage("");

			// verify values
			if (width < panel.imageWidth) {
				width = panel.imageWidth;
				panel.widthSpinner.setPixels(width);
				panel.imagePanel.setMessage("Image width was set to minimum width.");
			}
			else if (width > panel.initialWidth) {
				width = panel.initialWidth;
				panel.widthSpinner.setPixels(width);
				panel.imagePanel.setMessage("Image width was set to maximum width.");
			}
			// Checked after width, so when both are clamped only the height message remains; width
			// 50 with minimum 100 and height 5000 with maximum 800 renders 100 by 800.
			if (height < panel.imageHeight) {
				height = panel.imageHeight;
				panel.heightSpinner.setPixels(height);
				panel.imagePanel.setMessage("Image height was set to minimum height.");
			}
			else if (height > panel.initialHeight) {
				height = panel.initialHeight;
				panel.heightSpinner.setPixels(height);
				panel.imagePanel.setMessage("Image height was set to maximum height.");
			}

			BufferedImage renderedImage = null;
			renderedImage = ((ImageSource)panel.parent).renderImage(width, height);
			if (renderedImage == null) {
				// Sends a null render down the same message path as a failing one.
				throw new IOException("Image is null.");
			}
			panel.setImage(renderedImage);
			panel.formatPanel.repaint();
			
		} catch (IOException ioex) {
			panel.imagePanel.setMessage(ioex.getMessage());
		}

	}
	
}
