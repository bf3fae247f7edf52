/*
 * Declares an empty package-private class with no fields or methods.
 */
package j3.geodata.manage;

class GeoDataBase$1 {}
