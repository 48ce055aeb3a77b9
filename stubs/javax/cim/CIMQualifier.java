/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A qualifier applied to an element; its flavor is made of CIMFlavor bits.
 */
public class CIMQualifier<E> extends CIMValuedElement<E>
{
    private int mFlavor;

    public CIMQualifier( String name, CIMDataType type, E value, int flavor )
    {
        super( name, type, value );
        mFlavor = flavor;
    }

    public int getFlavor()
    {
        return mFlavor;
    }
}
