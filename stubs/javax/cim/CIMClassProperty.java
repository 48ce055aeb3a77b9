/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A property of a class, with its qualifiers.
 */
public class CIMClassProperty<E> extends CIMProperty<E>
{
    private CIMQualifier<?>[] mQualifiers;

    public CIMClassProperty( String name, CIMDataType type, E value, CIMQualifier<?>[] qualifiers,
                             boolean key, boolean propagated, String originClass )
    {
        super( name, type, value, key, propagated, originClass );
        mQualifiers = qualifiers;
    }

    public CIMQualifier<?>[] getQualifiers()
    {
        return mQualifiers;
    }
}
