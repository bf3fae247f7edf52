/*
 * Holds the inverse projection math shared by the Gauss-Boaga-to-lat/lon transforms. pigi divides
 * the northing by 0.9996 and inverts the meridian arc series to a latitude. At that latitude
 * computeRadii gives the ellipsoid radius, and series in powers of the scaled easting give the
 * final latitude and longitude offset. powers and ellipsoid are scratch arrays that every pigi
 * call overwrites.
 */
package j3.geodata.util;

import com.sun.glf.goodies.AbstractTransformExt;

/**
 * Base transform from Gauss-Boaga coords
 * to lat/lon coords.
 */

public abstract class GaussBoagaToLatLon extends AbstractTransformExt {

    private double[] powers = null;
    private double[] ellipsoid = null;

    public GaussBoagaToLatLon() {
        powers = new double[8];
        ellipsoid = new double[3];
    }

    /**
     * Meridian arc length from latitude, or latitude from
     * arc length (iteratively) when inverse is true.
     */
    private final double meridianArc(double in, boolean inverse) {
        double out, cur, sry;
        int iterazioni;

        double meridianA = 6.3676545001E06;
        double meridianB = 0.161070347E+05;
        double meridianC = 0.169762E+02;
        double meridianD = 0.223E-01;

        // Each pass adds the residual divided by meridianA to the estimate. It stops once the
        // residual is within 0.0005 arc units, or returns the current estimate after 51 passes.
        if (inverse) {
            out = in/meridianA;
            iterazioni = 0;
            do {
                sry = meridianA*out
                    -meridianB*Math.sin(2.0*out)+meridianC*Math.sin(4.0*out)-meridianD*Math.sin(6.0*out);
                cur = in - sry;
                out += cur/meridianA;
                if (++iterazioni > 50) {
                    return out;
                }
            } while (Math.abs(cur) > 0.0005000);
        }
        else {
            out = meridianA*in
                -meridianB*Math.sin(2.0*in)+meridianC*Math.sin(4.0*in)-meridianD*Math.sin(6.0*in);
        }
        return out;
    }

    /**
     * data[0] is a latitude in radians; data[1] receives the normal radius a/sqrt(1-e²sin²φ) and
     * data[2] the meridional radius, computed from that normal radius.
     */
    private final void computeRadii(double[] data) {
        double x,y,z;
        double fellips1 = 6378388.0;
        double fsecex1 = 0.0067226700223;
        x = 1.0 - fsecex1*Math.pow(Math.sin(data[0]), 2.0);
        y = fellips1/Math.sqrt(x);
        z = y*(1.00-fsecex1)/x;
        data[1] = y;
        data[2] = z;
    }

    protected final void pigi(double[] data) {
        double lat1,cosd;
        double csq,csq2,r;
        double lat;
        lat1 = data[1]/0.9996;
        lat = meridianArc(lat1, true);
        cosd = Math.cos(lat);
        csq  = cosd*cosd;
        csq2 = csq*csq;
        ellipsoid[0] = lat;
        ellipsoid[1] = 0;
        ellipsoid[2] = 0;
        computeRadii(ellipsoid);
        // r is the easting over the normal radius times cos(lat) times 0.9996, the reverse of how
        // gipi scales its easting.
        r    = data[0] / ellipsoid[1] / cosd / 0.9996;
        // powers[i] holds r^i / i for i = 1..7; slot 0 is never used.
        for ( int i = 1; i < 8; i++) {
            powers[i] = Math.pow(r, i)/(double)i;
        }
        data[3] = lat
                - (Math.sin(lat)*cosd)
                * (
                   (1+(csq)/(147.75))*(powers[2])
                   -(.5+(csq)/(3.062)+(csq2)/(74.3))*(powers[4])
                   +(.375+(csq2)/(8.0))*(powers[6])
                   );
        data[2] = (powers[1]
                -(1-(csq)*.5+(csq2)/(295.5))*(powers[3])
                +(1-(csq)/(1.2)+(csq2)/(22.8))*(powers[5])
                -(1-(csq)/(.86)+(csq2)/(3.9))*(powers[7])
                 );
    }
}
