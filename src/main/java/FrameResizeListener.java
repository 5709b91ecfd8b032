import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/** Handles resize of the main analysis frame.
 */
final class FrameResizeListener implements ComponentListener
{
    /** The master frame of this analysis session.
     */
    private StatisticsFrame frame;
	
    /** The only internal constructor
     *  takes the master frame from the parent program
     */
    FrameResizeListener( StatisticsFrame iFrame)
    {
        frame = iFrame;
    }
    
    /** Revalidate and repaint the frame after it has been resized.
     */
    public final void componentResized( ComponentEvent e)
    {
    	// The layout is validated before the repaint so that the new size is used.
    	frame.validate();
        frame.repaint();
    } // end componentResized
    
    /**
     * Moving or hiding the frame needs no work.
     */
    public final void componentMoved( ComponentEvent e){}
    
  	/** Revalidate and repaint the frame when it is shown.
  	 */
  	public final void componentShown( ComponentEvent e)
    {
    	frame.validate();
        frame.repaint();
    } // end componentShown
    
    public final void componentHidden( ComponentEvent e){}
    
} // end class FrameResizeListener
