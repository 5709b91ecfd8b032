import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** This class defines the adapter to close the main frame.
 */
final class FrameClosingAdapter extends WindowAdapter
{
    /** The master frame of this analysis session.
     */
    private StatisticsFrame frame;

    /** The only internal constructor
     *  takes the master frame from the parent program
     */
    FrameClosingAdapter( StatisticsFrame frame)
    {
        super();
        this.frame = frame;
    } // end constructor

    /** Stop the running work, if any, and hide the frame.
     */
    @Override
    public final void windowClosing( WindowEvent we)
    {
        // A stop is requested first; the frame is only hidden, not disposed.
        if ( frame.filterToggle != null )
            frame.filterToggle.requestStop();

       	frame.setVisible( false);
    } // end windowClosing
 
} // end class FrameClosingAdapter
