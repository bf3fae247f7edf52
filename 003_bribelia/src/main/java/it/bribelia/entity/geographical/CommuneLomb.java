/*
 * Narrows Commune to the Lomb variant without adding any members.
 */
package it.bribelia.entity.geographical;

public interface CommuneLomb extends Commune   {
}
