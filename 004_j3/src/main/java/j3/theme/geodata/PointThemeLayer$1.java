/*
 * Declares an empty package-private class in the theme geodata package, with no fields or methods.
 */
package j3.theme.geodata;

class PointThemeLayer$1 {}
