/*
 * Change listener for the histogram panel that ignores its panel argument and every change event.
 */
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NoOpChangeListener2 implements ChangeListener {
      NoOpChangeListener2(HistogramPanel hp) { }

      public void stateChanged(ChangeEvent e) { }
    }
