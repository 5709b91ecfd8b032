/**
 * Tab contract: receive training and test settings, map names, take a limit, start and stop work,
 * and show or validate.
 */
interface ModelTab 
{
	void setData(ProjectSettings data, ProjectSettings testData);
	
    String[] convertNames(String[] names);
    
    void setLimit(long value);
    void startWork();
    void stopWork();
    void setVisible(boolean flag);
    void validate();
}
