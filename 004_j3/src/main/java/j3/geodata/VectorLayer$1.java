/*
 * Declares an empty package-private class with no members.
 */
package j3.geodata;

class VectorLayer$1 {
}
