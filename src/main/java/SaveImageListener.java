/*
 * Writes the preview's filtered image to a file the user picks, in the format named by the
 * dialog's output type, and shows any failure as a message on the dialog's image panel.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Saves the displayed image in the dialog window.
 */
final class SaveImageListener implements ActionListener {

	/** The parent dialog. */
	private SaveImageDialog owner;

	/** Creates the listener. */
	SaveImageListener(SaveImageDialog owner) {
	    this.owner = owner;
	}

	/** Saves the image to a file. */
	public final void actionPerformed(ActionEvent event) {
		ExtensionFileFilter filter = new ExtensionFileFilter(owner.outputType, owner.outputType + " file");
		File file = DataUtils.chooseFile(null, new File("." + owner.outputType), filter);
		try {
			// The previous message is cleared first, so a successful save leaves the panel blank.
			owner.imagePanel.setMessage("");
			if (owner.preview != null) {
				if (owner.preview.getFilteredImage() != null) {
					if (file != null) {
						ImageIO.write(owner.preview.getFilteredImage(), owner.outputType, file);
					} else {
						// No chosen file throws with an empty message, which leaves the panel
						// blank rather than showing an error.
						throw new IOException("");
					}
				} else {
					// A preview that exists but has no filtered image gives the same message as a
					// missing preview.
					throw new IOException("Can't save. Image does not exist.");
				}
			} else {
				throw new IOException("Can't save. Image does not exist.");
			}
		} catch (IOException e) {
			owner.imagePanel.setMessage(e.getMessage());
		}
	}
}
