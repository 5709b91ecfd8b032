/**
 * Node dialog contract, as FlowNode and the model use it: receive the input and output settings,
 * filter one row's values, show or validate, and release the dialog's resources.
 */
interface ModelTab 
{
	void setInputs(ProjectSettings data, ProjectSettings testData);
	
    String[] filterNames(String[] names);
    
    void releaseResources();
    void setVisible(boolean flag);
    boolean isVisible();
    void validate();
}
