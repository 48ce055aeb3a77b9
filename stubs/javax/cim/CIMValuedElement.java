/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A named and typed CIM element with a value.
 */
public abstract class CIMValuedElement<E> extends CIMTypedElement
{
    private E mValue;

    public CIMValuedElement( String name, CIMDataType type, E value )
    {
        super( name, type );
        mValue = value;
    }

    public E getValue()
    {
        return mValue;
    }
}
