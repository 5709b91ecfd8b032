/**
 * Cleans each incoming row with a ValueCleaner built from the node's operation, which must be a
 * DataSetSnapshot, and stores the cleaned values as that TaskNode's columns.
 */
public final class SelectionHandler implements StringArrayHandler 
{
    private DataSetSnapshot targetSet; 
    private TaskNode taskNode;
    private ValueCleaner cleaner;
  
    
    
    public SelectionHandler(TaskNode taskNode)
    {
	targetSet = (DataSetSnapshot)taskNode.getOperation(); 
	this.taskNode = taskNode;
	cleaner = new ValueCleaner(targetSet);
    }
    
    
    
    public final void handle(String[] values) 
    {
	String[] cleanValues = cleaner.cleanRow(values);
	taskNode.setColumns(cleanValues);
    }
}
