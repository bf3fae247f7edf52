/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package j3.geodata.data.impl;

class LocalRasterGeoData$1
{
}
