package j3.mathmodel;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.ScalarGridGeoIterator;
import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.mathmodel.data.ScaleDataMathModel;
import j3.mathmodel.data.Slice;
import j3.util.data.CastingGraphicDescriber;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.WrongParameterException;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/** Класс слое-подобный для двухмерных полей
 */
class ScalarSlice implements Slice, TransformChangeListener{

    /** Матрица расчетных данных. Изменение переменной приводит к рассинхронизации данных и масштаба.
     *<code>protected float data[][] = null; </code>
    */
    protected float[][] data = null;

    /** Левые и правые границы расчетных прямоугольников по X
     *<code>protected double[][] xranges = null; </code> */
    protected double[][] xranges = null;

    /** Нижние и верхние границы расчетных прямоугольников по Y
     *<code>protected double[][] yranges = null; </code> */
    protected double[][] yranges = null;

    /** Значение третьей координаты, если используется <code> zrangeType </code>
    */
    protected double zrange = 0D;

    /** Если 0 - тип слоя XY, если 1 - тип слоя YZ, если 2 - тип слоя XZ
    */
    protected int zrangeType = 0;

    /** Идентификатор геосистемы
     * <code>private String geoSystem = null; </code> */
    private String geoSystem = null;

    /** Преобразование, создаваемое на основе геосистемы
     * <code>protected TransformExt transform = null;</code> */
    protected TransformExt transform = null;

    /** Объект любимой шкалы, который сохраняет классовый интервал и параметры отрисовки.
     * <code>protected ScaleDataProvider scaleDP = null;</code> */
    protected ScaleDataProvider scaleDP = null;

    /** Массив для сохранения результата при реализации метода getInfo </code> */
    private float infoResult[] = null;

    /** Массив для хранения временных данных при реализации метода getInfo </code> */
    private double tempBox[] = null;

    /** Любимиое имя слое-подобного объекта</code> */
    private String name = null;

    /** Размерность слоя</code> */
    private String um = null;
    
    /** Идентификатор, т.е. полное имя топоса (ид.параметра)</code> */
    protected String id = null;

    /** Конструктор.
     * @param id полное имя топоса ("topos.param")
     * @param data Данные
     * @param xranges Левые и правые границы расчетных прямоугольников по X
     * @param yranges Нижние и верхние границы расчетных прямоугольников по Y
     */
    ScalarSlice(String id, float data[][], double[][] xranges, double[][] yranges) {
        // The transform stays null until setGeoSystem is called, so bounds, lookups and iteration
        // work in the raw data coordinates of xranges and yranges until then.
        this.id = id;
        name = "";
        um = "";
        this.data = data;
        this.xranges = xranges;
        this.yranges = yranges;
        this.transform = null;
        this.scaleDP = null;
        infoResult = new float[2];
        tempBox = new double[4];
        // buildScale must run first because castScale reads the scaleDP it fills; a null provider
        // or one with no current scale passes through castScale unchanged.
        buildScale();
        scaleDP = castScale(scaleDP);
    }

    /** строит масштаб из массива данных data
     */
    protected void buildScale(){
        int size=0;
        // Flattens the rows in order. For a 2x3 data array, indata has 6 values: row 0 goes to
        // indices 0..2 and row 1 to indices 3..5.
        for(int i=0; i<data.length; i++){
            size+=data[i].length;
        }
        float[] indata = new float[size];
        size = 0;
        for(int i=0; i<data.length; i++){
            System.arraycopy(data[i], 0, indata, size, data[i].length);
            size+=data[i].length;
        }
        // The scale is looked up by id, so slices that share an id get their provider from the
        // same ScaleDataBase entry.
        ScaleDataBase scaleDB = ScaleDataBase.getInstance();
        scaleDP = scaleDB.getScale(new ScaleDataMathModel(indata,
            GraphicDescriber.getGraphicDescriberPolygon(Color.black, true, Color.black)), id);
    }

    /** Функция приведения масштаба.
     * @param provider
     */
    protected ScaleDataProvider castScale(ScaleDataProvider provider){
        if(provider == null) return provider;
        if(provider.getCurrentScale() == null) return provider;
        CastingGraphicDescriber cgd = new j3.util.data.CastingGraphicDescriber();
        GraphicDescriber gd = GraphicDescriber.getGraphicDescriberPolygon(Color.black, true, Color.black);
        InnerScale castedScale = cgd.
            castGraphicDescriber( (InnerScale) provider.getCurrentScale(),
                                 gd);
        // The cast scale is set on the result of clone(gd), and that result is returned in place
        // of the argument.
        provider = (ScaleDataProvider)provider.clone(gd);
        provider.setCurrentScale(castedScale);
        return provider;
    }

    /** Возвращает прямоугольник, который окружает данный слой.
     * @return прямоугольник слоя.
     */
    public java.awt.geom.Rectangle2D getBounds() {
        double box[] = new double[4];
        if(transform == null){
            // Uses the first left edge and the last right edge, so the edge arrays are taken as
            // ascending. For example, xranges {{0,10},{10,20}} gives x from 0 to 20 and a width of
            // 20.
            box[0] = xranges[0][0];
            box[1] = yranges[0][0];
            box[2] = xranges[1][xranges[1].length - 1];
            box[3] = yranges[1][yranges[1].length - 1];
        }else{
            // For type 1, the layer's x edges are paired with zrange as points (zrange, x). Only
            // the transformed y of each point becomes the horizontal extent, and the y edges stay
            // untransformed.
            if(zrangeType == 1){
                box[0] = zrange;
                box[1] = xranges[0][0];
                box[2] = zrange;
                box[3] = xranges[1][xranges[1].length - 1];
                transform.transform(box, 0, box, 0, 2);
                box[0] = box[1];
                box[1] = yranges[0][0];
                box[2] = box[3];
                box[3] = yranges[1][yranges[1].length - 1];
            }else if(zrangeType == 2){
                box[0] = xranges[0][0];
                box[1] = zrange;
                box[2] = xranges[1][xranges[1].length - 1];
                box[3] = zrange;
                transform.transform(box, 0, box, 0, 2);
                box[1] = yranges[0][0];
                box[3] = yranges[1][yranges[1].length - 1];
            }else{
                box[0] = xranges[0][0];
                box[1] = yranges[0][0];
                box[2] = xranges[1][xranges[1].length - 1];
                box[3] = yranges[1][yranges[1].length - 1];
                transform.transform(box, 0, box, 0, 2);
            }
        }
        // box holds x1, y1, x2, y2, so width and height are the differences of the opposite
        // corners.
        return new java.awt.geom.Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]);
    }

    /** Возвращает итератор по ячейкам слоя, попадающим в заданный прямоугольник.
     * @param bounds прямоугольник
     */
    public GeoIterator[] getGeoIterator(java.awt.geom.Rectangle2D bounds) {
        double box[] = new double[4];
        // The query rectangle is mapped back into data coordinates, the reverse of getBounds,
        // because the iterator tests cells against untransformed ranges.
        if(transform == null){
            box[0] = bounds.getMinX();
            box[1] = bounds.getMinY();
            box[2] = bounds.getMaxX();
            box[3] = bounds.getMaxY();
        }else{
            if(zrangeType == 1){
                box[0] = zrange;
                box[1] = bounds.getMinX();
                box[2] = zrange;
                box[3] = bounds.getMaxX();
                // Mirrors getBounds type 1: the y of the inverse-transformed points becomes the
                // data x bound.
                transform.getInverse().transform(box, 0, box, 0, 2);
                box[0] = box[1];
                box[1] = bounds.getMinY();
                box[2] = box[3];
                box[3] = bounds.getMaxY();
            }else if(zrangeType == 2){
                box[0] = bounds.getMinX();
                box[1] = zrange;
                box[2] = bounds.getMaxX();
                box[3] = zrange;
                transform.getInverse().transform(box, 0, box, 0, 2);
                box[1] = bounds.getMinY();
                box[3] = bounds.getMaxY();
            }else{
                box[0] = bounds.getMinX();
                box[1] = bounds.getMinY();
                box[2] = bounds.getMaxX();
                box[3] = bounds.getMaxY();
                transform.getInverse().transform(box, 0, box, 0, 2);
            }
        }
        Scale scale = null;
        if(scaleDP!=null){
            scale = scaleDP.getCurrentScale();
        }
        GeoIterator gi[] = new GeoIterator[1];
        // With no scale, the iterator is done immediately, so no cells are returned.
        gi[0] = new DataIterator(box, scale);
        return gi;
    }

    /** Получение информации о величине заданной точке.
     * возвращаемый массив: [0] - величина.
     * @param x абсцисса точки, где ищем значение.
     * @param y ордината точки, где ищем значение.
     * @param box возможный размер области, в которой ищем значение.
    */
    public float[] getInfo(double x,double y,double[] box) {
        // infoResult is one shared array, so every call overwrites the values returned by the
        // previous call. Element [1] is always NaN.
        Scale scale = null;
        if(scaleDP!=null){
            scale = scaleDP.getCurrentScale();
        }

        infoResult[0] = Float.NaN;
        infoResult[1] = Float.NaN;

        // With no scale, the result is NaN even when the point lies inside a cell.
        if(scale == null) return infoResult;

        GraphicDescriber gDesc = null;

        // Linear scan over all cells, with data indexed [x][y]. Edges are inclusive, so a point on
        // a shared edge is reported by the first matching cell in scan order.
        for(int i = 0; i < xranges[0].length; i++){
            for(int j = 0; j < yranges[0].length; j++){
                tempBox[0] = xranges[0][i];
                tempBox[1] = yranges[0][j];
                tempBox[2] = xranges[1][i];
                tempBox[3] = yranges[1][j];
                if(transform != null){
                    if(zrangeType == 1){
                        tempBox[0] = zrange;
                        tempBox[1] = xranges[0][i];
                        tempBox[2] = zrange;
                        tempBox[3] = xranges[1][i];
                        transform.transform(tempBox, 0, tempBox, 0, 2);
                        tempBox[0] = tempBox[1];
                        tempBox[1] = yranges[0][j];
                        tempBox[2] = tempBox[3];
                        tempBox[3] = yranges[1][j];
                    }else if(zrangeType == 2){
                        // tempBox already holds the x edges, so only the y slots are replaced by
                        // zrange before transforming.
                        tempBox[1] = zrange;
                        tempBox[3] = zrange;
                        transform.transform(tempBox, 0, tempBox, 0, 2);
                        tempBox[1] = yranges[0][j];
                        tempBox[3] = yranges[1][j];
                    }else{
                        transform.transform(tempBox, 0, tempBox, 0, 2);
                    }
                }
                if(x>=tempBox[0] && x<=tempBox[2]
                   && y>=tempBox[1] && y<=tempBox[3]){
                      if( Float.isNaN(data[i][j])){
                          gDesc = scale.getMissingValueGraphicDescriber();
                      }else{
                          gDesc = scale.getGraphicDescriber(data[i][j]);
                      }
                      // A value the scale gives no describer for is reported as NaN, the same as a
                      // point outside every cell.
                      if(gDesc != null){
                        infoResult[0] = data[i][j];
                      }
                      return infoResult;
                }
            }
        }
        return infoResult;
    }

    /** Внутренний класс - итератор для получения данных из нашего слоя.
     */
    private final class DataIterator implements ScalarGridGeoIterator {
        private DataIterator(double box[], Scale scale) {
            this.xIndex = 0;
            // Starts at -1 so the first advance lands on cell (0,0).
            this.yIndex = -1;
            this.bounds = box;
            this.scale = scale;
            graphicDescriber = null;
            curBox = new double[4];
            // Positions the iterator on the first visible cell so that currentBox is valid right
            // after construction.
            if (!isDone())
                next();
        }

        private int xIndex = 0;
        private int yIndex = 0;
        private Scale scale = null;
        // массив из четырех x1, y1, x2, y2.
        private double bounds[] = null;
        private GraphicDescriber graphicDescriber = null;
        private double[] curBox = null;

        /**
         * Returns the same array on every call, and next overwrites it. Callers must copy it
         * before advancing.
         */
        public double[] currentBox() {
            return curBox;
        }

        public GraphicDescriber currentGraphicDescriber() {
            return graphicDescriber;
        }

        public void dispose() {
        }

        public boolean isDone() {
            if (scale == null)
                return true;
            if (xIndex >= data.length)
                return true;
            return false;
        }

        public void next() {
            // The intersection test uses untransformed cell edges against the data-space bounds.
            // Cells with no graphic describer are skipped too.
            do {
                advance();
                if(isDone()) return;
            } while (curBox[0] > bounds[2] || curBox[2] < bounds[0]
                     || curBox[1] > bounds[3] || curBox[3] < bounds[1]
                     || graphicDescriber == null);

            // Only the cell that was accepted is transformed, into the same coordinates that
            // getBounds produces.
            if(transform == null) return;
            if(zrangeType == 1){
                // Saves all four edges, because the x edges are moved into the y slots of (zrange,
                // x) points before transforming.
                double ty1 = curBox[0];
                double ty2 = curBox[1];
                double ty3 = curBox[2];
                double ty4 = curBox[3];
                curBox[0] = zrange;
                curBox[1] = ty1;
                curBox[2] = zrange;
                curBox[3] = ty3;
                transform.transform(curBox, 0, curBox, 0, 2);
                curBox[0] = curBox[1];
                curBox[1] = ty2;
                curBox[2] = curBox[3];
                curBox[3] = ty4;
            }else if(zrangeType == 2){
                double ty2 = curBox[1];
                double ty4 = curBox[3];
                curBox[1] = zrange;
                curBox[3] = zrange;
                transform.transform(curBox, 0, curBox, 0, 2);
                curBox[1] = ty2;
                curBox[3] = ty4;
            }else{
                transform.transform(curBox, 0, curBox, 0, 2);
            }
        }
        private void advance() {
            yIndex++;
            // Every row is taken to have data[0].length columns.
            if (yIndex >= data[0].length) {
                xIndex++;
                // Returns without updating curBox or graphicDescriber, and isDone then reports
                // true.
                if (xIndex >= data.length)
                    return;
                yIndex = 0;
            }
            if(Float.isNaN(data[xIndex][yIndex])){
                graphicDescriber = scale.getMissingValueGraphicDescriber();
            }else{
                graphicDescriber = scale.getGraphicDescriber(data[xIndex][yIndex]);
            }
            curBox[0] = xranges[0][xIndex];
            curBox[1] = yranges[0][yIndex];
            curBox[2] = xranges[1][xIndex];
            curBox[3] = yranges[1][yIndex];
        }
    }

    /** Возвращает имя слоя.
     * @return имя слоя
    */
    public String getName() {
        return this.name;
    }

    /** Возвращает размерность параметра
     * @return размерность параметра
    */
    public String getUm() {
        return this.um;
    }

    /** Возвращает провайдер шкалы. Если масштаб еще не был построен, то строит его.
     * @return возвращаемый провайдер шкалы.
    */
    public ScaleDataProvider getScaleProvider() {
        // Built lazily and directly as a ScaleDataMathModel, not through ScaleDataBase and not
        // cast. This only happens while scaleDP is null.
        if(scaleDP != null) return scaleDP;
        int size=0;
        for(int i=0; i<data.length; i++){
            size+=data[i].length;
        }
        float[] indata = new float[size];
        size = 0;
        for(int i=0; i<data.length; i++){
            System.arraycopy(data[i], 0, indata, size, data[i].length);
            size+=data[i].length;
        }
        scaleDP = new ScaleDataMathModel(indata,
            GraphicDescriber.getGraphicDescriberPolygon(Color.black, true, Color.black));
        return scaleDP;
    }

    /** Возвращает заголовок шкалы, соотв. слою.
    */
    public String getTitleName() {
        return getName();
    }

    public boolean isScaleable() {
        return true;
    }

    /** Устанавливает идентификатор геоситемы и создает соотв. этой геосистеме преобразования и устанавливает слушателя.
     * @param geosys идентификатор геоситемы, см. {@link j3.geodata.util.TransformManager TransformManager}.
    */
    void setGeoSystem(String geosys) {
        this.geoSystem = geosys;
        transform = TransformManager.getTransform(this.geoSystem);
        // A listener is added on every call. transformChange then reloads the transform for the
        // stored geoSystem.
        TransformManager.addTransformChangeListener(this);
    }

    /** Устанавливает текущее имя сщичаемому слою
     * @param name имя слоя
    */
    void setName(String name) {
        this.name = name;
    }

    /** Устанавливает провайдер шкалы для слоя.
     * @param provider устанавливаемый провайдер шкалы.
    */
    public boolean setScaleProvider(ScaleDataProvider provider){
        // Clearing the provider leaves the layer with no scale: iteration yields nothing and
        // getInfo returns NaN. The method returns true on every path.
        if(provider == null){
            scaleDP = null;
            return true;
        }

        if(provider.getCurrentScale() == null) {
            scaleDP = null;
            return true;
        }

        int size=0;
        for(int i=0; i<data.length; i++){
            size+=data[i].length;
        }
        float[] indata = new float[size];
        size = 0;
        for(int i=0; i<data.length; i++){
            System.arraycopy(data[i], 0, indata, size, data[i].length);
            size+=data[i].length;
        }

        // Gives the model this layer's flattened values before the scale is cast and converted.
        if(provider instanceof ScaleDataMathModel){
            ((ScaleDataMathModel)provider).setData(indata);
        }

        provider = castScale(provider);
        provider = transformToRanges(provider);

        this.scaleDP = provider;
        return true;
    }

    /** Устанавливает размерность слоя.
    */
    void setUm(String um) {
        this.um = um;
    }

    /** Устанавливает значение третьей координаты, если используется <code> zrangeType </code>
     * @param zrange значение третьей координаты
     * @param type тип слоя : 1 - тип слоя YZ, 2 - тип слоя XZ
    */
    void setZRange(double zrange, int type){
        this.zrange = zrange;
        this.zrangeType = type;
    }

    /** Прослушиваемый метод изменения текущей аффинной трансформации.
     */
     public void transformChange() {
         transform = TransformManager.getTransform(this.geoSystem);
     }

     /** трансформирует бесконечные классовые интервалы в конечные
      */
     protected ScaleDataProvider transformToRanges(ScaleDataProvider provider){
         if(provider == null) return provider;
         if(provider.getCurrentScale() == null) return provider;
         Range rng = null;
         InnerScale scale = (InnerScale)provider.getCurrentScale();
         Range[] ranges = (Range[])scale.getRanges().clone();
         // Conversion happens only when every range has type 2. Any other type returns the
         // provider untouched.
         for(int i=0; i<ranges.length; i++){
             if(ranges[i].getType() != 2){
                 return provider;
             }
         }

         try{
             for(int i=0; i<ranges.length-1; i++){
                 if(ranges[i].getType() == 2 &&
                    ranges[i+1].getType() == 2){
                    // Each range whose minimum is below the next one becomes a finite range from
                    // its own minimum to the next minimum. Its previous label text is kept, with
                    // auto labelling turned off.
                    if(ranges[i].getScaleValueField().getMin()<ranges[i+1].getScaleValueField().getMin()){
                         //Это интервал от -/+ бесконечности до значения i-го интервала
                         rng = ranges[i];
                         ranges[i] = new Range(ranges[i].getGraphicDescriber(),
                                 null,
                                 ranges[i].getScaleValueField().getMin(),
                                 ranges[i+1].getScaleValueField().getMin());
                         ranges[i].getLabel().setAutoSetted(false);
                         ranges[i].getLabel().setLabel(rng.getLabel().getLabel());
                     }
                 }
             }
             rng = ranges[ranges.length-1];
             // The last range is rebuilt from the constant 1 and its own minimum, keeping its
             // label.
             ranges[ranges.length-1] = new Range(ranges[ranges.length-1].getGraphicDescriber(),
                     null,
                     1,
                     ranges[ranges.length-1].getScaleValueField().getMin());

             ranges[ranges.length-1].getLabel().setAutoSetted(false);
             ranges[ranges.length-1].getLabel().setLabel(rng.getLabel().getLabel());
         }catch(WrongParameterException ex){
             return provider;
         }

         scale.setRanges(ranges);

         provider.setCurrentScale(scale);
         // The scale type is reset to 0 after the ranges are replaced.
         provider.setScaleType(0);

         return provider;
     }

}
