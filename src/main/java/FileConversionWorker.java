import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

/**
 * Writes prefix.data and prefix.names from a plain, header or ARFF file. The class column is moved
 * to the end of each row.
 */
final class FileConversionWorker extends SwingWorker {
  private boolean failed = false;
  private String errorMessage = "";
  private BufferedReader reader = null;
  private PrintWriter dataWriter = null;
  private PrintWriter namesWriter = null;
  private int rowCount = 0;
  private WorkerLauncher settings;

  FileConversionWorker( WorkerLauncher settings ) {
    super();
    this.settings = settings;
  }

  private Void convertFile() throws IOException {
    try {
      String inputName = settings.outputFile.getPath().trim();
      // The prefix is the path without its file extension, so "/a.b/f.csv" gives "/a.b/f".
      String prefix = DataUtils.removeExtension( inputName );
      String dataName = prefix + ".data";
      String namesName = prefix + ".names";
      reader = new BufferedReader( new FileReader( settings.inputFile ) );
      dataWriter = new PrintWriter( new BufferedWriter( new FileWriter( dataName ) ) );
      namesWriter = new PrintWriter( new FileWriter( namesName ) );
      // start of the real processing now
      // if the file has a header, skip the first line which has attributes
      String fileFormat = settings.owner.getSuffix().trim();
      // A header line is read once and dropped.
      if( fileFormat.equalsIgnoreCase( "header" ) ) {
	// read attributes (and discard)
	String raw = reader.readLine();
      } else if( fileFormat.equalsIgnoreCase( "arff" ) ) {
	// read until the "@data" section
	boolean found = false;
	while( found == false ) {
	  // Reads until an @data line. "% note" is copied to the names file as "| note".
	  String raw = reader.readLine().trim();
	  // copy comment lines to the names file
	  if( raw.startsWith( "%" ) ) {
	    namesWriter.print( "|");   // comment marker
	    // strip off the leading '%'
	    namesWriter.println( raw.substring( 1 ) );
	  }
	  if( raw.startsWith( "@data" ) || raw.startsWith( "@DATA" ) )
	    found = true;
	}
      }
      // convert the data file
      String delimString = settings.owner.getSeparator();
      long fileSize = settings.inputFile.length();
      long readSize = 0;
      int count = 0;
      // The delimiters go inside [ ], so each character splits on its own. Characters such as ] or
      // \ change the pattern.
      Pattern delimiters = Pattern.compile( "["+delimString+"]" );
      rowCount = 0;
      while( true ) {
	String inputLine = reader.readLine();
	if( inputLine == null ) break;
	String lineString = inputLine.trim();
	readSize += lineString.length();
	count++;
	// cancel immediately
	if( isCancelled() ) throw new InterruptedException( "Cancelled" );
	// Progress is updated every 100 lines from trimmed character counts over the file byte length,
	// for example 500 of 2000 gives 25.
	if( count % 100 == 0 )
	  setProgress( (int)(100*( (double)readSize / (double)fileSize) ) );
	// split the line on the delimiters
	String[] tokens = delimiters.split( lineString );
	// Only a line made up entirely of delimiters splits to zero tokens. An empty line yields one
	// empty token.
	if( tokens.length == 0 ) continue;
	// now, process the tokens
	String[] values = DataUtils.quoteFields( tokens, settings.quoteChar,
						   settings.separator );
	// values must hold at least as many entries as tokens.
	int size = tokens.length;
	// copy them all except class
	String lastValue = "";
	String value;
	// Index 0 with values a,b,c and separator "," writes "b,c,a".
	for( int i=0; i < size; i++ ) {
	  value = values[ i ].trim();
	  // keep the class value for the end of the line
	  if( i == settings.index )
	    lastValue = value;
	  else {
	    dataWriter.print( value + settings.separator );
	  }
	}
	// always print the last (class) attribute
	dataWriter.println( lastValue );
	rowCount++;
      }
    } catch( InterruptedException ex ) {
      failed = true;
      errorMessage = ex.getMessage();
      return null;
    } catch( FileNotFoundException ex ) {
      failed = true;
      errorMessage = ex.getMessage();
      return null;
    } catch( IOException ex ) {
      failed = true;
      errorMessage = ex.getMessage();
      return null;
    } finally {
      // DataUtils.writeNames runs on every path, before the names writer is closed.
      if( dataWriter != null ) {
	dataWriter.flush();
	dataWriter.close();
      }
      // the attributes ...
      DataUtils.writeNames( settings.owner, namesWriter, settings.index );
      if( namesWriter != null )
	namesWriter.close();
      try {
	if( reader != null )
	  reader.close();
      } catch( IOException ex ) {
	failed = true;
	errorMessage = ex.getMessage();
      }
    }
    return null;
  }

  /**
   * Buttons are restored whether the run succeeded, failed or was cancelled.
   */
  public final void done() {
    if( isCancelled() || failed ) {
      settings.tracker.setMessage( "Stopped" );
      settings.panel.showError( errorMessage );
    } else {
      DataPreparator.logArea.append( "\nCreated file: " +
				     settings.outputFile.getPath() );
      // reset the progress
      setProgress( 0 );
      settings.tracker.setMessage( "Done" );
    }
    // re-enable buttons
    settings.firstButton.setVisible( true );
    settings.secondButton.setEnabled( true );
  }

  public final Object doInBackground() throws IOException {
    return convertFile();
  }
}
