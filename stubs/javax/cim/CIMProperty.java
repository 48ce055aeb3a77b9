/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A property of an instance, or of a class through CIMClassProperty.
 */
public class CIMProperty<E> extends CIMValuedElement<E>
{
    private boolean mKey;
    private boolean mPropagated;
    private String mOriginClass;

    public CIMProperty( String name, CIMDataType type, E value, boolean key,
                        boolean propagated, String originClass )
    {
        super( name, type, value );
        mKey = key;
        mPropagated = propagated;
        mOriginClass = originClass;
    }

    public boolean isKey()
    {
        return mKey;
    }

    public boolean isPropagated()
    {
        return mPropagated;
    }

    public String getOriginClass()
    {
        return mOriginClass;
    }
}
