/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A named CIM element with a data type.
 */
public abstract class CIMTypedElement extends CIMElement
{
    private CIMDataType mType;

    public CIMTypedElement( String name, CIMDataType type )
    {
        super( name );
        mType = type;
    }

    public CIMDataType getDataType()
    {
        return mType;
    }
}
