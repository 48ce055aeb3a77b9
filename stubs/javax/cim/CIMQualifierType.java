/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A qualifier declaration: the qualifier's type, default value, CIMScope bits and CIMFlavor bits.
 */
public class CIMQualifierType<E> extends CIMValuedElement<E>
{
    private int mScope;
    private int mFlavor;

    public CIMQualifierType( CIMObjectPath path, CIMDataType type, E value, int scope, int flavor )
    {
        super( path.getObjectName(), type, value );
        mScope = scope;
        mFlavor = flavor;
    }

    public int getScope()
    {
        return mScope;
    }

    public int getFlavor()
    {
        return mFlavor;
    }
}
