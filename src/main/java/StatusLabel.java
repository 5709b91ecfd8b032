/*
 * Bold one-line status label. setMessage puts a space before each message, and the label has a
 * fixed preferred height of 16 pixels.
 */
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class StatusLabel extends JLabel {
	public StatusLabel(int width, int alignment)
	{
		super();
		super.setHorizontalAlignment(alignment);
		super.setPreferredSize(new Dimension(width, 16));
		setMessage("");
	}
	
	public StatusLabel()
	{
		// The default label is 200 pixels wide, left aligned and bold.
		this(200, SwingConstants.LEFT);
		setFont(getFont().deriveFont(Font.BOLD));
	}
	
	public final void setMessage(String message)
	{
		// The leading space keeps the text off the label's left edge; an empty message shows as a
		// single space.
		setText(" " + message);
	}
}
