/*
 * Builds a sample print layout and shows it. The layout holds three elements: a one-line title
 * text, a three-line text block with a set position and size, and a legend built from two stub
 * legend items. The elements go into a PrintManager, which lays them out. A frame is made visible
 * and set as the manager's parent before the dialog opens. The inner classes return fixed colours
 * and strings, so the layout always has the same content.
 */
package j3.util.ui.print;

import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.GraphicDescriberElementInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

public class Driver {

    JFrame frame = new JFrame("Driver");

    GrafVector[] grafVectors = new GrafVector[3];

    public static void main(String[] args) {
        // System properties are loaded before any UI object is built.
        j3.system.SystemProperties.loadProperties();
        new Driver();
    }

    public Driver() {
        String[] a = {"prova"};
        grafVectors[0] = new TextVector(GrafVector.TITLE, a);
        String[] b = {"ccaaahhha", "sdfer", "wer344"};
        grafVectors[1] = new TextVector(GrafVector.OTHER, b);
        // Only this element gets an explicit position and size here; the title and legend are
        // given neither in this constructor.
        grafVectors[1].setPosition(new Point(30, 80));
        grafVectors[1].setDimension(new Dimension(50, 30));
        LegendItem[] legendItems = new LegendItem[2];
        legendItems[0] = new MyLegendLayer();
        legendItems[1] = new MyLegendLayer();
        grafVectors[2] = new LegendVector(GrafVector.LEGEND, legendItems);

        PrintManager pm = new PrintManager();
        // The element array is handed over before applayLayout, so the layout call works on these
        // three elements.
        pm.setGrafVectorList(grafVectors);
        pm.applayLayout();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The frame becomes the parent before it is shown and before showDialog is called.
        pm.setParent(frame);
        frame.setVisible(true);
        pm.showDialog();

    }

    
    private class MyGraphicDescriberElementInterface implements GraphicDescriberElementInterface {

        public GraphicDescriber getGraphicDescriber() {
            return GraphicDescriber.getGraphicDescriberPolygon(Color.blue, true, Color.green);
        }

        public String getLabel() {
            return "label";
        }
    }

    private class MyLegendLayer implements LegendItem {

        public GraphicDescriber getDefaultGraphicDescriber() {
            return GraphicDescriber.getGraphicDescriberPolygon(Color.blue, true, Color.green);
        }

        /**
         * Each call builds a new one-element Vector, so every enumeration yields exactly one fresh
         * element.
         */
        public Enumeration getGraphicDescriberElementIterator() {
            GraphicDescriberElementInterface gd = new MyGraphicDescriberElementInterface();
            Vector list = new Vector();
            list.add(gd);
            return list.elements();
        }

        public String getItemId() {
            return "item id";
        }

        public String getLayerName() {
            return "layer name";
        }

        public boolean isDrawable() {
            return true;
        }
    }


}
