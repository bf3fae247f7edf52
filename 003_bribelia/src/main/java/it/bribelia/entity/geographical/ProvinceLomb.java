/*
 * Narrows Province to the Lomb variant without adding any members.
 */
package it.bribelia.entity.geographical;

public interface ProvinceLomb extends Province {
}
