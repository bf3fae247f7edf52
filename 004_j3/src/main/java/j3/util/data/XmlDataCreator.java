/*
 * Builds a DOM tree that describes an InnerScale and writes it to an ISO-8859-1 XML file. The tree
 * holds the scale's out-of-range and missing-value graphic describers, its ranges with their value
 * fields, describers and labels, and two show flags. createXmlScaleElement must run first, because
 * it replaces the shared doc field with a fresh Document and every private builder creates its
 * nodes from that doc. The builders nest: innerScaleElement calls rangeArrayNode and
 * graphicDescriberElement, which call the paint, stroke, color, point and icon builders, and each
 * returns a detached element for its caller to append. writeDoc then serializes the root attached
 * by the latest createXmlScaleElement call.
 */
package j3.util.data;

import com.fennovik.awt.GridPaint;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberArrowPolyline;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.rendering.VectorialIcon;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.ScaleLabel;
import j3.util.ui.scale.ScaleValueField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * <p>Description: XmlDataCreator builds an xml document from a scale and
 * writes it to an xml file.</p>
 */
public class XmlDataCreator {
    /**
     * Replaced on each createXmlScaleElement call; every node must be created from it, since DOM
     * nodes can only be appended inside their owner document.
     */
    private Document doc;
    private DocumentBuilder docBuilder;

    /**
     * On failure this only logs and prints the stack trace, so docBuilder stays null and the first
     * createXmlScaleElement call throws NullPointerException.
     */
    public XmlDataCreator() {
        String methodid = getClass().getName() + ": ";
        DocumentBuilderFactory docBuilderFactory;
        docBuilderFactory = DocumentBuilderFactoryImpl.newInstance();
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (Exception excp) {
            Logger.getLogger("j3.util.data").log(Priority.ERROR,
                methodid + "Exception " + excp);
            excp.printStackTrace();
        }
    }

    /**
     * Makes an existing node, usually one from another builder here, the only child of a new
     * element, giving name-tagged nesting such as BorderColor containing Color.
     */
    private Element newElement(String elementName, Node value) {
        Element element = doc.createElement(elementName);
        element.appendChild(value);
        return element;
    }

    /**
     * Text variant: the new element holds a single text node with the given value.
     */
    private Element newElement(String elementName, String value) {
        Element element = doc.createElement(elementName);
        Text textValue = doc.createTextNode(value);
        element.appendChild(textValue);
        return element;
    }

    /**
     * Writes all six BasicStroke properties as child elements in a fixed order. Cap and join are
     * the raw BasicStroke int constants, so a CAP_ROUND stroke is written as cap 1 and a
     * JOIN_BEVEL stroke as join 2.
     */
    private Element strokeElement(BasicStroke basicStroke) {
        Element width = newElement("width",
            String.valueOf(basicStroke.getLineWidth()));
        Element cap = newElement("cap", String.valueOf(basicStroke.getEndCap()));
        Element join = newElement("join",
            String.valueOf(basicStroke.getLineJoin()));
        Element miterlimit = newElement("miterlimit",
            String.valueOf(basicStroke.getMiterLimit()));
        Element dash = newElement("dash",
            floatArrayNode(basicStroke.getDashArray()));
        Element dashphase = newElement("dashphase",
            String.valueOf(basicStroke.getDashPhase()));
        Element basicStrokeElement = doc.createElement("BasicStroke");
        basicStrokeElement.appendChild(width);
        basicStrokeElement.appendChild(cap);
        basicStrokeElement.appendChild(join);
        basicStrokeElement.appendChild(miterlimit);
        basicStrokeElement.appendChild(dash);
        basicStrokeElement.appendChild(dashphase);
        return basicStrokeElement;
    }

    private Element colorElement(Color color) {
        Element colorElement = newElement("Color", colorHex(color));
        return colorElement;
    }

    /**
     * For a null array, which is what BasicStroke reports for an undashed line, this returns a
     * text node "null" rather than an element. Otherwise it returns a FloatArray whose Size
     * attribute holds the length; for example, {4f, 2f} yields Size 2 with Value children 4.0 and
     * 2.0.
     */
    private Node floatArrayNode(float[] floatArray) {
        if (floatArray == null) {
            return doc.createTextNode("null");
        }
        Element floatArrayElement = doc.createElement("FloatArray");
        Attr dim = doc.createAttribute("Size");
        dim.setValue(String.valueOf(floatArray.length));
        floatArrayElement.setAttributeNode(dim);
        for (int i = 0; i < floatArray.length; i++) {
            Element value = newElement("Value", String.valueOf(floatArray[i]));
            floatArrayElement.appendChild(value);
        }

        return floatArrayElement;
    }

    /**
     * The instanceof checks are separate ifs rather than else-ifs. An object matching several
     * types therefore gets the children of every match and the Type of the last one, while an
     * object matching none gets only the Type attribute with no value set.
     */
    private Element graphicDescriberElement(GraphicDescriber gd) {
        Element graphicDescriber = doc.createElement("GraphicDescriber");
        Attr graphicDescriberType = doc.createAttribute("Type");
        graphicDescriber.setAttributeNode(graphicDescriberType);
        if (gd instanceof GraphicDescriberPolyline) {
            GraphicDescriberPolyline gdPolyline = (GraphicDescriberPolyline) gd;
            graphicDescriberType.setValue("GraphicDescriberPolyline");
            Element borderEnabled = newElement("BorderEnabled",
                String.valueOf(gdPolyline.isBorder()));
            Element borderColor = newElement("BorderColor",
                colorElement(gdPolyline.getBorderColor()));
            // The cast requires the border stroke to be a BasicStroke; any other Stroke throws
            // ClassCastException.
            Element borderStroke = newElement("BorderStroke",
                strokeElement((BasicStroke) gdPolyline.getBorderStroke()));
            graphicDescriber.appendChild(borderEnabled);
            graphicDescriber.appendChild(borderColor);
            graphicDescriber.appendChild(borderStroke);
        }
        if (gd instanceof GraphicDescriberArrowPolyline) {
            GraphicDescriberArrowPolyline gdPolyline = (
                GraphicDescriberArrowPolyline) gd;
            graphicDescriberType.setValue("GraphicDescriberArrowPolyline");
            Element borderEnabled = newElement("BorderEnabled",
                String.valueOf(gdPolyline.isBorder()));
            Element borderColor = newElement("BorderColor",
                colorElement(gdPolyline.getBorderColor()));
            Element borderStroke = newElement("BorderStroke",
                strokeElement((BasicStroke) gdPolyline.getBorderStroke()));
            graphicDescriber.appendChild(borderEnabled);
            graphicDescriber.appendChild(borderColor);
            graphicDescriber.appendChild(borderStroke);
        }
        if (gd instanceof GraphicDescriberPolygon) {
            GraphicDescriberPolygon gdPolygon = (GraphicDescriberPolygon) gd;
            graphicDescriberType.setValue("GraphicDescriberPolygon");
            Element fillEnabled = newElement("FillEnabled",
                String.valueOf(gdPolygon.isFill()));
            Element fillPaint = newElement("FillPaint",
                paintElement(gdPolygon.getFillPaint()));
            Element fillAlpha = newElement("FillAlpha",
                String.valueOf(gdPolygon.getFillAlpha()));
            graphicDescriber.appendChild(fillEnabled);
            graphicDescriber.appendChild(fillPaint);
            graphicDescriber.appendChild(fillAlpha);
        }
        // For points, only the icon's class and size are recorded, through vectorialIconElement.
        if (gd instanceof GraphicDescriberPoint) {
            GraphicDescriberPoint gdPoint = (GraphicDescriberPoint) gd;
            graphicDescriberType.setValue("GraphicDescriberPoint");
            Element vectorialIcon = newElement("VectorialIcon",
                vectorialIconElement(gdPoint.getVectorialIcon()));
            graphicDescriber.appendChild(vectorialIcon);
        }

        return graphicDescriber;
    }

    /**
     * Dispatches on the runtime class of the paint. Color, GradientPaint and GridPaint each
     * produce an element, while any other paint, TexturePaint included, yields null.
     */
    private Element paintElement(Paint paint) {
        if (paint instanceof Color) {
            Element color = newElement("ColorPaint",
                colorElement((Color) paint));
            return color;
        }
        // Colors and points are written in the order first color, first point, second color,
        // second point, followed by the cyclic flag.
        if (paint instanceof GradientPaint) {
            Element firstColor = newElement("FirstColor",
                colorElement(((GradientPaint) paint).getColor1()));
            Element firstPoint = newElement("FirstPoint",
                pointElement(((GradientPaint) paint).getPoint1()));
            Element secondColor = newElement("SecondColor",
                colorElement(((GradientPaint) paint).getColor2()));
            Element secondPoint = newElement("SecondPoint",
                pointElement(((GradientPaint) paint).getPoint2()));
            Element cyclicEnabled = newElement("CyclicEnabled",
                String.valueOf(((GradientPaint) paint).isCyclic()));
            Element gradient = doc.createElement("GradientPaint");
            gradient.appendChild(firstColor);
            gradient.appendChild(firstPoint);
            gradient.appendChild(secondColor);
            gradient.appendChild(secondPoint);
            gradient.appendChild(cyclicEnabled);
            return gradient;
        }
        if (paint instanceof GridPaint) {
            Element basicStroke = newElement("PaintStroke",
                strokeElement(((GridPaint) paint).getStroke()));
            Element color = newElement("ColorPaint",
                colorElement(((GridPaint) paint).getColor()));
            Element angle = newElement("Angle",
                String.valueOf(((GridPaint) paint).getAngle()));
            Element distance = newElement("Distance",
                String.valueOf(((GridPaint) paint).getDistance()));
            Element grid = doc.createElement("GridPaint");
            grid.appendChild(basicStroke);
            grid.appendChild(color);
            grid.appendChild(angle);
            grid.appendChild(distance);
            return grid;
        }
        if (paint instanceof TexturePaint) {
        }
        return null;
    }

    /**
     * Coordinates are written as doubles, so the point (10, 5.5) gives X 10.0 and Y 5.5.
     */
    private Element pointElement(Point2D point) {
        Element x = newElement("X", String.valueOf(point.getX()));
        Element y = newElement("Y", String.valueOf(point.getY()));
        Element pointElement = doc.createElement("Point");
        pointElement.appendChild(x);
        pointElement.appendChild(y);
        return pointElement;
    }

    /**
     * Uses the same null convention as floatArrayNode. Each Range becomes a Range element holding
     * its value field, describer and label in that order. An empty array gives RangeArray Size 0
     * with no children, and a null entry throws NullPointerException.
     */
    private Node rangeArrayNode(Range[] range) {
        if (range == null) {
            return doc.createTextNode("null");
        }
        Element rangeArrayElement = doc.createElement("RangeArray");
        Attr dim = doc.createAttribute("Size");
        dim.setValue(String.valueOf(range.length));
        rangeArrayElement.setAttributeNode(dim);
        for (int i = 0; i < range.length; i++) {
            Element scaleValueField = scaleValueFieldElement(range[i].
                getScaleValueField());
            // The describer element is itself named GraphicDescriber, so wrapping it yields a
            // GraphicDescriber nested inside a GraphicDescriber.
            Element graphicDescriber = newElement("GraphicDescriber",
                graphicDescriberElement(range[i].getGraphicDescriber()));
            Node label = scaleLabelNode(range[i].getLabel());
            Element rangeElement = doc.createElement("Range");
            rangeElement.appendChild(scaleValueField);
            rangeElement.appendChild(graphicDescriber);
            rangeElement.appendChild(label);
            rangeArrayElement.appendChild(rangeElement);
        }
        return rangeArrayElement;
    }

    /**
     * Children are appended in a fixed order: both describers, the ranges, then the two show
     * flags.
     */
    private Element innerScaleElement(InnerScale scale) {
        Element root = doc.createElement("InnerScale");

        Element outOfRangeGraphicDescriber = newElement(
            "outOfRangeGraphicDescriber",
            graphicDescriberElement(scale.getOutOfRangeGraphicDescriber()));
        Element missingValueGraphicDescriber = newElement(
            "missingValueGraphicDescriber",
            graphicDescriberElement(scale.getPrivateMissingValueGraphicDescriber()));
        Element ranges = newElement("ranges", rangeArrayNode(scale.getRanges()));
        Element showOutOfRangeValue = newElement("showOutOfRangeValue",
            String.valueOf(scale.isShowOutOfRangeValue()));
        Element showMissingValue = newElement("showMissingValue",
            String.valueOf(scale.isShowMissingValue()));

        root.appendChild(outOfRangeGraphicDescriber);
        root.appendChild(missingValueGraphicDescriber);
        root.appendChild(ranges);
        root.appendChild(showOutOfRangeValue);
        root.appendChild(showMissingValue);

        return root;
    }

    /**
     * ScaleFormat is added only when isAutoSetted is true, and it then comes before ScaleValue.
     * ScaleValue is always written.
     */
    private Node scaleLabelNode(ScaleLabel scaleLabel) {
        Element scaleLabelElement = doc.createElement("ScaleLabel");
        if (scaleLabel.isAutoSetted()) {
            Element scaleFormat = newElement("ScaleFormat",
                scaleLabel.getCurrentPattern());
            scaleLabelElement.appendChild(scaleFormat);
        }
        Element scaleValue = newElement("ScaleValue", scaleLabel.getLabel());
        scaleLabelElement.appendChild(scaleValue);
        return scaleLabelElement;
    }

    /**
     * Stores the unformatted value together with the default pattern, so the value and its
     * formatting are kept apart.
     */
    private Element scaleValueFieldElement(ScaleValueField scaleValueField) {
        Element scaleValueFieldElement = doc.createElement("ScaleValueField");
        Element scaleValue = newElement("ScaleValue",
            scaleValueField.getUnformattedValue());
        Element scaleFormat = newElement("ScaleFormat",
            scaleValueField.getDefaultPattern());
        scaleValueFieldElement.appendChild(scaleValue);
        scaleValueFieldElement.appendChild(scaleFormat);
        return scaleValueFieldElement;
    }

    /**
     * The element is named after the icon's fully qualified runtime class name. Icon subclasses
     * are therefore told apart by tag name, not by a Type attribute as describers are.
     */
    private Element vectorialIconElement(VectorialIcon vectorialIcon) {
        Element iconSize = newElement("IconSize",
            String.valueOf(vectorialIcon.getIconSize()));
        Element vectorialIconElement = doc.createElement(vectorialIcon.getClass().
            getName());
        vectorialIconElement.appendChild(iconSize);
        return vectorialIconElement;
    }

    /**
     * Each call discards the previous document. With a null scale the new document stays empty and
     * null is returned, so writeDoc then has no root element to serialize.
     */
    public Element createXmlScaleElement(InnerScale scale) {
        String methodid = getClass().getName() + ":createXmlFromScale: ";
        doc = docBuilder.newDocument();
        if (scale == null) {
            return null;
        }

        Element root = innerScaleElement(scale);

        // The Version attribute is added to the root after the whole subtree has been built, and
        // the root is then attached as the document element.
        Attr v = doc.createAttribute("Version");
        v.setValue("1.0");
        root.setAttributeNode(v);
        doc.appendChild(root);
        return root;
    }

    /**
     * Integer.toHexString of the packed ARGB value, alpha included: opaque red becomes ffff0000.
     * Leading zeros are dropped, so a fully transparent color comes out shorter than eight digits.
     */
    private String colorHex(Color color) {
        return Integer.toHexString(color.getRGB());
    }

    /**
     * Appends a text node created from doc to the given element.
     */
    private void appendText(Element element, String value) {
        Text textValue = doc.createTextNode(value);
        element.appendChild(textValue);
    }

    /**
     * Returns true only when the root element was serialized and the PrintWriter reported no
     * error. Any exception, including a NullPointerException when createXmlScaleElement has not
     * run, is logged and turned into false. The target file is truncated rather than appended to.
     */
    public boolean writeDoc(String outputXmlFile) {
        String methodid = getClass().getName() + ":writeDoc: ";
        Writer fw = null;
        try {
            fw = new OutputStreamWriter(
                new FileOutputStream(outputXmlFile, false), "ISO-8859-1");
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter xmlWriter = new PrintWriter(bw);
            // The third argument turns on indenting; setIndent then sets one space per nesting
            // level.
            OutputFormat outf = new OutputFormat("XML", "ISO-8859-1", true);
            outf.setIndent(1);
            outf.setIndenting(true);
            XMLSerializer serializer = new XMLSerializer(xmlWriter, outf);
            serializer.asDOMSerializer();
            serializer.serialize(doc.getDocumentElement());
            // PrintWriter swallows IOExceptions; checkError flushes and reports them, so this is
            // the only way a failed write reaches the catch block.
            if (xmlWriter.checkError()) {
                throw new IOException("Error writing " + outputXmlFile);
            }
            // Closing the PrintWriter also closes bw and fw, so the later closes have no further
            // effect.
            xmlWriter.close();
            bw.close();
            fw.close();
            return true;
        } catch (Exception excp) {
            Logger.getLogger("j3.util.data").log(Priority.ERROR,
                methodid + "Exception " + excp);
            excp.printStackTrace();
            return false;
        } finally {
            // Runs on both paths and closes the file stream if an exception left it open. A
            // failure in this close is ignored so that the result already chosen stands.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
