import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Revalidates and repaints the scale frame when it is resized or shown.
 */
final class ResizeRepaintListener2 implements ComponentListener
{
  // scale frame
  private ScaleFrame panel;

  // *****************************
  // constructor 
  //
  // @param panel The hosting panel.
  // *****************************
  ResizeRepaintListener2(ScaleFrame panel)
  {
    this.panel = panel;
  } // end constructor

  // **************************
  // revalidate and repaint
  // **************************
  public final void componentResized(ComponentEvent e) 
  {
    // Validation lays out children for the new size before the repaint, so painting uses the
    // updated bounds.
    panel.validate();
    panel.repaint();
  } // end componentResized()

  /**
   * A move changes no size, so no layout is needed.
   */
  public final void componentMoved(ComponentEvent e) 
  {
  }// end componentMoved()

  /**
   * Also relaid out on show, since the size may have changed while hidden.
   */
  public final void componentShown(ComponentEvent e) 
  {
    // revalidate and repaint
    panel.validate();
    panel.repaint();
  } // end componentShown()

  public final void componentHidden(ComponentEvent e) 
  {
  }// end componentHidden()

} // end class ResizeRepaintListener2
