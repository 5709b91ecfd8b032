/**
 * Passes each array of cells through a RowFilter built from the host's ProcessingConfig and hands
 * the result to the host's setColumns. The host's operation must be a ProcessingConfig, or
 * construction throws ClassCastException.
 */
final class StringArrayForwarder implements StringArrayHandler  { 
  private ProcessingConfig model;
  private TaskNode host=null;
  private RowFilter filter;
  
  StringArrayForwarder(TaskNode host) {
    model = (ProcessingConfig) host.getOperation();
    this.host = host;
    filter = new RowFilter(model);
  }

  public void handle(String[] cells)  {
    String[] relevantDetails = filter.filterRows (cells);
    host.setColumns(relevantDetails);
  }
}
