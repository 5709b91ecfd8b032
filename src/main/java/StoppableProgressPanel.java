/*
 * Pairs a 0-to-100 progress bar with a Stop button and a stopped flag that worker listeners poll
 * through isStopped. The button gets a ResetListener2 for this panel. requestStop and complete set
 * the flag, while reset clears it and zeroes the bar. setIndeterminate switches between an
 * animated bar with no text and a determinate bar back at its minimum.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public final class StoppableProgressPanel extends JPanel {
  private JProgressBar progressBar;
  protected boolean stopped = false;
  private JButton stopButton;

  public StoppableProgressPanel() {
    progressBar = new JProgressBar();
    // Fixes the preferred size at the bar's current default, so later changes to its string do not
    // resize it.
    progressBar.setPreferredSize(progressBar.getPreferredSize());
    progressBar.setMinimum(0);
    progressBar.setMaximum(100);
    progressBar.setStringPainted(true);
    stopButton = new JButton("Stop");
    stopButton.addActionListener(new ResetListener2(this));
    add(progressBar);
    add(stopButton);
  }

  public final JButton getStopButton() {
    return stopButton;
  }

  public final void setProgress(int progress) {
    progressBar.setValue(progress);
  }

  public final void reset() {
    progressBar.setValue(0);
    stopped = false;
  }

  public final void requestStop() {
    stopped = true;
  }

  public final void complete() {
    if (progressBar.isIndeterminate()) {
      progressBar.setIndeterminate(false);
      progressBar.setString(null);
    }
    // Fills the bar to its maximum, 100, and sets stopped, so polling listeners such as
    // ProgressListener20 cancel their worker on the next event.
    progressBar.setValue(progressBar.getMaximum());
    stopped = true;
  }

  public final boolean isStopped() {
    return stopped;
  }

  public final void setIndeterminate(boolean flag) {
    if (flag) {
      progressBar.setStringPainted(false);
      progressBar.setString(null);
      progressBar.setIndeterminate(true);
    } else {
      if (progressBar.isIndeterminate())
        progressBar.setIndeterminate(false);
      progressBar.setString(null);
      progressBar.setValue(progressBar.getMinimum());
    }
  }

  /**
   * Enables or disables only the button and the bar; the panel's own enabled state stays as it
   * was.
   */
  @Override
  public final void setEnabled(boolean flag) {
    stopButton.setEnabled(flag);
    progressBar.setEnabled(flag);
  }
}
