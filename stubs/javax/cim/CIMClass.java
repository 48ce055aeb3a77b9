/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A class: its superclass, qualifiers, properties (inherited ones included) and methods. It is an
 * association when its Association qualifier is true.
 */
public class CIMClass extends CIMElement
{
    private String mSuperClass;
    private CIMQualifier<?>[] mQualifiers;
    private CIMClassProperty<?>[] mProperties;
    private CIMMethod<?>[] mMethods;

    public CIMClass( String name, String superClass, CIMQualifier<?>[] qualifiers,
                     CIMClassProperty<?>[] properties, CIMMethod<?>[] methods )
    {
        super( name );
        mSuperClass = superClass;
        mQualifiers = qualifiers;
        mProperties = properties;
        mMethods = methods;
    }

    public String getSuperClassName()
    {
        return mSuperClass;
    }

    public boolean isAssociation()
    {
        for ( int i = 0; i < mQualifiers.length; i++ )
        {
            if ( mQualifiers[i].getName().equalsIgnoreCase( "Association" ) )
                return Boolean.TRUE.equals( mQualifiers[i].getValue() );
        }
        return false;
    }

    public CIMQualifier<?>[] getQualifiers()
    {
        return mQualifiers;
    }

    public CIMClassProperty<?>[] getProperties()
    {
        return mProperties;
    }

    /**
     * @return the property of that name, in any case, or null
     */
    public CIMClassProperty<?> getProperty( String name )
    {
        for ( int i = 0; i < mProperties.length; i++ )
        {
            if ( mProperties[i].getName().equalsIgnoreCase( name ) )
                return mProperties[i];
        }
        return null;
    }

    public CIMMethod<?>[] getMethods()
    {
        return mMethods;
    }
}
