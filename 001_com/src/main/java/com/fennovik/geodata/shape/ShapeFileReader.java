package com.fennovik.geodata.shape;

import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Specification provides for a variety of methods which allow access to the
 * contents of a <b>.shp</b> file.
 */
public interface ShapeFileReader extends ShapeIndexFileReader {
    /**
     * Returns object record header from a given offset.
     * <p>Let calling and reading a record, reads by this method as many
     * bytes equals length of record. It is NOT valid for the use.</p>
     *
     * <p>You <i>should</i> let calling by <code>next</code> method
     *   after <code>nextObject</code> executing (reading).</p>
     * @return Reads the most recent object.
     * @throws NoSuchElementException If a problem occurs evaluating
     */
    Object nextObject(int ofsetFromStart) throws NoSuchElementException;

    /**
     * Returns object record header.
     * <p>Let calling and reading a record, reads by this method as many
     * bytes equals length of record. It is NOT valid for the use.</p>
     * <p>You <i>should</i> let calling by <code>next</code> method
     *   after <code>nextObject</code> executing (reading).</p>
     * @return Reads the most recent object.
     * @throws NoSuchElementException If a problem occurs evaluating
     */
    Object nextObject() throws NoSuchElementException;

    /**
     * Returns object RAW record (without header). Header of record reads
     * from the NEXT offset <i>bytes number</i>. It is IS valid for the use.
     *
     * @param ofsetFromStart the offset of the record from the start of file.
     * @return Reads the most recent object.
     * @throws NoSuchElementException If a problem occurs evaluating
     * @throws IOException If anything else happens.
     */
    Object nextObjectWithoutHeader(int ofsetFromStart)
        throws NoSuchElementException, IOException;
}
