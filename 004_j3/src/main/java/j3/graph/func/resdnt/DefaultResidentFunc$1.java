/*
 * Declares an empty package-private class with no fields or methods.
 */
package j3.graph.func.resdnt;

class DefaultResidentFunc$1 {
}
