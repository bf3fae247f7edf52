package it.bribelia.entity.hpm;

/**
 * Is generic representation of measure station for "Basin of padana otturata"
 * On this stations, serie historic data (series) are collected.
 */
public interface StationBP extends Station {
}
