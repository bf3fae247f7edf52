/*
 * Holds the forward projection math shared by the lat/lon-to-Gauss-Boaga transforms. gipi takes a
 * longitude offset from the central meridian and a latitude, both in radians, in data[0] and
 * data[1]. It finds the normal radius and the meridian arc length at that latitude, then applies
 * series in powers of the offset. It writes the easting offset to data[2] and the northing to
 * data[3]. powers and ellipsoid are scratch arrays reused on each call.
 */
package j3.geodata.util;

import com.sun.glf.goodies.AbstractTransformExt;

/**
 * Contains utility metod for convert
 * Lat/Lon coordinates to Gauss-Boaga
 */

public abstract class LatLonToGaussBoaga extends AbstractTransformExt {

    private double[] powers = null;
    private double[] ellipsoid = null;

    public LatLonToGaussBoaga() {
        // Only indexes 1 to 6 are filled, with offset^i / i.
        powers = new double[7];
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
            } while (cur <= 0.0005000);
        }
        else {
            // Forward branch, the only one gipi calls: arc length from latitude via terms in sin
            // of 2, 4 and 6 times it.
            out = meridianA*in
                -meridianB*Math.sin(2.0*in)+meridianC*Math.sin(4.0*in)-meridianD*Math.sin(6.0*in);
        }
        return out;
    }

    protected final void gipi(double[] data) {
        double lat1,lat2,sind,cosd,upa;
        double csq,csq2,csq3,d1;
        sind = Math.sin(data[1]);
        cosd = Math.cos(data[1]);
        ellipsoid[0] = data[1];
        ellipsoid[1] = 0;
        ellipsoid[2] = 0;
        computeRadii(ellipsoid);
        // upa is 0.9996 times cos(lat) times the normal radius, the factor both series are
        // multiplied by.
        upa  = 0.9996*cosd*ellipsoid[1];
        lat1 = meridianArc(data[1], false);
        d1    = upa;
        csq  = cosd*cosd;
        csq2 = csq*csq;
        csq3 = csq2*csq2;
        for ( int i = 1; i < 7; i++) {
          powers[i] = Math.pow(data[0], i)/(double)i;
        }
        // The northing is the arc length times 0.9996 plus a correction series that grows with the
        // even powers of the offset.
        lat2 = lat1*0.9996 + d1*sind*
               ( powers[2] - (1.0/(6)-csq-csq2/(99))*powers[4]
               + (1.0/(120)-csq/(2)+csq2)*powers[6]);
        data[2] = d1*( powers[1] - (1.0/(2)-csq-csq2/(296))*(powers[3])
              + (1.0/(24)-csq/(1.2)+csq2/(1.017)+csq3/(50))*(powers[5] ) );
        data[3] = lat2;
    }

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
}
