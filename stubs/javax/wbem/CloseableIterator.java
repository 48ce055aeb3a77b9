/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.wbem;

import java.util.Iterator;

/**
 * An iterator over the results of a WBEM operation.
 */
public interface CloseableIterator<E> extends Iterator<E>
{
    /**
     * Releases what the iteration holds.
     */
    void close();
}
