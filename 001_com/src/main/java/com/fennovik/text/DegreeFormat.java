/*
 * Formats a decimal angle as text: the sign, the truncated whole degrees followed by the character
 * 0xB0, then truncated minutes or minutes and seconds, as chosen by applyPattern, and last the
 * leftover fraction printed with a set number of digits. Both Format entry points lead into
 * format(double). That method builds its output in two buffers that belong to the instance and are
 * emptied at the start of every call.
 */
package com.fennovik.text;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class DegreeFormat extends Format 
{
	
	/**
	 * Style codes for applyPattern; any other style value prints degrees only, the same as DD.
	 */
	public static final  int DD=0;
	public static final  int DD_MM=1;
	public static final  int DD_MM_SS=2;
	private StringBuffer patternBuffer=null;
	private DecimalFormat decimalFormat=null;
	private int style=DegreeFormat.DD;
	/**
	 * Number of fraction digits appended after the last unit; zero or less appends nothing.
	 */
	private int digits=0;
	private StringBuffer resultBuffer=null;
			
	public DegreeFormat()
	{
		super();
		resultBuffer = new StringBuffer();
		patternBuffer = new StringBuffer();		
		decimalFormat= (DecimalFormat)NumberFormat.getNumberInstance();	
	}
	
	public void applyPattern(int style, int ndigit)
	{
		this.style = style;
		digits = ndigit;
	}
	
	
	@Override
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) 
	{
		 double source = 0.0;
		 
		 if(obj instanceof Number)
			 source = ((Number)obj).doubleValue();
		 else if (obj instanceof String)
			 try{
				 	source = Double.parseDouble((String)obj);
			 	} catch (NumberFormatException e)
			 		{
			 			// A String that does not parse as a number is rejected here, just as any
			 			// type other than Number or String is.
			 			throw new IllegalArgumentException();
			 		}
		 else
			 throw new IllegalArgumentException();
		 
		 return toAppendTo.append( format(source) );
	}
	
	public String format(double source)
	{
		// Both buffers are reused across calls, so they are emptied first or earlier output would
		// carry over.
		resultBuffer = resultBuffer.delete(0,resultBuffer.length());
		patternBuffer= patternBuffer.delete(0,patternBuffer.length());
		

        //Compute DD (truncated)
        if (source < 0)
        {
        	// The sign is written once and the rest works on the magnitude, so -12.5 in DD_MM
        	// gives -12 degrees and 30 minutes, not negative minutes.
        	resultBuffer = resultBuffer.append('-');
        	source = -source;
        }
        // angle keeps the full positive value because the minute and second branches recompute
        // from it rather than from the remainder.
        double angle = source;
        long degree = (long)source;

        resultBuffer = resultBuffer.append(degree).append((char)0xB0);  //mettre les degré

        // In DD style this leftover fraction of a degree is what the digit step prints; the other
        // styles overwrite it.
        source = source-degree;

        //--- MM --- If no MM to display, DD-DEGREES have
        //already been added.
        if (style==DegreeFormat.DD_MM)
    	{
        // convert the remaining fraction into minutes (truncated)
        source = sixtieths(angle, degree);
        // Example: 12.5 gives 30 minutes with no remainder.
        long minutes = (long)source;

        resultBuffer = resultBuffer.append(' ').append(minutes).append('\'');  //mettre les minute
        
        source = source - minutes;
        }

        //--- SS ---  convert sSeconds
        if (style==DegreeFormat.DD_MM_SS)
    	{
        // Example: 12.7525 gives 45.15 here, so 45 minutes, then 0.15 times 60 gives 9 seconds.
        source = sixtieths(angle, degree);
        long minutes = (long)source;
        source = sixtieths(source, minutes);
        long seconds = (long)source;

        resultBuffer = resultBuffer.append(' ').append(minutes).append('\'').
        		append(' ').append(seconds).append('\"');     
        source = source - seconds;
     
    	}
      //-- DIGITS -- append the remaining fraction with the requested number of digits
	    if (this.digits>0) 
	    {           
	    	// The pattern has only a fraction part, such as .00 for two digits, so no integer
	    	// digit is printed; 12.25 in DD with 2 digits ends as 12, the degree character, then
	    	// .25 with the default locale's separator.
	    	patternBuffer = patternBuffer.append('.');

            for(int i=0;i<digits;i++)
            	patternBuffer = patternBuffer.append('0');
	    	
	    	decimalFormat.applyPattern(patternBuffer.toString());
	    	resultBuffer = resultBuffer.append( decimalFormat.format(source) );                                
	    }
		
		
		return resultBuffer.toString();
	}

	/**
	 * (value - whole) * 60, worked out on the decimal text of value, so 12.7 gives 42 minutes and
	 * not 41.99999999999996.
	 */
	private static double sixtieths(double value, long whole)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return (value - whole) * 60;
		return new BigDecimal(Double.toString(value)).subtract(BigDecimal.valueOf(whole))
				.multiply(BigDecimal.valueOf(60)).doubleValue();
	}

	
	@Override
	public Object parseObject(String source, ParsePosition status) 
	{
		double value;
		String result;
		 
		  try 
		  	{
			  value = Double.parseDouble(source.substring(status.getIndex()));
		  	}
		  catch (NumberFormatException e) 
	      	{
		  		return null;
	      	}

		  result = format(value);
		  status.setIndex(source.length());
		  return result;
	}

}
