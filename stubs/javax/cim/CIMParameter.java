/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A parameter of a method.
 */
public class CIMParameter<E> extends CIMTypedElement
{
    private CIMQualifier<?>[] mQualifiers;

    public CIMParameter( String name, CIMDataType type, CIMQualifier<?>[] qualifiers )
    {
        super( name, type );
        mQualifiers = qualifiers;
    }

    public CIMQualifier<?>[] getQualifiers()
    {
        return mQualifiers;
    }
}
