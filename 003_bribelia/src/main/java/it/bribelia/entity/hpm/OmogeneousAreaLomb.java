package it.bribelia.entity.hpm;

/**
 * usually rapresent areas dedicated specific of limited scopes
 */
public interface OmogeneousAreaLomb extends OmogeneousArea {

}
