/** 
*
* category string mapping interface 
*
**/

public interface StringMapper
	{
	/**
	*
	* maps argument string to output string
	*
	* @param String
	* @return String
	**/
	
	String convert(String text);
	}
