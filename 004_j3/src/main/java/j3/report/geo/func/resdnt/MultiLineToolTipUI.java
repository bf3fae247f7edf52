/*
 * Renders tooltip text as rows of two columns, taking the text's lines in pairs: the first line of
 * each pair goes in the left column and the second in the right. getPreferredSize splits the text,
 * measures both columns, and stores the lines and the right column's offset in fields. paint only
 * reads those fields, so it relies on getPreferredSize having run for the current text.
 */
package j3.report.geo.func.resdnt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolTipUI;

class MultiLineToolTipUI extends BasicToolTipUI
{

    /**
     * Set to the widest left-column line plus 8 pixels; it only ever grows, across all texts
     * measured by this UI instance.
     */
    private int secondColumnX = 0;
    private String[] textLines;

    public Dimension getPreferredSize(JComponent c)
    {
        FontMetrics metrics = c.getFontMetrics(c.getFont());
        String tipText = ((JToolTip)c).getTipText();
        if(tipText == null)
        {
            tipText = "";
        }
        BufferedReader br = new BufferedReader(new StringReader(tipText));
        String line = null;
        String line1 = null;
        int maxw = 0;
        int maxw1 = 0;
        int width = 0;
        int height = 0;
        int lines = 0;
        Vector v = new Vector();
        try
        {
            // lines are read in pairs: first column, second column
            while((line = br.readLine()) != null)
            {
                line1 = br.readLine();
                width  = (line != null && line.length() != 0) ? SwingUtilities.computeStringWidth(metrics, line) : 0;
                maxw = (maxw < width) ? width : maxw;
                width  = (line1 != null && line1.length() != 0) ? SwingUtilities.computeStringWidth(metrics, line1) : 0;
                maxw1 = (maxw1< width) ? width : maxw1;
                secondColumnX = (secondColumnX < maxw + 8)? (maxw + 8) : secondColumnX;
                v.addElement(line);
                v.addElement(line1);
                lines++;
            }
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        // Example: "Name\nValue" with widths 30 and 40 gives one row, a secondColumnX of 38 and a
        // preferred width of 30+40+12 = 82. Empty text leaves textLines null but still reserves
        // one line of height.
        if(lines >= 1)
        {
            textLines = new String[v.size()];
            int i = 0;
            for(Enumeration e = v.elements(); e.hasMoreElements();)
            {
                textLines[i] = (String)e.nextElement();
                i++;
            }
        } else
        {
            textLines = null;
            lines = 1;
        }
        height = metrics.getHeight() * lines;
        return new Dimension(maxw + maxw1 + 12, height + 8);
    }

    public void paint(Graphics g, JComponent c)
    {
        FontMetrics metrics = c.getFontMetrics(c.getFont());
       Dimension size = c.getSize();
        g.setColor(c.getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(c.getForeground());
        if(textLines == null)
        {
            return;
        }
        // textLines always has an even length, so the extra advance of i stays in range; pair k is
        // drawn with its baseline k+1 line heights down.
        for(int i = 0; i < textLines.length; i++)
        {
            if(textLines[i] != null)
            {
               g.drawString(textLines[i], 3, metrics.getHeight() * (i/2 + 1));
            }
            i++;
            if(textLines[i] != null)
            {
               g.drawString(textLines[i], secondColumnX, metrics.getHeight() * (i/2 + 1));
            }

        }

    }

}
