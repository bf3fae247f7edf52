package j3.util.ui.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolygon;

import java.awt.Color;

import org.junit.Test;

/**
 * Class boundaries of a classification scale built as ScalePanel builds it
 * (RepresentationScale over the data, then InnerScale picks the class of a value).
 */
public class ScaleClassBoundariesTest {

    private static InnerScale classify(float[] data, int type, int classes) {
        RepresentationScale rs = new RepresentationScale(data,
                GraphicDescriber.getGraphicDescriberPolygon(Color.blue, true, Color.black), null);
        rs.setScaleType(type);
        if (classes > 0)
            rs.setNumberRange(classes - 1);
        rs.renderingRanges();
        return rs.getScale();
    }

    @Test
    public void linearClassesIncludeTheirMinimumAndTheLastOneTheMaximum() {
        InnerScale scale = classify(new float[] {10, 0, 5, 2, 8}, 0, 5);
        Range[] r = scale.getRanges();
        assertEquals(5, r.length);
        assertEquals(0.0, r[0].getScaleValueField().getMin(), 0);
        assertEquals(2.0, r[1].getScaleValueField().getMin(), 1e-6);
        assertEquals(8.0, r[4].getScaleValueField().getMin(), 1e-6);
        // a bound belongs to the class that starts there
        assertSame(r[1].getGraphicDescriber(), scale.getGraphicDescriber(2f));
        assertSame(r[0].getGraphicDescriber(), scale.getGraphicDescriber(1.99f));
        // the top bound lies just above the maximum, so the maximum is classified
        assertSame(r[4].getGraphicDescriber(), scale.getGraphicDescriber(10f));
        // outside every class and no out-of-range symbol shown
        assertNull(scale.getGraphicDescriber(-1f));
    }

    @Test
    public void equalCountBoundsAreMidpointsAndEqualDataGiveOneExactClass() {
        // 10 values, 5 classes: a step of 1.8 sorted positions, rounded to 2, 4, 5, 7; each bound is
        // the midpoint of the value there and the next one
        float[] data = {10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
        Range[] r = classify(data, 3, 5).getRanges();
        assertEquals(3.5, r[1].getScaleValueField().getMin(), 1e-6);
        assertEquals(5.5, r[2].getScaleValueField().getMin(), 1e-6);
        assertEquals(6.5, r[3].getScaleValueField().getMin(), 1e-6);
        assertEquals(8.5, r[4].getScaleValueField().getMin(), 1e-6);

        InnerScale single = classify(new float[] {4, 4, 4}, 0, 0);
        assertEquals(1, single.getRanges().length);
        assertEquals(Range.EQUAL, single.getRanges()[0].getType());
        assertSame(single.getRanges()[0].getGraphicDescriber(), single.getGraphicDescriber(4f));
    }

    @Test
    public void threeColourRampRunsEvenlyFromTheMiddleColourToTheLast() {
        RepresentationScale rs = new RepresentationScale(new float[] {0, 1, 2, 3, 4, 5},
                GraphicDescriber.getGraphicDescriberPolygon(Color.blue, true, Color.black), null);
        rs.setScaleColors(Color.green, Color.yellow, Color.red);
        rs.setScaleType(0);
        rs.setNumberRange(5);
        rs.renderingRanges();
        Range[] r = rs.getScale().getRanges();
        // six classes: green .. yellow at 3, then halfway to red at 4, red at 5
        assertEquals(Color.yellow, ((GraphicDescriberPolygon) r[3].getGraphicDescriber()).getFillPaint());
        assertEquals(new Color(255, 128, 0), ((GraphicDescriberPolygon) r[4].getGraphicDescriber()).getFillPaint());
        assertEquals(Color.red, ((GraphicDescriberPolygon) r[5].getGraphicDescriber()).getFillPaint());
    }
}
