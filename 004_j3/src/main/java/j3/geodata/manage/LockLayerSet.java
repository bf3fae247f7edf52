package j3.geodata.manage;

/**
 * Doit etre implanter par toute les couches ou couches groupe lors de action des la manipulation de couche qui
 * changerai leur parentid.
 */
public interface LockLayerSet {
}
