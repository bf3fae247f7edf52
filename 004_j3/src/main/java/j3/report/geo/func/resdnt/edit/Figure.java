/*
 * Abstract base for drawn figures, holding their coordinate system name, caption text and caption
 * visibility. drawText paints the caption as a callout box with a drop shadow, placed up and to
 * the right of a connection point. getLines splits the text at newline characters, and
 * computeMaxRec sizes the stacked lines. Subclasses supply hit testing, painting, persistence and
 * the reaction to a coordinate system change.
 */
package j3.report.geo.func.resdnt.edit;

import j3.geodata.util.TransformManager;
import j3.util.data.Persister;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public abstract class Figure {
  protected String geoSystem="";//geosystem the figure's coordinates refer to
  protected boolean isShowText=false;
  protected Point2D connectPoint;
  protected String text="";
  protected Stroke textBorderStroke = new BasicStroke(1.0f);

  public Figure() {
    // Each new figure takes the transform that is current when it is created.
    geoSystem = TransformManager.getCurrentTransform();

  }

  /**
   * Stacks each line's string bounds one line height lower per index and unions them. Because the
   * union starts from an empty rectangle at the origin, the origin is included. Two lines with
   * bounds y=-12, height 15 give y=-12 and height 30.
   */
  protected Rectangle computeMaxRec(Graphics g, Vector lines) {
    FontMetrics metrics=g.getFontMetrics();
    Rectangle sumRec=new Rectangle();
    Rectangle stringRec[]=new Rectangle[lines.size()];

    for (int i=0;i<lines.size();i++) {
      stringRec[i]=new Rectangle();
      stringRec[i].setRect(metrics.getStringBounds((String) lines.get(i),g));
      stringRec[i].y+=stringRec[i].height*i;
      sumRec.add(stringRec[i]);
    }
    return sumRec;
  }

  public abstract boolean contains(Point2D point, AffineTransform transform);
  /**
   * For connection point (100,200) and a text box of height 30, the box starts at x=112 and y=162.
   * The pointer tip lands at (104,196).
   */
  protected void drawText(Graphics2D graphic, Point2D connPoint){
    FontMetrics metrics=graphic.getFontMetrics();
    Vector lines=getLines(text);
    Rectangle textRec=computeMaxRec(graphic,lines);
    int x;
    int y;
    x=((int) connPoint.getX())+ 12;
    y=((int) connPoint.getY()) - textRec.height - 8;
    textRec.x+=x;
    textRec.y+=y;
    textRec.width+=10;
    GeneralPath gp= new GeneralPath();
    // The outline runs from the box's bottom edge out to the tip near the connection point, back
    // to the box's left side, then around the box.
    gp.moveTo(textRec.x + 6 ,textRec.y + textRec.height);
    gp.lineTo((float) connPoint.getX() + 4, (float) connPoint.getY() - 4);
    gp.lineTo(textRec.x ,textRec.y + textRec.height - 8);
    gp.lineTo(textRec.x , textRec.y);
    gp.lineTo(textRec.x + textRec.width , textRec.y);
    gp.lineTo(textRec.x + textRec.width ,textRec.y + textRec.height);
    gp.closePath();
    AffineTransform translate= new AffineTransform();
    // The shadow is the same outline shifted 5 left and 5 down, filled in translucent gray before
    // the box so the box covers it.
    translate.translate(-5,5);
    graphic.setColor(new Color(150,150,150,150));
    graphic.fill(translate.createTransformedShape(gp));
    graphic.setPaint(new Color(220,205,85));
    graphic.setStroke(textBorderStroke);
    graphic.fill(gp);
    graphic.setColor(Color.black);
    graphic.draw(gp);

    Rectangle txtrec=new Rectangle();
    for (int i=0;i<lines.size();i++) {
      String line = (String) lines.get(i);
      txtrec.setRect(metrics.getStringBounds(line,graphic));
      // Line i is drawn at baseline y + i times that line's own height, left-padded 5 pixels
      // inside the box.
      graphic.drawString(line,x + 5,y + txtrec.height * i);
    }
  }

  /**
   * Text "a\nb\n" gives "a", "b" and "", and empty text gives a single empty line, so drawText
   * always has at least one line.
   */
  protected Vector getLines(String text) {
    Vector lines=new Vector();
    int start=0;
    String line;

    int index=text.indexOf('\n',start);
    while (index!=-1) {
      line=text.substring(start,index);
      lines.add(line);
      start=index+1;
      index=text.indexOf('\n',start);
    }
    line=text.substring(start);
    lines.add(line);

      return lines;
  }

  public abstract Persister getPersister();
  public String getText() {
    return text;
  }

  public boolean isShowText() {
    return isShowText;
  }

  public abstract void paint(Graphics2D graphic, AffineTransform transform);
  public void setGeoSystem(String gsys) {
    geoSystem=gsys;
  }

  public void setText(String text) {
    this.text=text;
  }

  public void showText(boolean view) {
    isShowText=view;
  }

  //Called when the geosystem changes
  public abstract void updatedGeoSystem();


}
