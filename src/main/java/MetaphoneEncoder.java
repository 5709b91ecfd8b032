/**
 * Java implementation of the Metaphone phonetic algorithm.
 **/

final class MetaphoneEncoder implements StringMapper
{
	/**
	 * Upper bound on the number of code characters in the result; the loop stops appending once
	 * the code reaches it.
	 */
	private int maxLength;
	
	public MetaphoneEncoder( int iLength)
	{
		maxLength = iLength;
	}
	
	public MetaphoneEncoder()
	{
		// A cap of 30000 code characters, well above the length of ordinary words.
		this( 30000);
	}
	
	/** Encode the value with the Metaphone algorithm.
	 */
	public final String convert( String iName)
	{
		int i, len;
	   
		// Only strings of two or more characters reach the switch below, so reading a[1] there
		// stays in bounds.
		if ( iName == null || iName.length() == 0 )
	    	return "";
	    if ( iName.length() == 1 )
	    	return iName.toUpperCase();

	    final char a[] = iName.toUpperCase().toCharArray();
	    final StringBuffer str = new StringBuffer( 40);
		final StringBuffer phone = new StringBuffer( 10);

	    // handle some special initial cases
		switch ( a[0] )
		{
			// Adjusts the start of the word before coding: a silent first letter is dropped (AE,
			// WR, GN, KN, PN), WH becomes W, and a leading X becomes S. For example, "WHITE"
			// becomes "WITE" and codes to "WT".
			case 'A':
				if ( a[1] == 'E' )
					str.append( a, 1, a.length - 1);
				else str.append( a); break;
			case 'W':
				if ( a[1] == 'R' )
					str.append( a, 1, a.length - 1);
				else if ( a[1] == 'H')
				{
					str.append( a, 1, a.length - 1);
					str.setCharAt( 0, 'W');
				} // end if
				else str.append( a);
					break;
			case 'X': a[0] = 'S';
				str.append( a); break;
			case 'G':
			case 'K':
			case 'P':
				if ( a[1] == 'N' )
					str.append( a, 1, a.length - 1);
				else str.append( a); break;
			default: str.append( a);
		} // end switch
	    
		len = str.length();
		// Each letter of the adjusted word is coded in turn. Vowels count only at index 0, so
		// "KNIGHT" becomes "NIGHT" and codes to "NT": the G is silent before H plus a consonant,
		// and the H after G adds nothing.
		for ( i = 0; i < len && phone.length() < maxLength ; ++i)
		{
			final char c = str.charAt( i);
			final boolean prevIsEqual;
			
			// skip a repeated letter, except C
			prevIsEqual = (c != 'C') && (i > 0) && (str.charAt( i - 1) == c);
			// A doubled letter is coded once, so "BB" gives one B. C is exempt from this rule.
			if ( prevIsEqual )
				continue;
	        
			switch ( c)
			{
				case 'A': case 'E': case 'I': case 'O': case 'U':
					if ( i == 0 )
				    	phone.append( c);
				    break;
				case 'B':
					// B is silent after M at the end of the word, or when the word ends in "MBE".
					// For example, "LAMB" codes to "LM".
					if ( !( (i > 0) && (str.charAt( i - 1) == 'M')
						 && ( i + 1 == len || (i + 2 == len) && (str.charAt( i + 1) == 'E')) ) )
				    	phone.append( c);
				    break;
				case 'L': case 'N': case 'M': case 'R': case 'F': case 'J':
					phone.append( c); break;
				case 'Q':
					phone.append( 'K'); break;
				case 'V':
					phone.append( 'F'); break;
				case 'Z':
					phone.append( 'S'); break;
				case 'W': case 'Y':
					if ( i + 1 < len && "AEIOU".indexOf( str.charAt(i + 1)) >= 0)
						phone.append( c);
					break;
				case 'X':
					phone.append( 'K');
					phone.append( 'S');
					break;
				case 'D':
					if ( (i + 2 < len) && (str.charAt( i + 1) == 'G') && "EIY".indexOf( str.charAt( i + 2)) >= 0 )
					{
				    	phone.append( 'J');
			    		i += 2;
					}
					else phone.append( 'T');
			    	break;
				case 'G':
					if ( (i + 2 == len) && (str.charAt( i + 1) == 'H') )
					{
						// silent
					}
					else if ( (i + 2 < len) && (str.charAt( i + 1) == 'H') && "AEIOU".indexOf( str.charAt( i + 2)) < 0 )
					{
						// silent
					}
					else 
					{
						final String stri = str.toString();
						final boolean hard;
						if ( (i > 0 && stri.indexOf( "GN", i ) == i)
							 || (stri.indexOf( "GNED", i) == i) )
						{
							// silent
						}
						else
						{
							hard = (i > 0) && str.charAt( i - 1) == 'G';
							if ( (i + 1 < len) &&  "EIY".indexOf( str.charAt(i + 1)) >= 0 && !hard )
								phone.append( 'J');
							else phone.append( 'K');
						}
					}
					break;
				case 'H':
					if ( i + 1 == len ){}
					else if ((i > 0) && "CSPTG".indexOf( str.charAt( i - 1)) >= 0){}
					else if ("AEIOU".indexOf( str.charAt( i + 1)) >= 0 )
						phone.append( 'H');
						break;
				case 'C':
					if ((i > 0) && (str.charAt( i - 1) == 'S') && (i + 1 < len) && "EIY".indexOf( str.charAt(i + 1))>= 0 ){}
					else
					{
						final String stri = str.toString();
						if ( stri.indexOf( "CIA", i) == i)
							phone.append( 'X');
						else if ( (i + 1 < len) && "EIY".indexOf( str.charAt(i + 1)) >= 0 )
							phone.append( 'S');
						else if ( (i > 0) &&  (stri.indexOf( "SCH", i - 1) == i - 1))
							phone.append( 'K');
						else if ( stri.indexOf( "CH", i) == i )
						{
							// CH at the start of the word, followed by a consonant, is hard. For
							// example, "CHRIS" codes to "KRS", because the H after C is silent.
							if ((i == 0) && (len >= 3) && ("AEIOU".indexOf( str.charAt(2)) < 0))
								phone.append( 'K');
							else phone.append( 'X');
						} // end else
						else phone.append( 'K');
					}
					break;
				case 'T':
					if ( str.toString().indexOf( "TIA", i) == i
						 || str.toString().indexOf( "TIO", i) == i)
						phone.append( 'X');
					else if ( str.toString().indexOf( "TCH", i) == i )
					{
						// Silent if in "TCH"
					}
					else if ( str.toString().indexOf( "TH", i) == i )
						phone.append( '0');
					else phone.append( 'T');
					break;
				case 'P':
					if ( (i + 1 < len) && (str.charAt( i + 1) == 'H') )
						phone.append( 'F');
					else phone.append( c);
					break;
				// K directly after C is silent, so "CK" gives a single K.
				case 'K': if ( i > 0 )
				    {
				    	if ( str.charAt( i - 1) != 'C' )
			    			phone.append( c);
					} // end if i>0
					else phone.append( c);
					break;
				case 'S':
					if ( str.toString().indexOf( "SH", i) == i
						|| str.toString().indexOf( "SIO", i) == i
						|| str.toString().indexOf( "SIA", i) == i )
				    	phone.append( 'X');
					else phone.append( 'S');
					break;
				default:
		    } // end switch
			
			// X appends two characters, so the code can pass maxLength by one. With maxLength 2,
			// "AX" yields "AKS", which is cut back to "AK".
			if ( phone.length() > maxLength )
				phone.setLength( maxLength);
		} // end for i=0 to word length
		
		return phone.toString();
	} // end convert
	
} // end class MetaphoneEncoder
