/*
 * Declares what the model dialog can read from a grid layer: a DataMathModelDescriber that holds
 * the selectable model data, a view style taken from the four int constants below, and flags for
 * availability, editing and grid bounds. ModelManager.setGridLayer uses only
 * getDataMathModelDescriber, and it works on a clone of the result.
 */
package j3.mathmodel.util.ui;

import j3.mathmodel.GridConfiguration;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.geodata.DataMathModelDescriber;

public interface GridLayer {

    public static final int GRID_STYLE = 0;
    public static final int CONTOUR_STYLE = 1;
    public static final int FILLED_CONTOUR_STYLE = 2;
    public static final int WORK_GRID_STYLE = 3;

       int getViewStyle();

       void updateDataMathModelDescriber(DataMathModelDescriber dataMathModelDescriber);

       Parameter[] getListParameter() ;

       DataMathModelDescriber getDataMathModelDescriber();

       void updateViewStyle(int style);

       boolean isEditable();

       boolean isGridAvailable();

       boolean isContourAvailable();

       boolean isWorkGridAvailable();

       boolean isShowGridBounds();

       void showGridBounds(boolean t);

       boolean isVectorialCurrentScale();

       GridConfiguration getGridConfiguration();


}
