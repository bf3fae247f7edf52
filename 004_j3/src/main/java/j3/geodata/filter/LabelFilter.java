/*
 * Walks parallel arrays of label strings and coordinates, yielding only labels whose point lies
 * inside a search box, edges included. The box is read as {minX, minY, maxX, maxY}, with
 * labelCoords[0] holding x values and labelCoords[1] y values. The constructor and next both leave
 * index on the next matching label or at labels.length, which isDone reports as the end. Color,
 * font, offsets and the flags are stored for the caller and do not affect which labels are
 * visited.
 */
package j3.geodata.filter;

import j3.geodata.iterators.LabelGeoIterator;

import java.awt.Color;
import java.awt.Font;

public class LabelFilter implements LabelGeoIterator
{
    private Color color = null;
    
    private Font font = null;
    
    /**
     * Search box; the constructor and next compare against it on every step.
     */
    private double[] sbox = null;
    
    /**
     * Position of the current label, or labels.length once no match remains.
     */
    private int index = 0;
    
    private String[] labels = null;
    
    private double[][] labelCoords = null;
    
    private int xOffset = 0;
    
    private int yOffset = 0;
    
    private boolean autoDimension = false;
    
    /**
     * The field starts at 0, but the constructor sets it to 1.0.
     */
    private double autoDimKonst = 0;
    
    private boolean overlapping = false;
    
    private boolean duplicated = true;

    public LabelFilter(Color c, Font f, String[] ll, double[][] lc,
                       double[] sbox)
    {
        this.autoDimension = false;
        this.autoDimKonst = 1.0;
        this.overlapping = false;
        this.duplicated = true;
        this.xOffset = 0;
        this.yOffset = 0;
        this.index = 0;

        this.color = c;
        this.font = f;
        this.labels = ll;
        this.labelCoords = lc;
        this.sbox = sbox;
        // advance to the first label inside the box
        for (; index < labels.length; ++index)
        {
            // Each row of labelCoords needs at least labels.length entries. Example: box
            // {0,0,10,10} with x {-1,5,12} and y {3,3,3} skips index 0 and stops at index 1.
            if (labelCoords[0][index] >= this.sbox[0] &&
                labelCoords[0][index] <= this.sbox[2] &&
                labelCoords[1][index] >= this.sbox[1] &&
                labelCoords[1][index] <= this.sbox[3])
            {
                break;
            }
        }
    }
    
    /**
     * Valid only while isDone is false; at the end index equals labels.length and the lookup
     * throws.
     */
    public String currentLabel()
    {
        return labels[index];
    }
    
    public double currentX()
    {
        return labelCoords[0][index];
    }
    
    public double currentY()
    {
        return labelCoords[1][index];
    }
    
    /**
     * Holds nothing to release.
     */
    public void dispose() { }
    
    public double getAutoDimKonst()
    {
        return autoDimKonst;
    }
    
    public Color getColor()
    {
        return color;
    }
    
    public Font getFont()
    {
        return font;
    }
    
    public int getXOffset()
    {
        return xOffset;
    }
    
    public int getYOffset()
    {
        return yOffset;
    }
    
    public boolean isAutoDimension()
    {
        return autoDimension;
    }
    
    public boolean isDone()
    {
        if (index < labels.length)
        {
            return false;
        }
        return true;
    }
    
    public boolean isDuplicated()
    {
        return duplicated;
    }
    
    public boolean isOverlapping()
    {
        return overlapping;
    }
    
    /**
     * Steps at least once before testing, so the current label is never returned again; continuing
     * the earlier example, the call moves past index 2, whose x of 12 is outside, and stops at 3,
     * ending the walk.
     */
    public void next()
    {
        while (true)
        {
            ++index;
            // Once at the end, each further call still raises index past labels.length, and isDone
            // keeps answering true.
            if (index >= labels.length)
            {
                return;
            }
            if (labelCoords[0][index] >= sbox[0] &&
                labelCoords[0][index] <= sbox[2] &&
                labelCoords[1][index] >= sbox[1] &&
                labelCoords[1][index] <= sbox[3])
            {
                return;
            }
        }
    }
    
    public void setAutoDimKonst(double autoDimKonst)
    {
        this.autoDimKonst = autoDimKonst;
    }
    
    public void setAutoDimension(boolean autoDimension)
    {
        this.autoDimension = autoDimension;
    }
    
    public void setDuplicated(boolean duplicated)
    {
        this.duplicated = duplicated;
    }
    
    public void setOverlapping(boolean overlapping)
    {
        this.overlapping = overlapping;
    }
    
    public void setXOffset(int xOffset)
    {
        this.xOffset = xOffset;
    }
    
    public void setYOffset(int yOffset)
    {
        this.yOffset = yOffset;
    }
}
