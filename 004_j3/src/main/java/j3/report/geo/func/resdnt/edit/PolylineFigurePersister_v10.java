/*
 * Writes a PolylineFigure to a DOM "figure" element and reads one back. On save, the geosystem,
 * show-text flag, text lines, graphic describer element and the raw vertex coordinates go into
 * attributes and children. The coordinates are taken with the polyline's transform removed and
 * stored as star-terminated lists in "x" and "y". restore rebuilds the polyline first, then the
 * figure, then applies geosystem, flag, text and describer, and stops with null at the first
 * missing piece. Saving needs a figure passed to the constructor.
 */
package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Polyline2D;

import j3.util.XmlUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPersister;

import java.awt.geom.PathIterator;
import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PolylineFigurePersister_v10 implements FigurePersister{

/**
 * Set by the constructor for saving and replaced by each figure restore creates.
 */
private PolylineFigure figure;


public PolylineFigurePersister_v10(PolylineFigure figure){
	this.figure = null;
	this.figure = figure;
}

/**
 * Leaves the figure unset; only restore or restoreFigure can be used until restore assigns one.
 */
public PolylineFigurePersister_v10() {
        this.figure = null;
}


public Element buildXmlElement(Document doc){
	Element root = doc.createElement("figure");
	Attr clsn = doc.createAttribute("classname");
	// Stores the class name of this persister, not of the figure.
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
	// The describer's own persister builds this child; restore finds it again as the first
	// "graphicdescriber" child.
	root.appendChild(figure.gDesc.getPersister().buildXmlElement(doc));
	double[] coor = new double[2];
	StringBuffer x = new StringBuffer();
	StringBuffer y = new StringBuffer();
	PathIterator phi;
        
        //заменяем трансформацию на единичную, чтобы сохранялись истинные координаты полилинии
        TransformExt bckTransform = figure.polyline.getTransform();
        figure.polyline.setTransform(null);
	phi = figure.polyline.getPathIterator(null);
	while(!phi.isDone()){
		// The iterator ends the vertices with a CLOSE or a MOVETO marker that repeats the last
		// vertex: only the vertices are stored.
		int seg = phi.currentSegment(coor);
		// The first MOVETO is kept because nothing is collected yet; for vertices (2,5), (4,7) the
		// attributes become "2.0*4.0*" and "5.0*7.0*".
		if (seg == PathIterator.SEG_CLOSE || (seg == PathIterator.SEG_MOVETO && x.length() > 0)) break;
		x = x.append(coor[0]);
		x = x.append('*');
		y = y.append(coor[1]);
		y = y.append('*');
		phi.next();
	}
        //возвращаем бывшую геотрансформацию 
        figure.polyline.setTransform(bckTransform);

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
	// Empty tokens are skipped, so the trailing star adds no extra coordinate.
	StringTokenizer stkx = new StringTokenizer(x,"*");
	StringTokenizer stky = new StringTokenizer(y,"*");
	int xl = stkx.countTokens();
	int yl = stky.countTokens();
	// A length mismatch leaves no consistent vertex list, so null is returned.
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
	Polyline2D polyline = new Polyline2D.Double(xp, yp, xp.length, false);
	// From here on the field refers to the new figure even if a later step returns null.
	figure = new PolylineFigure(polyline);
        att = elem.getAttributeNode("geosystem");
        if (att==null) return null;
        figure.setGeoSystem(att.getNodeValue());

        att = elem.getAttributeNode("isshowtext");
	if (att == null) return null;
        figure.showText(Boolean.valueOf(att.getNodeValue()).booleanValue());
	Element txt = null;
	NodeList nl = elem.getChildNodes();
	// The loop does not stop at the first match, so the last "text" child is used.
	for ( int i=0; i<nl.getLength(); i++){
		if (nl.item(i).getNodeName().equals("text")){
			txt = (Element) nl.item(i);
		}
	}
	if (txt == null) return null;
	String text = "";
	nl = XmlUtils.getChildElementsByTagName(txt,"line");
        if (nl.getLength() != 0){
	// Lines are joined with a newline between them and none after the last one, matching the split
	// on save, so "x", "" restores "x\n".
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
            // A "text" element without line children yields empty text.
            figure.setText("");
        }
	GraphicDescriber gDesc;
	GraphicDescriberPersister gdP;

        gdP = null;
        try{
          String gdName = ((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0)).getAttributeNode("classname").getNodeValue();
          // Loaded without running static initialisers; only classes implementing
          // GraphicDescriberPersister are instantiated, through their no-argument constructor.
          Class gdClass = Class.forName(gdName, false, PolylineFigurePersister_v10.class.getClassLoader());
          if (!GraphicDescriberPersister.class.isAssignableFrom(gdClass)) return null;
          gdP = (GraphicDescriberPersister) gdClass.newInstance();
        }
        catch (Throwable t) { return null;}

        // The loaded persister restores the describer from the first "graphicdescriber" child.
        gDesc = gdP.restoreGraphicDescriber((Element)XmlUtils.getChildElementsByTagName(elem,"graphicdescriber").item(0));
	if (gDesc == null) return null;
	figure.gDesc = gDesc;
	return figure;
}

public Figure restoreFigure(Element elem){
	// Passes on null from restore unchanged.
	return (Figure) restore(elem);
}

}
