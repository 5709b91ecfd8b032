/**
 * Node dialog contract, as FlowNode and the model use it: receive the input and output settings,
 * filter one row's values, hear when the worker finishes or stops, show or validate, and release
 * the dialog's resources.
 */
interface ModelTab 
{
	void setInputs(ProjectSettings data, ProjectSettings testData);
	
    String[] filterNames(String[] names);
    
    void releaseResources();
    /** Called when the node's worker has finished, with the count of rows it read. */
    void finishTask(long count);
    /** Called when the node's worker was stopped or read no data. */
    void onStopped();
    void setVisible(boolean flag);
    boolean isVisible();
    void validate();
}
