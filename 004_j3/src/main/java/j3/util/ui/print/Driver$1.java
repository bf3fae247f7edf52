/*
 * Declares an empty package-private class that has no fields and no methods.
 */
package j3.util.ui.print;

class Driver$1 {
}
