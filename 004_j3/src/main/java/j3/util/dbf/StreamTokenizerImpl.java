package j3.util.dbf;

import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Riconoscitore dei token elementari usato da {@link j3.util.dbf.LexicalAnalizer LexicalAnalizer}:
 * parole, numeri, testi fra virgolette e singoli caratteri.
 */
public class StreamTokenizerImpl extends StreamTokenizer
{
  public StreamTokenizerImpl(Reader r)
  {
    super(r);
  }
}
