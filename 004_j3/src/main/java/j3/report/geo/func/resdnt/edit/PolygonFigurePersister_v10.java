/*
 * Saves a PolygonFigure to a DOM "figure" element and rebuilds a figure from such an element.
 * buildXmlElement writes the geosystem, the text-visibility flag, the text as one "line" child per
 * line, the graphic describer's element, and the vertices as two star-separated attributes "x" and
 * "y". restore reads the same data back and returns null when a required attribute or child is
 * missing, or when the coordinate counts differ. buildXmlElement needs the figure given to the
 * constructor, and restore replaces the held figure with the one it builds.
 */
package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Polygon2D;

import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;

import java.awt.geom.PathIterator;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PolygonFigurePersister_v10 implements FigurePersister{

/**
 * Figure being saved; restore overwrites it with each figure it builds.
 */
private PolygonFigure figure;


public PolygonFigurePersister_v10(PolygonFigure figure){
	this.figure = null;
	this.figure = figure;
}

/**
 * Holds no figure, so such an instance only serves restore or restoreFigure, because
 * buildXmlElement reads the figure's fields.
 */
public PolygonFigurePersister_v10() {
        this.figure = null;
}


public Element buildXmlElement(Document doc){
	Element root = doc.createElement("figure");
	Attr clsn = doc.createAttribute("classname");
	// Records the persister's class name, not the figure's.
	clsn.setNodeValue(this.getClass().getName());
	root.setAttributeNode(clsn);
        Attr att = doc.createAttribute("geosystem");
	att.setNodeValue(figure.geoSystem);
	root.setAttributeNode(att);
        att = doc.createAttribute("isshowtext");
	att.setNodeValue(String.valueOf(figure.isShowText));
	root.setAttributeNode(att);
	Element line = null;
	Element text = doc.createElement("text");
	// Empty lines are kept as well, so consecutive and trailing newlines are preserved on save.
	String[] lines = figure.text.split("\n", -1);
	for (int i = 0; i < lines.length; i++){
		line = doc.createElement("line");
	          att = doc.createAttribute("value");
		att.setNodeValue(lines[i]);
		line.setAttributeNode(att);
		text.appendChild(line);
	}
	root.appendChild(text);
	// restore later looks among the figure's children for a "graphicdescriber" element with a
	// "classname" attribute.
	root.appendChild(figure.gDesc.getPersister().buildXmlElement(doc));
	double[] coor = new double[2];
	StringBuffer x = new StringBuffer();
	StringBuffer y = new StringBuffer();
	PathIterator phi;
        //заменяем трансформацию на единичную, чтобы сохранялись истинные координаты полигона
        TransformExt bckTransform = figure.polygon.getTransform();

        figure.polygon.setTransform(null);
	phi = figure.polygon.getPathIterator(null);
	while(!phi.isDone()){
		// The iterator ends the vertices with a CLOSE or a MOVETO marker that repeats the last
		// vertex: only the vertices are stored.
		int seg = phi.currentSegment(coor);
		// The x.length() check lets the opening MOVETO, which carries the first vertex, through; a
		// later one ends the loop. Vertices (0,0), (1,0), (1,1) give x="0.0*1.0*1.0*" and
		// y="0.0*0.0*1.0*".
		if (seg == PathIterator.SEG_CLOSE || (seg == PathIterator.SEG_MOVETO && x.length() > 0)) break;
		x = x.append(coor[0]);
		x = x.append('*');
		y = y.append(coor[1]);
		y = y.append('*');
		phi.next();
	}
        //возвращаем бывшую геотрансформацию
        figure.polygon.setTransform(bckTransform);

	att = doc.createAttribute("x");
	att.setNodeValue(x.toString());
	root.setAttributeNode(att);
	att = doc.createAttribute("y");
	att.setNodeValue(y.toString());
	root.setAttributeNode(att);

	return root;
}

public Object restore(Element elem){
	Attr att = elem.getAttributeNode("x");
	if (att == null)
                return null;
        String x = att.getNodeValue();
	att = elem.getAttributeNode("y");
	if (att == null)
                return null;
        String y = att.getNodeValue();
	// StringTokenizer drops the empty piece after the trailing star, so "0.0*1.0*" yields two
	// tokens.
	StringTokenizer stkx = new StringTokenizer(x,"*");
	StringTokenizer stky = new StringTokenizer(y,"*");
	int xl = stkx.countTokens();
	int yl = stky.countTokens();
	// Unequal counts would pair x and y values wrongly, so nothing is restored.
	if (xl != yl){
		return null;
	}
	double[] xp = new double[xl];
	double[] yp = new double[yl];
	int xi=0;
	while(stkx.hasMoreTokens()){
		xp[xi] = Double.parseDouble(stkx.nextToken());
		xi = xi + 1;
	}
	int yi=0;
	while(stky.hasMoreTokens()){
		yp[yi] = Double.parseDouble(stky.nextToken());
		yi = yi + 1;
	}
	Polygon2D polygon = new Polygon2D.Double(xp, yp, xp.length, false);
	// The field now holds the new figure, so if a later check returns null, this persister keeps
	// the partly restored figure.
	figure = new PolygonFigure(polygon);
        att = elem.getAttributeNode("geosystem");
        if (att==null) return null;
        figure.setGeoSystem(att.getNodeValue());

        att = elem.getAttributeNode("isshowtext");
	if (att == null) return null;
        figure.showText(Boolean.valueOf(att.getNodeValue()).booleanValue());
	Element txt = null;
	NodeList nl = elem.getChildNodes();
	// If several "text" children exist, the last one wins.
	for ( int i=0; i<nl.getLength(); i++){
		if (nl.item(i).getNodeName().equals("text")){
			txt = (Element) nl.item(i);
		}
	}
	if (txt == null) return null;
	String text = "";
	nl = XmlUtils.getChildElementsByTagName(txt,"line");
        if (nl.getLength() != 0){
	// Every line but the last is followed by a newline, undoing the split on save: lines "a", "",
	// "b" give "a\n\nb".
	for ( int i=0; i<nl.getLength()-1; i++){
		att = ((Element) nl.item(i)).getAttributeNode("value");
		if (att == null) return null;
		text = text + att.getNodeValue() + "\n";
	}
	att = ((Element) nl.item(nl.getLength()-1)).getAttributeNode("value");
        if (att == null) return null;
	text = text + att.getNodeValue();
	figure.setText(text);}
        else {
            figure.setText("");
        }
	GraphicDescriber gDesc;
	GraphicDescriberPersister gdP;

        gdP = null;
        try{
          String gdName = ((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0)).getAttributeNode("classname").getNodeValue();
          // The describer persister class is loaded without being initialised and must implement
          // GraphicDescriberPersister before its no-argument constructor is used.
          Class gdClass = Class.forName(gdName, false, PolygonFigurePersister_v10.class.getClassLoader());
          if (!GraphicDescriberPersister.class.isAssignableFrom(gdClass)) return null;
          gdP = (GraphicDescriberPersister) gdClass.newInstance();
        }
        catch (Throwable t) { return null;}

        // The same first "graphicdescriber" child is handed to the loaded persister.
        gDesc = gdP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0));
	if (gDesc == null) return null;
	figure.gDesc = gDesc;
	return figure;
}

public Figure restoreFigure(Element elem){
	// Gives null whenever restore does.
	return (Figure) restore(elem);
}

}
