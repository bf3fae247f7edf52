package j3.util.ui.query;

import j3.geodata.data.GeoDataAttributes;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolyline;

import java.awt.Color;

/**
 * Anything implementing this interface can be queried by a QueryDialog.
 */
public interface QueryLayer {
    
    //the query results form a new selection
    public static final int QUERY_NEW = 0;
    //the query results are added to the current selection
    public static final int QUERY_ADD = 1;
    //the query is performed on the current results
    public static final int QUERY_FROM = 2;
    
    //the query results are shown highlighted
    public static final int SHOW_HIGHLIGHT = 0;
    //the query results are shown as selected
    public static final int SHOW_SELECTED = 1;
    
    //the default query describer used to highlight the query objects
    public static GraphicDescriberPolyline queryGraphicDescriber =(GraphicDescriberPolyline) GraphicDescriber.getGraphicDescriberPolyline(Color.red);
    
    /**
     * Updates the layer with the results of a query.
     *
     * @param results the query results, one array per set of attributes, possibly <code>null</code>.
     * @param appendMode describes what to do if some data is present in the selection:<br>
     *  <ul compact>
     *          <li> QUERY_NEW: the data represents a new selection</li>
     *          <li> QUERY_ADD: the data is appended to the current selected data</li>
     *          <li> QUERY_FROM: execute a query on the results</li>
     *  </ul>
     * @param selectedIndex the index of the selection column.
     *
     * @return <code>true</code> if at least one result was returned.
     */
    public boolean updateQuery(int[][] results, int appendMode, int selectedIndex);
    /**
     * Returns the name associated to the user titles in the QueryDialog.
     */
    public String getTitleName();
    /**
     * Returns the attributes that can be queried.
     */
    public GeoDataAttributes[] getGeoDataAttributes();
    /**
     * Returns <code>true</code> if a query is active on this QueryLayer.
     */
    public boolean isActiveQuery();
    /**
     * Returns <code>true</code> if this Querylayer can be queried.
     */
    public boolean isQueryable();
    /**
     * Reset all the sets of QueryLayer selected features.
     * @return <code>true</code> if the the selection was not empty, <code>false</code>
     * if not changes were applied to the source.
     */
    public boolean cleanActiveQuery();
}
