import javax.swing.SwingWorker;

/**
 * Prunes the tree in the background.
 */
final class CleanupWorker extends SwingWorker
{
  // frame
  private DependenceTreeFrame owner;

  // *******************
  // constructor 
  // *******************
  CleanupWorker(DependenceTreeFrame owner)
  {
    // The frame's treePanel is used from both cleanup() and the background task.
    super();
    this.owner = owner;
  } // end constructor

  // *************************************************
  // nothing to do when finished
  // *************************************************
  public final void done()
  {
  } // end done

  // *************************************************
  // prepare the tree
  // *************************************************
  public final void cleanup()
  {
    // This only prepares the tree; pruning happens in doInBackground.
    owner.treePanel.rebuildSimulation();
  }

  // *************************************************
  // prepare the tree if needed and prune it
  // *************************************************
  public final Object doInBackground()
  {
    // prepare the tree if it is not prepared yet
    if (!owner.treePanel.isPrepared())
      owner.treePanel.rebuildSimulation();

    // prune tree
    owner.treePanel.repaint();

    // The result is always null. done() never calls get(), so any exception from prepare or prune
    // stays held by the SwingWorker and is not reported.
    return null;
  } // end doInBackground method

} // end class CleanupWorker
