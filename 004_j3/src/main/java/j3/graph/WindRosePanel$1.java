package j3.graph;

/**
 * A class defined in the WindRosePanel class.
 */
class WindRosePanel$1 {
}
