package j3.geodata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.glf.goodies.TransformExt;

import org.junit.Test;

/**
 * The transformation settings that TransformManager reads from geodata.properties and
 * defgeodata.properties: the current system is Gauss-Boaga west (GBO), lat/lon layers are
 * projected into it, and GBO layers are drawn as they are.
 */
public class TransformSettingsTest {

    @Test
    public void currentSystemIsGaussBoagaWest() {
        assertEquals("GBO", TransformManager.getCurrentTransform());
        assertNotNull(TransformManager.getCurrentTransformUtil());
        assertEquals("GBO", TransformManager.getGeoSystem("j3.geodata.util.gbo"));
        assertEquals("LATLON", TransformManager.getGeoSystem("j3.geodata.util.latlon"));
        assertEquals(1.0, TransformManager.getCurrentXFactor(), 0);
        assertNull("a layer already in GBO is not transformed", TransformManager.getTransform("GBO"));
    }

    @Test
    public void latLonLayerIsProjectedIntoGaussBoagaWest() {
        TransformExt t = TransformManager.getTransform("LATLON");
        assertNotNull(t);
        double[] milano = { 9.19, 45.4642 };        // lon, lat of the Duomo
        t.transform(milano, 0, milano, 0, 1);
        assertEquals(1514900, milano[0], 2000);
        assertEquals(5034900, milano[1], 2000);
    }
}
