package j3.util.ui.query;

/**
 * Describe the behaviour of a class to be notified when a query string is executed.
 */
public interface QueryEventsListener{

    /**
     * Notifies the results of an executed query.
     * @param results the query results, possibly array's elements are <code>null</code>.
     * @param appendMode the update mode: QueryLayer.QUERY_NEW, QueryLayer.QUERY_ADD
     *  or QueryLayer.QUERY_FROM.
     * @param selectedIndex the index of the selection column.
     */
    public abstract void updateQuery(int[][] results, int appendMode, int selectedIndex);

}
