/*
 * Renders a BufferedImage at a requested width and height.
 */
import java.awt.image.BufferedImage;

public interface ImageSource {
	
	 BufferedImage renderImage(int width, int height);

}
