/*
 * Sets up a message panel whose inherited label shows its text in red, 12-point plain sans-serif,
 * placed in the centre of a BorderLayout.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;

public final class ErrorLabelPanel extends MessagePanel {

  public ErrorLabelPanel() {
    setLayout( new BorderLayout() );
    label = new JLabel();
    label.setForeground( Color.RED );
    label.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
    label.setAlignmentX( Component.CENTER_ALIGNMENT );
    add( label );
  }
}
