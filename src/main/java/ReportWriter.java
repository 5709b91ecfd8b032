/*
 * Holds one static PrintWriter that report code shares. open creates it and remembers the file,
 * and reopen recreates it on that file, truncating it. If creation fails, the message goes to
 * stderr and the earlier writer stays in place.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

// report writer
public final class ReportWriter
{
	static File logFile;
	static File backupFile;
	static PrintWriter logWriter;
	
	public static void open(File f)
	{
		try
		{
			// file writer object
        	logWriter = new PrintWriter(f);
        	logFile = f;
        }
		catch(FileNotFoundException e)
		{ 
			System.err.println(e.getMessage());
		}
	}
	
	public static void reopen()
	{
		try
		{
			// file writer object
			if(logFile != null) logWriter = new PrintWriter(logFile);
        	
        }
		catch(FileNotFoundException e)
		{ 
			System.err.println(e.getMessage());
		}
	}
}
