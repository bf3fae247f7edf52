/*
 * Checked exception declared by buildGraphSequenceData, with an optional message.
 */
package j3.graph.data;

public class SequenceDataInvalidException extends java.lang.Exception{
    public SequenceDataInvalidException( String s ) {
       super( s );
    }

    public SequenceDataInvalidException(){}

}
