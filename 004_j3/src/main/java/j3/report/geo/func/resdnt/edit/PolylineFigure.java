package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Polyline2D;

import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.util.data.Persister;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolyline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Класс <code>PolylineFigure</code> реализует графическую линию.
 *
 */
public class PolylineFigure extends GraphicFigure implements TransformChangeListener {
/** Наложенное на графическое изображение линии преобразование */
	private TransformExt geoTransform = null;
/** Полилиния */
    Polyline2D polyline;
/** Вспомогательная точка. Дифференцирует реальную и пиксельную систему данных.*/
	Point2D pixPoint = new Point2D.Double();
/** Поперечное пр.! расстояние на котором выполняется выделение линии*/
	double xPixelAround = 4;
/** Продольное пр.! расстояние на котором выполняется выделение линии*/
	double yPixelAround = 4;


    /**
     * Конструктор <code>PolylineFigure</code> инициализирует фигуру заданной полилинией.
     * Автоматически выполняется установка атрибутов по умолчанию.
     * Задание точки, в которой выводится текст.
     * Подписка на известие о непосредственном изменении трансформации ( в реальное время).
     * @param polyline используемая линия
     */
    public PolylineFigure(Polyline2D polyline) {

    	// The polyline is assigned first because setConnectionPoint and the transform setup below
    	// both use it.
    	this.polyline = polyline;
    	gDesc = GraphicDescriber.getGraphicDescriberPolyline(Color.black);
    	setConnectionPoint(polyline);
    	// The transform is looked up for whatever geoSystem holds at this point. updatedGeoSystem
    	// and transformChange fetch it again later.
    	geoTransform = TransformManager.getTransform(geoSystem);
		this.polyline.setTransform(geoTransform);
    	// Registration keeps the polyline's transform in step with TransformManager; this class
    	// never removes the listener.
    	TransformManager.addTransformChangeListener(this);
	}

    /**
     * Возвращает <code>true</code>, если в указанную точку попадает линия.
     * Точность проработан в пикселях по поперечной координате.
     * @param point  точка привязки
     * @param transform используемая при отрисовки трансформация
     * @return <code>true</code> если в данную точку попадает линия.
     */
	public boolean contains(Point2D point, AffineTransform transform) {

        //получение обратной трансформации
		AffineTransform invTransform;
		try {
			// A non-invertible transform (for example scale 0) gives "no hit" instead of an
			// exception. Each call overwrites the shared pixPoint.
			invTransform = transform.createInverse();
		} catch (NoninvertibleTransformException ex) {
            return false;
		}

		//трансформация исходной точки в систему линии
        invTransform.transform(point,pixPoint);

		//формирование полигона, покрывающего крайние координаты исходного прямоугольника
		double[] rect = new double[] {
			pixPoint.getX() - xPixelAround,
		 	pixPoint.getY() - yPixelAround,
			pixPoint.getX() + xPixelAround,
			pixPoint.getY() + yPixelAround
		};
        // The ±4 margin is added around the inverse-mapped point, and both corners are then mapped
        // forward. The intersects call uses rect[3] as the top edge and rect[1]-rect[3] as the
        // height, which is positive only when the transform reverses the y direction.
        transform.transform(rect, 0, rect, 0, 2); // прямое преобразование

		//проверка пересечения линии с прямоугольником
		return (polyline.intersects(rect[0], rect[3], rect[2] - rect[0], rect[1] - rect[3]));
	}

    /**
     * Возвращает <code>Persister</code>, предназначенный тля соответствующего класса
     * @return nринадлежащий данной фигуре <code>Persister</code>.
     */
	public Persister getPersister(){
		// A new persister is created on every call and bound to this figure.
		return new PolylineFigurePersister_v10(this);
	}

	/**
     * Возвращает заголовок окна на основе текста.
     * @return заголовок окна на основе текста.
     */
	public String getTitleName() {
		return getText();
	}

    /**
     * Отображает линию на заданном графическом контексте, используя заданную трансформацию.
     *
     * @param g Графический контекст;
     * @param transform Используемая трансформация.
     */

    public void paint(Graphics2D g, AffineTransform transform){

		Shape drawPolyline = transform.createTransformedShape(polyline);
		// gDesc must be a GraphicDescriberPolyline or this cast throws. The constructor installs
		// one.
		GraphicDescriberPolyline graDesc = (GraphicDescriberPolyline) gDesc;

	   	// Antialiasing is on while drawing and is set to off on return, whatever it was before.
	   	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // рисуемый контур
        if (graDesc.isBorder()) {
    		g.setColor(graDesc.getBorderColor());
    		g.setStroke(graDesc.getBorderStroke());
    		g.draw(drawPolyline);
        }
        // The text is drawn at connectPoint mapped through the same transform, whether or not the
        // border is drawn.
        if (isShowText) {
            Point2D connPoint = new Point2D.Double();
            transform.transform(connectPoint,connPoint);
            drawText(g,connPoint);
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}//paint

    /**
     * Fetches the transform for the current geoSystem again, the same as updatedGeoSystem.
     */
    public void transformChange() {
		geoTransform = TransformManager.getTransform(geoSystem);
		polyline.setTransform(geoTransform);
	}

	public void updatedGeoSystem() {
		geoTransform = TransformManager.getTransform(geoSystem);
		polyline.setTransform(geoTransform);
	}


}
