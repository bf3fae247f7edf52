/*
 * Contract for saving GraphRanges to, and restoring them from, graphranges XML elements.
 */
package j3.graph;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface GraphRangesPersister extends  Persister{

	public static final String XMLID="graphranges";
	
	public GraphRanges restoreGraphRanges(Element elem);
	
}
