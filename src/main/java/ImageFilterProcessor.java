import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.IOException;

/**
 * Processes the filtering of an image using a pre-defined sharpening filter.
 * The image is drawn according to settings from the current dialog form.
 */
final class ImageFilterProcessor {

	private int filterType;       // index of filter type
	private BufferedImage sourceImage;    // reference to original image
	private BufferedImage filteredImage;  // reference to filtered image
	private int width;             // original width of the image
	private int height;            // original height of the image
	private float[] kernel;        // filter value array
	private int appliedFilterType = -1; // index of most recently applied filter type
	private SaveImageDialog settings;  // dialog settings

	/**
	 * Constructor.
	 *
	 * @param settings dialog settings.
	 */
	public ImageFilterProcessor(SaveImageDialog settings, BufferedImage input) throws IOException {

		this.settings = settings;

		// The weights sum to 1 (5 minus four 1s), so flat areas keep their brightness while edges
		// are made sharper.
		float[] sharpening_kernel = new float[] { 
				0.0F, -1.0F, 0.0F, 
				-1.0F, 5.0F, -1.0F, 
				0.0F, -1.0F, 0.0F };

		// smoothing kernel, currently unused
		float[] blurring_kernel = new float[] { 
				.1f, .1f, .1f, 
				.1f, .2f, .1f, 
				.1f, .1f, .1f };

		this.kernel = sharpening_kernel;

		// read the image
		if (input == null)
			throw new IOException("Image does not exist.");

		sourceImage = input;
		
		// create output container
		Graphics2D g2 = sourceImage.createGraphics();

		// apply the filter
		applyFilter();
		
		// display the image
		if (settings.widthSpinner != null) {
			int w = settings.widthSpinner.getPixels();
			int h = settings.heightSpinner.getPixels();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// Bilinear interpolation smooths the scaling of the filtered image to the spinner
			// width and height.
			g2.drawImage(filteredImage, 0, 0, w, h, null);
		} else {
			g2.drawImage(filteredImage, 0, 0, null);
		}
		g2.dispose();
		
		width = sourceImage.getWidth(null);
		height = sourceImage.getHeight(null);

		// if the type of the image isn't a simple RGB, convert it
		if (sourceImage.getType() != BufferedImage.TYPE_INT_RGB) {
			// The converted copy replaces the source, and the filtered image is reset to that same
			// object, so no filter is applied after this.
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.drawImage(sourceImage, 0, 0, null);
			g.dispose();

			sourceImage = image;

			filteredImage = sourceImage;
		}
	}

	/** Sets the filter type. */
	final void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	/** Gets a reference to the new image with filter applied. */
	public final BufferedImage getFilteredImage() {
		return filteredImage;
	}

	/** Applies a filter of the user-selected type. */
	public final void applyFilter() {

		// if the current filter has already been applied, exit
		if (filterType == appliedFilterType) {
			return;
		}

		// Recorded before filtering, so a later call with the same type returns at once.
		appliedFilterType = filterType;

		BufferedImageOp op = null;

		switch (filterType) {
		// Type 0 shares the source image object instead of copying it.
		case 0:
			filteredImage = sourceImage;
			return;
		case 1:
			// EDGE_NO_OP copies the one-pixel border unchanged, because a 3x3 kernel has no full
			// neighbourhood there.
			op = new ConvolveOp(new Kernel(3, 3, kernel), ConvolveOp.EDGE_NO_OP, null);
			break;
		}

		filteredImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		op.filter(sourceImage, filteredImage);
	}

	/** Releases the image back to the garbage collector. */
	public final void release() {
		// After release, getFilteredImage returns null.
		sourceImage = null;
		filteredImage = null;
		kernel = null;
	}

}
