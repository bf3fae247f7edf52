/*
 * Saves an icon figure to a DOM element and rebuilds one from it. buildXmlElement writes the class
 * name, the geo system, the text-display flag, the text as one line element per line, the
 * untransformed x and y, and the image as Java-serialized, base64-encoded CDATA. restore reads
 * these back, builds a new IconFigure and keeps it in this persister. A missing attribute, text
 * element or icon data makes it return null. Icon data is read through a stream that resolves only
 * the classes an ImageIcon needs.
 */
package j3.report.geo.func.resdnt.edit;

import com.sun.glf.goodies.TransformExt;

import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;

import org.w3c.dom.CDATASection;

public class IconFigurePersister_v10 implements j3.report.geo.func.resdnt.edit.FigurePersister {

	/**
	 * The figure to write; restore replaces it with the figure it builds.
	 */
	private IconFigure figure = null;

	public IconFigurePersister_v10(IconFigure ico) {
		figure = ico;
	}

	/**
	 * Used for restoring, before any figure exists.
	 */
	public IconFigurePersister_v10() {

	}

	public org.w3c.dom.Element buildXmlElement(org.w3c.dom.Document doc) {

		org.w3c.dom.Element root = doc.createElement("figure");
		org.w3c.dom.Attr clsn = doc.createAttribute("classname");
		clsn.setNodeValue(getClass().getName());
		root.setAttributeNode(clsn);
		
	    org.w3c.dom.Attr att = doc.createAttribute("geosystem");
	    att.setNodeValue(figure.geoSystem);
	    root.setAttributeNode(att); 
	    
	    att = doc.createAttribute("isshowtext");
	    att.setNodeValue(String.valueOf(figure.isShowText));
	    root.setAttributeNode(att); 
	    
		org.w3c.dom.Element line = null;
		org.w3c.dom.Element text=doc.createElement("text"); 
	    // Empty lines are kept: "a\n\nb" is written as three lines, "a", "" and "b".
	    String[] lines=figure.text.split("\n",-1);
	    for(int k=0;k<lines.length;k++){
	    	line=doc.createElement("line");
			att = doc.createAttribute("value");
			att.setNodeValue(lines[k]);
			line.setAttributeNode(att);
	    	text.appendChild(line);
	    }
	    root.appendChild(text);

	    // coordinates are written without the transform
	    TransformExt bckTransform = figure.attachPoint.getTransform();
	    // Cleared so getX and getY give the stored coordinates, then set back so the figure's
	    // display is unchanged.
	    figure.attachPoint.setTransform(null);
		att = doc.createAttribute("x");
		att.setNodeValue(String.valueOf(figure.attachPoint.getX()));
		root.setAttributeNode(att);  
		
		att = doc.createAttribute("y");
		att.setNodeValue(String.valueOf(figure.attachPoint.getY()));
		root.setAttributeNode(att); 
		figure.attachPoint.setTransform(bckTransform);
		
		try {
			ByteArrayOutputStream bstream = new ByteArrayOutputStream();
			ObjectOutputStream ostream = new ObjectOutputStream(javax.mail.internet.MimeUtility.encode(bstream, "base64"));
			ostream.writeObject(figure.image);
			// Closing the object stream also closes the base64 encoder, which flushes its last
			// characters into bstream before they are read.
			ostream.close();
			bstream.close();
			// ISO-8859-1 maps each byte to one char, so restore gets back exactly the same bytes.
			CDATASection cdts = doc.createCDATASection(bstream.toString("ISO-8859-1"));
			root.appendChild(cdts);
		} catch (Exception e) {
			// On failure the element is returned without icon data, and restore then rejects it.
			e.printStackTrace();
		}
	
		return root;
	}

	public Object restore(org.w3c.dom.Element elem) {

		
		org.w3c.dom.CDATASection cicon = null;
		org.w3c.dom.NodeList nl = elem.getChildNodes();

		// If several CDATA sections exist, the last one wins.
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE) {
				cicon = (org.w3c.dom.CDATASection) nl.item(i);
			} 
		}

	
		if (cicon == null)
			return null;

		ImageIcon iico=null;
		try {
			// Reverses the encoding: chars to bytes, base64 decode, then deserialize through the
			// class-checking stream.
			ObjectInputStream istream = openIconStream(javax.mail.internet.MimeUtility.decode(new ByteArrayInputStream(cicon.getData().getBytes("ISO-8859-1")),    "base64"));
            iico = (ImageIcon)istream.readObject();  
			istream.close();
		} catch(Exception e){
		    e.printStackTrace();
			return null;
		}

		org.w3c.dom.Attr att = elem.getAttributeNode("x");
		if(att==null)return null;
		String x = att.getNodeValue();

		att = elem.getAttributeNode("y");
		if(att==null)return null;
		String y = att.getNodeValue();

		// Coordinates are read as plain numbers; the IconFigure constructor then sets the geo
		// transform on the point.
		Point2D coor=new Point2D.Double(Double.parseDouble(x),Double.parseDouble(y));
       	
		figure = new IconFigure(iico,coor);

	    att = elem.getAttributeNode("geosystem");
	    if(att==null)return null;
	    figure.setGeoSystem(att.getNodeValue());
	    
	    att = elem.getAttributeNode("isshowtext");
	    if(att==null)return null;
	    figure.showText(Boolean.valueOf(att.getNodeValue()));

    
		org.w3c.dom.Element txt=null;
		nl = elem.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			// If several children are named text, the last one is used.
			if (nl.item(i).getNodeName().equals("text")) {
				txt = (org.w3c.dom.Element)nl.item(i);
			}
		}
		if(txt==null)return null;

	    String text="";
		nl = j3.util.XmlUtils.getChildElementsByTagName(txt,"line");
		// A text element with no line children gives empty text.
		if(nl.getLength()==0){
	    	figure.setText("");
		}
		else{
			// Lines are joined with "\n" and no newline follows the last, so "a\nb" comes back
			// exactly. A trailing newline comes back from an empty last line.
			for (int i = 0; i < nl.getLength() - 1; i++) {
				att = ((org.w3c.dom.Element)nl.item(i)).getAttributeNode("value");
				if (att == null)return null;
		    	text=new StringBuffer().append(text).append(att.getNodeValue()).append("\n").toString();
			}
			att = ((org.w3c.dom.Element)nl.item(nl.getLength()-1)).getAttributeNode("value");
			if (att == null)return null;
	    	text=new StringBuffer().append(text).append(att.getNodeValue()).toString();
	    	figure.setText(text);
    	}

		return figure;
	}

	/**
	 * Wraps in with class checks. Only ImageIcon, its nested classes and int arrays resolve. Any
	 * other class, and every proxy class, throws InvalidClassException, which makes restore return
	 * null.
	 */
	private static ObjectInputStream openIconStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (name.equals("javax.swing.ImageIcon")
						|| name.startsWith("javax.swing.ImageIcon$")
						|| name.equals("[I")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(name, "unexpected class in icon data");
			}

			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in icon data");
			}
		};
	}

	/**
	 * Same as restore, typed as Figure; a null result passes through.
	 */
	public j3.report.geo.func.resdnt.edit.Figure restoreFigure(org.w3c.dom.Element elem) {
		return (j3.report.geo.func.resdnt.edit.Figure)restore(elem);
	}
}
