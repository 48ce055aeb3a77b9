/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * An instance: its path, whose object name is the class name, and its properties.
 */
public class CIMInstance
{
    private CIMObjectPath mPath;
    private CIMProperty<?>[] mProperties;

    public CIMInstance( CIMObjectPath path, CIMProperty<?>[] properties )
    {
        mPath = path;
        mProperties = properties;
    }

    public CIMObjectPath getObjectPath()
    {
        return mPath;
    }

    public String getClassName()
    {
        return mPath.getObjectName();
    }

    public CIMProperty<?>[] getProperties()
    {
        return mProperties;
    }

    /**
     * @return the property of that name, in any case, or null
     */
    public CIMProperty<?> getProperty( String name )
    {
        for ( int i = 0; i < mProperties.length; i++ )
        {
            if ( mProperties[i].getName().equalsIgnoreCase( name ) )
                return mProperties[i];
        }
        return null;
    }
}
