/*
 * Declares an empty package-private class in j3.mathmodel with no fields or methods.
 */
package j3.mathmodel;

class VectorialSlice$1 {
}
