package j3.util.ui.graphicdescriber;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
* Pannello per la forma geometrica.
* Questa classe si occupa di gestire la forma geometrica
* mostrata nel pannello.
*/
public class DrawPanel extends JPanel {
    /**
     * Paints, in order, an optional background image, the filled shape and the shape's outline.
     */
    protected Shape shape;
    protected Color color = Color.black;
    protected Paint fillPaint = null;
    protected float alpha;
    protected AlphaComposite ac;    
    protected Stroke stroke;
    protected AlphaComposite defaultAlphaComposite;
            
    protected boolean drawPaint;    
    protected boolean drawBorder;
    
    protected Image image;
    protected int imagePosX;
    protected int imagePosY;
    
    /**
     * Costruisce un nuovo pannello grafico.
     */
    public DrawPanel() {
        // Both composites start fully opaque. Only ac follows setAlpha, while
        // defaultAlphaComposite keeps the outline opaque.
        ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        defaultAlphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);        
        alpha = 1f;
        drawPaint = true;
        drawBorder = true;
        stroke = new BasicStroke(2.0f);
        setPreferredSize(new Dimension(100,75));
        setBorder(BorderFactory.createEtchedBorder());
    }
    /**
     * This method set the alpha transparency percentage for the filled shape. 
     * This transparency excludes the transparency embedded into the paint.
     * @param alpha float value between 0 and 1 included
    **/
    public void setAlpha(float alpha) 
    {        
        this.alpha = alpha;
        // AlphaComposite.getInstance throws IllegalArgumentException for values outside 0 to 1.
        ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
    }    
    /**
     * Metodo per importare una immagine di sfondo
     * @param image        immagine
     */
    public void setBackgroundImage(Image image, int x, int y)
    {
        this.image = image;
        imagePosX = x;
        imagePosY = y;    
    }
    

    /**
    * Metodo attiva/disattiva il disegno del rivestimento
    */
    public void setEnablePaint(boolean value)
    {
        drawPaint = value;
    }
    /**
    * Metodo attiva/disattiva il disegno del bordo
    */
    public void setEnableBorder(boolean value)
    {
        drawBorder = value;
    }
    
    /**
     * Metodo set dello spessore del bordo.
     * @param value        spessore del bordo
     */
    public void setStroke(Stroke value) {
       // Null is ignored, so stroke stays non-null from the constructor on.
       if ( value == null ) {
           return;
        }
        stroke = value; 
    }
    
    /**
     * Metodo get dello spessore del bordo.
     *
     * @return        lo spessore del bordo
     */
    public Stroke getStroke() {
        return stroke;
    }
    
    /**
     * Metodo set del colore del bordo.
     * @param value      colore del contorno
     */
    public void setColor(Color value) {
       this.color = value;
    }

    /**
     * Metodo get del colore del bordo.
     *
     * @return        colore del contorno
     */
    public Color getColor() {
        return color;
    }
    
    /**
     * Metodo set del riempimento
     * @param value      colore del riempimento
     */
    public void setPaint(Paint value)
    {
        this.fillPaint = value;
     }

    /**
     * Metodo get del colore del riempimento.
     *
     * @return        colore del riempimento
     */
    public Paint getPaint() {
        return fillPaint;
    }
    
    /**
     * Metodo set della forma
     * @param value      forma geometrica
     */
    public void setShape(Shape value)
    {
        this.shape = value;
     }

    /**
     * Metodo get della forma.
     *
     * @return        forma geometrica
     */
    public Shape getShape() {
        return shape;
    }
    
    /**
     * Metodo get della trasparenza
     *
     * @return        trasparenza del riempimento
     */
    public float getAlpha() {
        return alpha;
    }
    /**
     * Metodo get dell'attivazione del disegno del rivestimento
     *
     * @return        true se il rivestimento viene disegnato
     */
    public boolean getEnablePaint()
    {
        return drawPaint;
    }    
    /**
     * Metodo get dell'attivazione del disegno del bordo
     *
     * @return        true se il bordo viene disegnato
     */
    public boolean getEnableBorder() {
        return drawBorder;
    }
    /**
     * Ridisegna il pannello
     *
     * @param g        graphics del pannello
     */
    public void paint(Graphics g)
    {
        // super.paint draws the background and etched border first, so the image and shape lie on
        // top.
        super.paint(g);
        
        Graphics2D g2d = (Graphics2D)g;
        
        g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        if (image != null)
        {
            // Transparent image pixels show light gray. The frame matches the image's own width
            // and height.
            g2d.drawImage(image, imagePosX, imagePosY, Color.lightGray, null);
            g2d.draw3DRect(imagePosX, imagePosY, image.getWidth(null), image.getHeight(null), false);
        }        
        
        if (drawPaint)
        {
            // The fill alpha is set on the Graphics here and stays in effect until the border step
            // resets it.
            g2d.setComposite(ac);                       
            // Without a fill paint, nothing is filled.
            if (fillPaint != null && drawPaint)
                g2d.setPaint(fillPaint);
            if ( fillPaint != null && shape != null && drawPaint ) 
                g2d.fill(shape);
        }
        
        if (drawBorder) 
        {
            if ( stroke != null ) 
                g2d.setStroke(stroke);
            g2d.setColor(color);
            // Restores full opacity so the outline is not faded by the fill alpha.
            g2d.setComposite(defaultAlphaComposite);
            g2d.setPaint(color );
            if ( shape != null ) 
                g2d.draw(shape);   
        }
    }            
}
