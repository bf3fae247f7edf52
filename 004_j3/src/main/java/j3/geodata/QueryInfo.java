package j3.geodata;

import java.util.Arrays;

/**
 * Esta clase guarda toda la información relacionada con la ejecución de una
 * consulta en una capa vectorial.
 */
class QueryInfo implements Cloneable {

    /**
     * Set only by the replace branch of updateQuery and cleared by cleanActiveQuery; merging or
     * intersecting never changes it.
     */
    private boolean queryActive = false; // Tiene la capa consulta activa?
    protected int[][] queryIndexs; // Almacena los indices de los datos
                                    // seleccionados
    protected int queryShow = 1; // Como se muestra la
                                 // consulta en la capa

    /**
     * Inicia las variables de la consulta.
     * 
     */
    QueryInfo() {
        // queryIndexs is null until a replace-style updateQuery stores an array.
        queryIndexs = null;
        queryActive = false;
        queryShow = 1;
        queryIndexs = null;
    }

    /**
     * Mezcla dos listas de indices, dejando un array sin repetidos y ordenado
     * 
     * @param indexs
     *            Array con los indices de los objetos geográficos actuales
     * @param newidxs
     *            Nuevos indices a añadir
     * @return Array con ambas listas de indices mezclados, sin repetidos y
     *         ordenados en sentido ascendente
     */
    private int[] mergeIndexs(final int[] indexs, final int[] newidxs) {
        // Arrays.binarySearch needs indexs to be sorted ascending, so each stored row must stay
        // sorted. Rows built here are always re-sorted.
        if (indexs == null) {
            // When either side is null, the other array is returned as the same reference, with no
            // copy made.
            return newidxs;
        } else if (newidxs == null) {
            return indexs;
        } else {
            int added = 0;
            // This buffer is sized for the case where every new index is added. Only the first
            // indexs.length + added slots are used. Example: {1,4,7} merged with {4,2} gives added
            // = 1 and the result {1,2,4,7}.
            final int[] tmpidxs = new int[indexs.length + newidxs.length];
            System.arraycopy(indexs, 0, tmpidxs, 0, indexs.length);
            for (int i = 0; i < newidxs.length; i++) {
                if (Arrays.binarySearch(indexs, newidxs[i]) < 0) {
                    tmpidxs[indexs.length + added] = newidxs[i];
                    added++;
                }
            }
            if (added == 0) {
                // When nothing new was added, the existing row array is kept as it is.
                return indexs;
            } else {
                final int[] tmpidxs1 = new int[indexs.length + added];
                System.arraycopy(tmpidxs, 0, tmpidxs1, 0, indexs.length + added);
                Arrays.sort(tmpidxs1);
                return tmpidxs1;
            }
        }
    }

    /**
     * Borra la información de la consulta actual
     * 
     * @return <b>TRUE</b> Si la consulta ha sido eliminada
     */
    boolean cleanActiveQuery() {
        // Returns false when no query is active. queryShow is left unchanged in both cases.
        if (!queryActive) {
            return false;
        }
        queryIndexs = null;
        queryActive = false;
        return true;
    }

    /**
     * Clona la información de la consulta
     */
    @Override
    public Object clone() {
        try {
            // The outer array is copied. Rows are shared, but merge and intersect only replace
            // rows and never write into them.
            final QueryInfo obj = (QueryInfo) super.clone();
            if (queryIndexs != null) {
                obj.queryIndexs = queryIndexs.clone();
            }
            return obj;
        } catch (final CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Intersecta dos listas de indices, dejando un array con los indices comunes
     * 
     * @param indexs
     *            Array con los indices de los objetos geográficos actuales
     * @param newidxs
     *            Nuevos indices a intersectar
     * @return Array con ambas listas de indices intersectados, sin repetidos y
     *         ordenados
     */
    private int[] intersectIndexs(final int[] indexs, final int[] newidxs) {
        // A null row on either side, or an empty intersection, gives null. Null therefore stands
        // for both "no row" and "nothing in common".
        if (indexs == null) {
            return null;
        } else if (newidxs == null) {
            return null;
        } else {
            int added = 0;
            // Every kept value is also an element of indexs, so the buffer is sized by
            // indexs.length. Example: {1,4,7} intersected with {7,4,9} keeps {7,4}, which is
            // sorted to {4,7}.
            final int[] tmpidxs = new int[indexs.length];
            for (int i = 0; i < newidxs.length; i++) {
                if (Arrays.binarySearch(indexs, newidxs[i]) >= 0) {
                    tmpidxs[added] = newidxs[i];
                    added++;
                }
            }
            if (added == 0) {
                return null;
            } else {
                final int[] tmpidxs1 = new int[added];
                System.arraycopy(tmpidxs, 0, tmpidxs1, 0, added);
                Arrays.sort(tmpidxs1);
                return tmpidxs1;
            }
        }
    }

    /**
     * Devuelve los índices de los objetos que forman parte de la consulta
     * 
     * @return Array con los indices de los elementos seleccionados por la
     *         consulta
     */
    int[][] getIndexs() {
        return queryIndexs;
    }

    /**
     * Devuelve el tipo de consulta seleccionada
     * 
     * @return Entero que indica como se muestra la consulta en la capa
     */
    int getTypeShow() {
        return queryShow;
    }

    /**
     * Devuelve si la capa tiene una consulta activa
     * 
     * @return TRUE si hay una consulta activa en la capa
     */
    boolean isActiveQuery() {
        return queryActive;
    }

    /**
     * Actualiza la consulta con nuevos indices de objetos geográficos. Esta
     * función debe ser llamada cuando se vaya a actualizar la información de la
     * consulta
     * 
     * @param indexs
     *            Indices de los nuevos objetos geográficos
     * @param typeQuery
     *            1 añade a la consulta, 2 intersecta con la consulta, otro
     *            valor la reemplaza
     * @param typeShow
     *            Como se muestra la consulta en la capa
     * @return <b>TRUE</b> Si la consulta ha sido actualizada
     */
    boolean updateQuery(final int[][] indexs, final int typeQuery,
            final int typeShow) {
        // Mode 1 with no current query falls through to the replace branch. Mode 2 with no current
        // query returns false.
        if (typeQuery == 1 && queryIndexs != null) {
            // The outer arrays must have the same length because rows are paired by position. A
            // mismatch leaves the query unchanged. In modes 1 and 2, typeShow is ignored.
            if (queryIndexs.length != indexs.length) {
                return false;
            }
            for (int i = 0; i < queryIndexs.length; i++) {
                // Rows are replaced inside the existing outer array, which may be the caller's
                // array from an earlier replace or an array shared with a clone.
                queryIndexs[i] = mergeIndexs(queryIndexs[i], indexs[i]);
            }
            return true;
        } else if (typeQuery == 2) {
            if (queryIndexs == null) {
                return false;
            }
            if (queryIndexs.length != indexs.length) {
                return false;
            }
            for (int i = 0; i < queryIndexs.length; i++) {
                queryIndexs[i] = intersectIndexs(queryIndexs[i], indexs[i]);
            }
            return true;
        } else {
            queryActive = true;
            queryShow = typeShow;
            // Stores the caller's array reference. Later merges and intersects write into that
            // same array.
            queryIndexs = indexs;
            return true;
        }
    }


} // QueryInfo
