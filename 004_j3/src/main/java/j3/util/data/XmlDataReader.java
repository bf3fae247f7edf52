/*
 * Builds an InnerScale scale definition from an XML document fetched from a URI or read from a
 * file. The two public readers parse it with a DOM builder and hand the root to
 * getScaleFromElement, which walks downward: ranges become Range objects holding graphic
 * describers, labels and value fields, and describers in turn read strokes, paints, colors, points
 * and icons. Most readers either take a wrapper element and search it with getChildElement for a
 * typed child, or loop over children dispatching on the exact tag name, so unknown tags and
 * whitespace text are skipped and missing tags keep defaults. Apart from the icon reader, which
 * catches its own errors, exceptions from the readers propagate to the public methods, which log
 * them and return null.
 */
package j3.util.data;

import com.fennovik.awt.GridPaint;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberArrowPolylineImpl;
import j3.util.rendering.GraphicDescriberPointImpl;
import j3.util.rendering.GraphicDescriberPolygonImpl;
import j3.util.rendering.GraphicDescriberPolylineImpl;
import j3.util.rendering.VectorialIcon;
import j3.util.rendering.icons.IconIndex;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.ScaleLabel;
import j3.util.ui.scale.ScaleValueField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe utilizzata per costruire oggetti java
 * a partire da file  o istanze xml.
 *
 */
public class XmlDataReader {
    
    private boolean initialized = false;

    
    /**
     * Recupera un oggetto <code>BasicStroke</code> dall'elemento xml
     * @param node
     * @return BasicStroke
     */
    private  BasicStroke getBasicStrokeFromElement(Node node) {
        
        // The argument is a wrapper such as BorderStroke or PaintStroke, and the stroke settings
        // sit in a nested BasicStroke element; null is returned when that element is absent.
        // methodid only serves as a prefix for log lines.
        String methodid = this.getClass().getName()+":getBasicStrokeFromElement: ";       
        
        Node element = getChildElement(node, "BasicStroke");        
        
        if (element == null)
            return null;
            
        //leggo i suoi attributi 
        float width = 0;
        // Cap and join default to 0, which in BasicStroke are CAP_BUTT and JOIN_MITER, so an
        // element giving only a width still yields a valid stroke.
        int cap = 0;
        int join = 0;
        // The miter limit defaults to that of a default BasicStroke (10), because a limit below 1
        // combined with JOIN_MITER would be rejected by the constructor.
        float miterlimit = new BasicStroke().getMiterLimit();
        // A null dash array gives a solid line.
        float[] dash = null;
        float dashphase = 0;
        
        NodeList nodes = element.getChildNodes();
        
        // Children are matched by exact name; whitespace text nodes and unknown tags fall through
        // every branch, and a repeated tag overwrites the earlier value. Scalar values are read
        // from the element's first child, which must be its text node.
        for (int i=0; i<nodes.getLength();i++) {
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            if (nodeName.equals("width")) {
                width = getFloatFromTextElement(child.getFirstChild());
            } else
            if (nodeName.equals("cap")) {
                // Cap and join are raw BasicStroke constant values, for example 1 for CAP_ROUND
                // and 2 for JOIN_BEVEL.
                cap = getIntFromTextElement(child.getFirstChild());
            }else
            if (nodeName.equals("join")) {
                join = getIntFromTextElement(child.getFirstChild());
            }else
            if (nodeName.equals("miterlimit")) {
                miterlimit = getFloatFromTextElement(child.getFirstChild());
            }else
            if (nodeName.equals("dash")) {
                // The dash element itself is passed, because getFloatArrayFromElement searches it
                // for a nested FloatArray child.
                dash = getFloatArrayFromElement(child);
            }else
            if (nodeName.equals("dashphase")) {
                dashphase = getFloatFromTextElement(child.getFirstChild());
            }
        }
        // The constructor throws IllegalArgumentException for a negative width, an unknown cap or
        // join code, or a dash array that is empty or all zeros; nothing here catches it, so it
        // reaches the catch in the public entry point.
        BasicStroke basicStroke = new BasicStroke(width,cap,join,miterlimit,dash,dashphase);
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+basicStroke);
    
        return basicStroke;
        
    }
    
    /**
     * Recupera un oggetto booleano dallo stream xml
     * @param element
     * @return <code>true</code> se il valore booleano presente nel flusso xml è uguale a <code>true</code>.
     */
    private boolean getBooleanFromElement(Node element) {
        
        // Only the text "true", in any letter case, yields true; any other text, including a
        // padded " true ", yields false. An element with no child node throws
        // NullPointerException.
        String methodid = this.getClass().getName()+":getBooleanFromElement: ";    
        boolean value = Boolean.valueOf(element.getFirstChild().getNodeValue()).booleanValue();
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+value);
        
        return value; 
    }
    
    /**
     * Recuperare il primo elemento figlio del nodo passato
     * che ha come nome quello passato
     * @param node
     * @param name
     * @return Node
     */
    private  Node getChildElement(Node node, String name) {
        // Scans only direct children and returns the first whose node name equals name exactly, or
        // null. Text and comment nodes never match, because their names begin with '#'.
        String methodid = this.getClass().getName()+":getChildElement: ";
        NodeList elements = node.getChildNodes();
                
        for (int i=0;i<elements.getLength();i++) {
            Node element = elements.item(i);
            
            if (element.getNodeName().equals(name))
                    return element;
        }        
        return null;
    }
    
    /**
     * Recupera un oggetto colore dal nodo passato che
     * ha come nome "Color", leggendo il valore esadecimale RGB.
     * @param node
     * @return Color
     */
    private Color getColorFromElement(Node node) {
        
        // Expects a Color child whose text is a hexadecimal RGB number, and returns null without
        // one. The text is parsed as a long and narrowed to int, and Color(int) keeps only the low
        // 24 bits and makes the color opaque. For example "FF0000" gives 16711680, pure red, while
        // "80FF0000" loses its leading byte. Text that is not hex throws NumberFormatException.
        String methodid = this.getClass().getName()+":getColorFromElement: ";
        Node element = getChildElement(node,"Color");
        
        if (element == null)
            return null;
            
        Long value = new Long(Long.parseLong(element.getFirstChild().getNodeValue(),16));
        Color color = new Color(value.intValue());
        
        return color;
    }
    
    /**
     * Recupera un valore di tipo double dal valore testuale
     * presente nell'elemento passato.
     * @param element
     * @return double
     */
    private double getDoubleFromTextElement(Node element) {
        
        // Receives the text node itself, not its element, which is why callers pass
        // getFirstChild(). Double.parseDouble ignores surrounding whitespace, so " 1.5 " parses,
        // while non-numeric text throws NumberFormatException.
        String methodid = this.getClass().getName()+":getDoubleFromTextElement: ";    
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+element);
        double value = Double.parseDouble(element.getNodeValue());
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+value);
    
        return value;
    }
    
    /**
     * Recupera i valori di un array di float
     * da un nodo xml.
     */
    private  float[] getFloatArrayFromElement(Node node) {
        
        // Reads a FloatArray child whose Size attribute fixes the array length and whose Value
        // children fill it in document order. Returns null if FloatArray is missing or if its
        // first child node is an element named null.
        String methodid = this.getClass().getName()+":getFloatArrayFromElement: ";
        Node element = getChildElement(node,"FloatArray");
        
        if (element == null)
            return null;
        
//      recupero il valore dell'attributo size
        NamedNodeMap namedNodeMap = element.getAttributes();
        // Size is fetched before the null-marker check but parsed only after it, so an array
        // marked null needs no Size attribute.
        Node size = namedNodeMap.getNamedItem("Size");
        
        NodeList nodes = element.getChildNodes();
        
        // The marker is recognised only as the very first child node, so nothing, not even
        // whitespace, may come before it.
        if (nodes.item(0).getNodeName().equals("null"))
                return null;
                
        int dim = Integer.parseInt(size.getNodeValue());
        // With Size 3 and two Value children the last slot stays 0.0; with four Value children the
        // fourth write throws ArrayIndexOutOfBoundsException.
        float[] floatArray = new float[dim];
        
        int j = 0;
        
        for (int i=0; i<nodes.getLength();i++) {
            
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("Value")) {
                floatArray[j] = getFloatFromTextElement(child.getFirstChild());
                j++;
            }
        }       
        
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+floatArray);
        return floatArray;
    }
   
    /**
     * Recupera un valore float dall'elemento passato
     * @param element
     * @return float
     */
    private float getFloatFromTextElement(Node element) {
        
        // Same contract as getDoubleFromTextElement: a text node goes in and Float.parseFloat
        // comes out, surrounding whitespace is ignored, and bad text throws NumberFormatException.
        String methodid = this.getClass().getName()+":getFloatFromTextElement: ";    
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+element);
        float value = Float.parseFloat(element.getNodeValue());
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+value);
    
        return value;
    }
   
    /**
     * Recupera il descrittore grafico di tipo <code>j3.util.rendering.GraphicDescriberArrowPolylineImpl</code>
     * @param nodes
     * @return GraphicDescriberArrowPolylineImpl
     */
    private  GraphicDescriberArrowPolylineImpl getGraphicDescriberArrowPolylineFromNodeList(NodeList nodes) {
        
        // Arrow polylines read only the three border settings; fill and icon tags are ignored
        // here, even though the point reader accepts them.
        GraphicDescriberArrowPolylineImpl gd = new GraphicDescriberArrowPolylineImpl();

        for (int i=0; i<nodes.getLength(); i++) {    
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("BorderColor")) {
                Color borderColor = getColorFromElement(child);
                gd.setBorderColor(borderColor);
            } else
            if (nodeName.equals("BorderEnabled")) {
                boolean borderEnabled = getBooleanFromElement(child);
                gd.setBorder(borderEnabled);
            } else
            if (nodeName.equals("BorderStroke")){
                BasicStroke borderStroke = getBasicStrokeFromElement(child);
                gd.setBorderStroke(borderStroke);
            }
        }
        return gd;
    }
  

    
    /**
     * Recupera un oggetto GraphicDescriber dal nodo specificato.
     * @param node
     * @return GraphicDescriber
     */
    private  GraphicDescriber getGraphicDescriberFromElement(Node node) {   
        // Expects the passed node to wrap a GraphicDescriber element. That element's Type
        // attribute picks one of four readers, each given the element's children. An unknown Type
        // returns null and a missing Type attribute throws NullPointerException. Callers such as
        // getRangeFromDirectElement pass a node that is already named GraphicDescriber, so the
        // document nests one GraphicDescriber inside another.
        String methodid = this.getClass().getName()+":getGraphicDescriberFromElement: ";    
        Node element = getChildElement(node,"GraphicDescriber");
        
        if (element == null)
                    return null;
                    
        NamedNodeMap namedNodeMap = element.getAttributes();
        Node type = namedNodeMap.getNamedItem("Type");
        String tipo = type.getNodeValue();
        NodeList childs = element.getChildNodes();
        
        if (tipo.equals("GraphicDescriberPoint"))
            return getGraphicDescriberPointFromNodeList(childs);
        else
        if (tipo.equals("GraphicDescriberPolygon"))
            return  getGraphicDescriberPolygonFromNodeList(childs);
        else
        if (tipo.equals("GraphicDescriberPolyline"))
            return getGraphicDescriberPolylineFromNodeList(childs);
        else
        if (tipo.equals("GraphicDescriberArrowPolyline"))
            return getGraphicDescriberArrowPolylineFromNodeList(childs);
            
        // Reached for any Type string other than the four exact, case-sensitive names.
        return null;
    }
    
    /**
     * Recupera il descrittore grafico di tipo <code>j3.util.rendering.GraphicDescriberPointImpl</code>
     * dai nodi passati.
     * @param nodes
     * @return GraphicDescriberPointImpl
     */
    private  GraphicDescriberPointImpl getGraphicDescriberPointFromNodeList(NodeList nodes) {
        
        // The point descriptor accepts the widest set of tags: border color, flag and stroke; fill
        // flag, paint and alpha; and a vectorial icon. Each wrapper tag is passed whole to a
        // reader that looks for its own typed child, except FillAlpha, whose text is parsed
        // directly.
        String methodid = this.getClass().getName()+":getGraphicDescriberPointFromNodeList: ";    
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+nodes);
        GraphicDescriberPointImpl gd = new GraphicDescriberPointImpl();

        for (int i=0; i<nodes.getLength(); i++) {    
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("BorderColor")) {
                Color borderColor = getColorFromElement(child);
                gd.setBorderColor(borderColor);
            } else
            if (nodeName.equals("BorderEnabled")) {
                boolean borderEnabled = getBooleanFromElement(child);
                gd.setBorder(borderEnabled);
            } else
            if (nodeName.equals("BorderStroke")){
                BasicStroke borderStroke = getBasicStrokeFromElement(child);
                gd.setBorderStroke(borderStroke);
            } else
            if (nodeName.equals("FillEnabled")) {
                boolean fillEnabled = getBooleanFromElement(child);
                gd.setFill(fillEnabled);
            } else
            if (nodeName.equals("FillPaint")) {
                // FillPaint may hold a ColorPaint, GradientPaint or GridPaint; when it holds none,
                // getPaintFromElement returns null and that null is stored as the fill paint.
                Paint fillPaint = getPaintFromElement(child);
                gd.setFillPaint(fillPaint);
            } else
            if (nodeName.equals("FillAlpha")) {
                float fillAlpha = getFloatFromTextElement(child.getFirstChild());
                gd.setFillAlpha(fillAlpha);
            } else
            if (nodeName.equals("VectorialIcon")) {
                // The VectorialIcon element itself is passed, and its element children name the
                // classes to instantiate.
                VectorialIcon vectorialIcon=getVectorialIconFromElement(child);
                gd.setVectorialIcon(vectorialIcon);
            }
        }
        return gd;
    }
    
    /**
     * Recupera un oggetto <code>j3.util.rendering.GraphicDescriberPolygonImpl</code> da un nodo xml.     
     * @param nodes
     * @return GraphicDescriberPolygonImpl
     */
    private  GraphicDescriberPolygonImpl getGraphicDescriberPolygonFromNodeList(NodeList nodes) {
       
        String methodid = this.getClass().getName()+":getGraphicDescriberPolygonFromNodeList: ";    
        // Works like the point reader but ignores the VectorialIcon tag.
        GraphicDescriberPolygonImpl gd = new GraphicDescriberPolygonImpl();

        for (int i=0; i<nodes.getLength(); i++) {    
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("BorderColor")) {
                Color borderColor = getColorFromElement(child);
                gd.setBorderColor(borderColor);
            } else
            if (nodeName.equals("BorderEnabled")) {
                boolean borderEnabled = getBooleanFromElement(child);
                gd.setBorder(borderEnabled);
            } else
            if (nodeName.equals("BorderStroke")){
                BasicStroke borderStroke = getBasicStrokeFromElement(child);
                gd.setBorderStroke(borderStroke);
            } else
            if (nodeName.equals("FillEnabled")) {
                boolean fillEnabled = getBooleanFromElement(child);
                gd.setFill(fillEnabled);
            } else
            if (nodeName.equals("FillPaint")) {
                Paint fillPaint = getPaintFromElement(child);
                gd.setFillPaint(fillPaint);
            } else
            if (nodeName.equals("FillAlpha")) {
                float fillAlpha = getFloatFromTextElement(child.getFirstChild());
                gd.setFillAlpha(fillAlpha);
            }
        }
        return gd;
    }
    
    
    /**
     * Recupera un oggetto <code>j3.util.rendering.GraphicDescriberPolylineImpl</code> a partire
     * da un'istanza xml.
     * @param nodes
     * @return GraphicDescriberPolylineImpl
     */
    private  GraphicDescriberPolylineImpl getGraphicDescriberPolylineFromNodeList(NodeList nodes) {
        
        String methodid = this.getClass().getName()+":getGraphicDescriberPolylineFromNodeList: ";    
        // Only the three border tags are read, so a polyline gets no fill settings from the
        // document.
        GraphicDescriberPolylineImpl gd = new GraphicDescriberPolylineImpl();

        for (int i=0; i<nodes.getLength(); i++) {    
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("BorderColor")) {
                Color borderColor = getColorFromElement(child);
                gd.setBorderColor(borderColor);
            } else
            if (nodeName.equals("BorderEnabled")) {
                boolean borderEnabled = getBooleanFromElement(child);
                gd.setBorder(borderEnabled);
            } else
            if (nodeName.equals("BorderStroke")){
                BasicStroke borderStroke = getBasicStrokeFromElement(child);
                gd.setBorderStroke(borderStroke);
            } 
        }
        return gd;
    }
    
    
    /**
     * Utilizzato dai metodi che recuperano l'elemento numerico <code>int</code>
     * @param element
     * @return int
     */
    private int getIntFromTextElement(Node element) {
        
        // Integer.parseInt does not trim, so unlike the float and double readers a value such as "
        // 3 " throws NumberFormatException; only optionally signed decimal digits are accepted.
        String methodid = this.getClass().getName()+":getIntFromTextElement: ";    
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+element);
        int value = Integer.parseInt(element.getNodeValue());
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+value);
        return value;
    }    
    
    /**
     * Recupera un oggetto di tipo <code>java.awt.Paint</code>
     * dal nodo passato.
     * @param node
     * @return Paint
     */
    private  Paint getPaintFromElement(Node node) {
        
        // Tries ColorPaint, then GradientPaint, then GridPaint, and the first one present wins, so
        // a node holding both ColorPaint and GridPaint yields only the color. Returns null when
        // none of them is present.
        String methodid = this.getClass().getName()+":getPaintFromElement: ";
        Node element = getChildElement(node,"ColorPaint");
        
        // ColorPaint wraps a Color child, so the ColorPaint element is what getColorFromElement
        // searches.
        if (element != null)
            return getColorFromElement(element);
            
        element = getChildElement(node,"GradientPaint");
        if (element != null) {
            
            Point2D firstPoint = null;
            Color firstColor = null;
            Point2D secondPoint = null;
            Color secondColor = null;
            // Cyclic defaults to true when no CyclicEnabled tag is given.
            boolean cyclicEnabled = true;
            
            NodeList nodes = element.getChildNodes();
            
            for (int i=0;i<nodes.getLength(); i++) {
                Node child = nodes.item(i);
                String nodeName = child.getNodeName();
            
                if (nodeName.equals("FirstColor"))
                    firstColor=getColorFromElement(child);
                else
                if (nodeName.equals("FirstPoint"))
                    firstPoint=getPointFromElement(child);
                else    
                if (nodeName.equals("SecondColor"))
                    secondColor=getColorFromElement(child);
                else
                if (nodeName.equals("SecondPoint"))
                    secondPoint=getPointFromElement(child);
                else
                if (nodeName.equals("CyclicEnabled"))
                    cyclicEnabled=getBooleanFromElement(child);
            }
            
            // GradientPaint throws NullPointerException if either point or either color is still
            // null, so all four tags are required; FirstPoint and SecondPoint each wrap a Point
            // element.
            GradientPaint gradientPaint = new GradientPaint(firstPoint, firstColor, secondPoint, secondColor, cyclicEnabled);
            return gradientPaint;
        }
        
        // Reached only when neither ColorPaint nor GradientPaint exists.
        element = getChildElement(node,"GridPaint");
        if (element == null)
            return null;
        
            //variabili necessarie alla costruzione del GridPaint        
            BasicStroke paintStroke=null;
            Color color=null;
            // Stroke and color stay null and angle and distance stay 0 unless their tags appear;
            // the values are passed unchanged to the GridPaint constructor.
            int angle = 0;
            int distance = 0;
            NodeList nodes = element.getChildNodes();
            
            for (int i=0; i<nodes.getLength(); i++) {
                Node child = nodes.item(i);
                String nodeName = child.getNodeName();
                if (nodeName.equals("PaintStroke"))
                    paintStroke=getBasicStrokeFromElement(child);
                else
                if (nodeName.equals("ColorPaint"))
                    color = getColorFromElement(child);
                else
                if (nodeName.equals("Angle"))
                    angle = getIntFromTextElement(child.getFirstChild());
                else
                if (nodeName.equals("Distance"))
                    distance = getIntFromTextElement(child.getFirstChild());
            }    
            GridPaint gridPaint = new GridPaint(paintStroke,color,angle,distance);
            return gridPaint;
    }
    
    
    /**
     * Recupera un punto dal nodo passato.
     * @param node
     * @return Point2D
     */
    private  Point2D getPointFromElement(Node node) {
        
        String methodid = this.getClass().getName()+":getPointFromElement: ";    
        // Reads X and Y from a Point child of the wrapper, each defaulting to 0.0 when its tag is
        // missing; returns null if there is no Point child.
        Node element = getChildElement(node,"Point");
        
        if (element == null)
            return null;
            
        double x=0, y=0;
            
        NodeList nodes = element.getChildNodes();
        
        for (int i=0; i<nodes.getLength(); i++) {
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("X")) {
                x = getDoubleFromTextElement(child.getFirstChild());
            } else
            if (nodeName.equals("Y")) {
                y = getDoubleFromTextElement(child.getFirstChild());
            }
        }
        
        Point2D point = new Point2D.Double(x,y);
        
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+point);
        return point;
    }
    
    /**
     * Retrieve the vector  of <code>Range</code> from the node.
     * 
     * @param node
     * @return Range[]
     */
    private  Range[] getRangeArrayFromElement(Node node) {
        
        // Mirrors getFloatArrayFromElement: Size fixes the length, Range children fill it in
        // order, a first child named null returns null, surplus Range children overflow the array,
        // and missing ones leave null slots.
        String methodid = this.getClass().getName()+":getRangeArrayFromElement: ";
        Node element = getChildElement(node,"RangeArray");
        
        if (element == null)
            return null;
        
//      recupero il valore dell'attributo size
        NamedNodeMap namedNodeMap = element.getAttributes();
        Node size = namedNodeMap.getNamedItem("Size");
        
        NodeList nodes = element.getChildNodes();
        
        if (nodes.item(0).getNodeName().equals("null"))
                return null;
                
        int dim = Integer.parseInt(size.getNodeValue());
        Range[] ranges = new  Range[dim];
        
        int j = 0;
        
        for (int i=0; i<nodes.getLength();i++) {
            
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("Range")) {
                // Each Range element is passed directly rather than as a wrapper, which is why the
                // direct-element reader is used.
                ranges[j] = getRangeFromDirectElement(child);
                j++;
            }
        }       
        
        return ranges;
    }
    
    /**
     * Get a <code>Range</code> object based on the state stored
     * in the children nodes of the <code>element</code> node.
     * 
     * @param element
     * @return Range
     */
    private Range getRangeFromDirectElement(Node element) {
        
        // Dispatches the Range element's own children by name; any of the three parts that is
        // absent reaches the Range constructor as null.
        String methodid = this.getClass().getName()+":getRangeFromDirectElement: ";
        
        ScaleValueField scaleValueField = null;
        GraphicDescriber graphicDescriber = null;
        ScaleLabel scaleLabel = null;
        
        NodeList nodes = element.getChildNodes();
        
        for (int i=0; i<nodes.getLength(); i++) {
            
            Node child = nodes.item(i);
            String nodeName = child.getNodeName();
            
            if (nodeName.equals("ScaleValueField")) {
                // ScaleValueField and ScaleLabel nodes are wrappers that are searched for
                // ScaleValue and ScaleFormat children.
                scaleValueField = getScaleValueFieldFromElement(child);
            } else
            if (nodeName.equals("GraphicDescriber")) {
                // The outer GraphicDescriber node is passed, so the actual descriptor must be a
                // nested GraphicDescriber with a Type attribute.
                graphicDescriber = getGraphicDescriberFromElement(child);
            } else
            if (nodeName.equals("ScaleLabel")) {
                scaleLabel = getScaleLabelFromElement(child);
            }
            
        }
        
        Range range = new Range(graphicDescriber, scaleLabel, scaleValueField);
        
        return range;
    }
    
    
    
    /**
     * Recupera un oggetto regola in base all'elemento passato.
     * @param rootXml 
     * @return <code>InnerScale</code>
     * 
     */
    private InnerScale getScaleFromElement(Element rootXml) {
        // A root with any other name returns null, which the public readers pass on exactly as
        // they do a parse failure.
        String methodid = this.getClass().getName()+":getScaleFromElement: ";
        if (!rootXml.getNodeName().equals("InnerScale"))
             return null;  
        
        // Absent children leave the descriptors and ranges null and both flags false; every value,
        // null or not, is still pushed into the new InnerScale below.
        GraphicDescriber outOfRangeGraphicDescriber = null;
        GraphicDescriber missingValueGraphicDescriber = null;
        Range[] ranges = null;
        boolean showOutOfRangeValue = false;
        boolean showMissingValue = false;
        
        // Variable to hold root childrens
        NodeList childNodes = rootXml.getChildNodes();
        
        for (int i=0; i<childNodes.getLength();i++) {
            
            Node childNode = childNodes.item(i);            
            String nodeName = childNode.getNodeName();
            // The tag names at this level begin with a lower-case letter, unlike the capitalised
            // tags inside ranges and descriptors, and matching is exact. The two descriptor tags
            // are wrappers that must contain a GraphicDescriber element.
            if (nodeName.equals("outOfRangeGraphicDescriber")) {
                outOfRangeGraphicDescriber = getGraphicDescriberFromElement(childNode);
            } else
            if (nodeName.equals("missingValueGraphicDescriber")) {
                missingValueGraphicDescriber = getGraphicDescriberFromElement(childNode);
            } else
            if (nodeName.equals("ranges")) {
                ranges = getRangeArrayFromElement(childNode);
            } else
            if (nodeName.equals("showOutOfRangeValue")) {
                showOutOfRangeValue = getBooleanFromElement(childNode);
            } else
            if (nodeName.equals("showMissingValue")) {
                showMissingValue = getBooleanFromElement(childNode);
            }                
        }
        
        InnerScale innerScale = new InnerScale();
        innerScale.setMissingValueGraphicDescriber(missingValueGraphicDescriber);
        innerScale.setOutOfRangeGraphicDescriber(outOfRangeGraphicDescriber);
        innerScale.setRanges(ranges);
        innerScale.setShowMissingValue(showMissingValue);
        innerScale.setShowOutOfRangeValue(showOutOfRangeValue);
        return innerScale;
        
    }
    
        
    /**
     * Recupero  la definizione della scala dall'url passato
     * @param url
     * @return InnerScale
     */
    public InnerScale getScaleFromUrl(String url) {
        
        // Parses the document at the given URI string and converts its root. Any exception,
        // whether from feature setup, fetching, parsing or the conversion readers, is logged at
        // ERROR, printed and turned into a null result.
        String methodid = this.getClass().getName()+":getScaleFromUrl: ";
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"Leggo la scala dall'url: "+ url);
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactoryImpl.newInstance();
        InnerScale scale=null;
        try {
          // entita' esterne disabilitate
          docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          // load-external-dtd is a Xerces feature; turning it off stops the non-validating parser
          // from fetching the DTD named in a DOCTYPE.
          docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
          // parse(String) takes a URI; getScaleFromXmlFile is the variant for file system paths.
          Document doc = docBuilder.parse(url);
          
          
          scale = getScaleFromElement(doc.getDocumentElement());
    
        }
        catch (Exception excp) {
          Logger.getLogger("j3.util.data").log(Priority.ERROR, methodid+"Exception "+excp);
          excp.printStackTrace();
          scale = null;
        }
        
        return scale;
        
    }
        
    /**
     * Recupero  la definizione della scala dal file passato
     * @param file
     * @return InnerScale
     */
    public InnerScale getScaleFromXmlFile(String file) {
        
        // Follows the same pipeline as getScaleFromUrl, but the argument is a file system path
        // wrapped in a File, so a relative path resolves against the working directory.
        String methodid = this.getClass().getName()+":getScaleFromXmlFile: ";
        
        File xml = new File(file);
        
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"Leggo la scala dal file "+ xml);
        
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactoryImpl.newInstance();
        
        InnerScale scale=null;
        
        try {
          // entita' esterne disabilitate
          docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
          Document doc = docBuilder.parse(xml);
          scale = getScaleFromElement(doc.getDocumentElement());
        }
        catch (Exception excp) {
          Logger.getLogger("j3.util.data").log(Priority.ERROR, methodid+"Exception "+excp);
          excp.printStackTrace();
          scale = null;
        }
        
        return scale;
        
    }
   
    /**
     * Get a <code>ScaleLabel</code> from the state stored in the
     * supplied <code>node</code>.
     * @param node
     * @return ScaleLabel
     */
    private  ScaleLabel getScaleLabelFromElement(Node node) {
        
        // Reads the label text from the ScaleValue child and an optional format from ScaleFormat,
        // and ScaleValue must be present. Without ScaleFormat the constructor taking a boolean is
        // called with false; otherwise the value and format strings are passed together.
        String methodid = this.getClass().getName()+":getScaleLabelFromElement: ";
        
        Node scaleValueElement = getChildElement(node,"ScaleValue");
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+scaleValueElement);
        Node scaleFormatElement = getChildElement(node,"ScaleFormat");
        // An empty element such as <ScaleValue/> has no text child, so it yields a label with
        // empty text before getNodeValue is ever called.
        if (scaleValueElement.getFirstChild() == null)
            return new ScaleLabel("",false);
        String value = scaleValueElement.getFirstChild().getNodeValue();
        if (scaleFormatElement == null) {
            ScaleLabel scaleLabel = new ScaleLabel(value,false);
            return scaleLabel;
        }
        // A ScaleFormat that is present must contain text, because its first child is read without
        // a check.
        String format = scaleFormatElement.getFirstChild().getNodeValue();
        
        ScaleLabel scaleLabel = new ScaleLabel(value,format);
        return scaleLabel;
    }    
    
    /**
     * Recover a <code>ScaleValueField</code> using the state stored in <code>node</code>
     * @param node
     * @return ScaleValueField
     */
    private  ScaleValueField getScaleValueFieldFromElement(Node node) {
        
        String methodid = this.getClass().getName()+":getScaleValueFieldFromElement: ";
        
        // Only the ScaleValue text is stored, as the unformatted value. Unlike
        // getScaleLabelFromElement there is no branch for an empty element, so ScaleValue must
        // contain text.
        Node scaleValueElement = getChildElement(node,"ScaleValue");
        String value = scaleValueElement.getFirstChild().getNodeValue();
        
        Node scaleFormatElement = getChildElement(node,"ScaleFormat");
        
        ScaleValueField scaleValueField = new ScaleValueField();
        scaleValueField.setUnformattedValue(value);
        
        return scaleValueField;
    }
    
    /**
     * Recupera un descrittore vettoriale a partire da un nodo xml.
     * @param element
     * @return VectorialIcon
     */
    private VectorialIcon getVectorialIconFromElement(Node element) {
        
        // Each element child of the icon node is treated as a fully qualified class name: the
        // class is loaded by reflection, created through its no-argument constructor, cast to
        // VectorialIcon and given the integer from its IconSize child. With several element
        // children the last one wins, and with none the result is null.
        String methodid = this.getClass().getName()+":getVectorialIconFromElement: ";
        
        VectorialIcon vectorialIcon=null;
        
        
        NodeList nodes =element.getChildNodes();
        
        // Any Throwable in the loop, such as an unknown class, a failed cast, a missing IconSize
        // or bad size text, abandons the whole loop and returns IconIndex.getIcon() instead.
        try {
        for (int i=0; i<nodes.getLength();i++) {
            Node child = nodes.item(i);
            // The instanceof test skips the whitespace text nodes between tags.
            if (child instanceof Element) {
                String nodeName =  child.getNodeName();
                Node size = getChildElement(child,"IconSize").getFirstChild();
                // Class.forName with one argument uses this class's loader, so the icon class must
                // be visible from it.
                vectorialIcon = (VectorialIcon)Class.forName(nodeName).newInstance();
                vectorialIcon.setIconSize(getIntFromTextElement(size));
            }
        }    
        } catch(Throwable excp) {
            excp.printStackTrace();
            return IconIndex.getIcon();
            
        }
        Logger.getLogger("j3.util.data").log(Priority.DEBUG, methodid+"valore = "+vectorialIcon);
        
        return vectorialIcon;
    }
  }
