/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A method of a class; its data type is the return type.
 */
public class CIMMethod<E> extends CIMTypedElement
{
    private CIMQualifier<?>[] mQualifiers;
    private CIMParameter<?>[] mParameters;
    private boolean mPropagated;
    private String mOriginClass;

    public CIMMethod( String name, CIMDataType type, CIMQualifier<?>[] qualifiers,
                      CIMParameter<?>[] parameters, boolean propagated, String originClass )
    {
        super( name, type );
        mQualifiers = qualifiers;
        mParameters = parameters;
        mPropagated = propagated;
        mOriginClass = originClass;
    }

    public CIMQualifier<?>[] getQualifiers()
    {
        return mQualifiers;
    }

    public CIMParameter<?>[] getParameters()
    {
        return mParameters;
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
