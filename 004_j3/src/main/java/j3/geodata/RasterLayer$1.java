/*
 * Declares an empty package-private class in j3.geodata with no fields or methods.
 */
package j3.geodata;

class RasterLayer$1 {
}
