/**
 * Handler that scales each incoming label array with a ZScoreScaler built from the target node's
 * DatasetInfo operation, then stores the result as that node's columns.
 */
public final class PipedDataFilterAdapter
  implements StringArrayHandler
{
  private DatasetInfo config;
  private TaskNode target;
  private ZScoreScaler outputFilter;

  public PipedDataFilterAdapter(TaskNode target)
  {
    config = (DatasetInfo)target.getOperation();
    this.target = target;
    outputFilter = new ZScoreScaler(config);
  }

  public final void handle(String[] labels)
  {
    String[] convertedLabels = outputFilter.convertLabels(labels);
    target.setColumns(convertedLabels);
  }

}
