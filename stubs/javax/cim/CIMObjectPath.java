/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

import java.util.ArrayList;

/**
 * The path of a class or instance: host, namespace, object name and, for an instance, its keys.
 */
public class CIMObjectPath
{
    private String mHost;
    private String mNamespace;
    private String mObjectName;
    private CIMProperty<?>[] mKeys;

    public CIMObjectPath( String objectName, String namespace )
    {
        this( objectName, namespace, new CIMProperty<?>[0] );
    }

    public CIMObjectPath( String objectName, String namespace, CIMProperty<?>[] keys )
    {
        mObjectName = objectName;
        mNamespace = namespace;
        mKeys = keys;
    }

    /**
     * Parses an object path such as //host/root/cimv2:CIM_Foo.Name="a",Id=2. A quoted key value
     * is a string, TRUE or FALSE a boolean, any other an integer.
     *
     * @param path the object path
     */
    public CIMObjectPath( String path )
    {
        if ( path.startsWith( "//" ) )
        {
            int slash = path.indexOf( '/', 2 );
            mHost = path.substring( 2, slash );
            path = path.substring( slash + 1 );
        }
        int dot = path.indexOf( '.' );
        String head = ( dot < 0 ) ? path : path.substring( 0, dot );
        mNamespace = ( head.indexOf( ':' ) < 0 ) ? null : head.substring( 0, head.indexOf( ':' ) );
        mObjectName = head.substring( head.indexOf( ':' ) + 1 );

        ArrayList keys = new ArrayList();
        int i = dot + 1;
        while ( dot >= 0 && i < path.length() )
        {
            int equals = path.indexOf( '=', i );
            String name = path.substring( i, equals );
            StringBuffer value = new StringBuffer();
            i = equals + 1;
            boolean quoted = path.charAt( i ) == '"';
            if ( quoted )
            {
                for ( i++; path.charAt( i ) != '"'; i++ )
                {
                    if ( path.charAt( i ) == '\\' )
                        i++;
                    value.append( path.charAt( i ) );
                }
                i++;
            }
            while ( i < path.length() && path.charAt( i ) != ',' )
                value.append( path.charAt( i++ ) );
            i++;

            String text = value.toString();
            if ( quoted )
                keys.add( new CIMProperty<String>( name, CIMDataType.STRING_T, text, true, false, null ) );
            else if ( text.equalsIgnoreCase( "true" ) || text.equalsIgnoreCase( "false" ) )
                keys.add( new CIMProperty<Boolean>( name, CIMDataType.BOOLEAN_T,
                                                    Boolean.valueOf( text ), true, false, null ) );
            else
                keys.add( new CIMProperty<Long>( name, CIMDataType.SINT64_T, Long.valueOf( text ),
                                                 true, false, null ) );
        }
        mKeys = ( CIMProperty<?>[] ) keys.toArray( new CIMProperty<?>[keys.size()] );
    }

    public String getHost()
    {
        return mHost;
    }

    public String getNamespace()
    {
        return mNamespace;
    }

    public String getObjectName()
    {
        return mObjectName;
    }

    public CIMProperty<?>[] getKeys()
    {
        return mKeys;
    }

    /**
     * @return the key of that name, in any case, or null
     */
    public CIMProperty<?> getKey( String name )
    {
        for ( int i = 0; i < mKeys.length; i++ )
        {
            if ( mKeys[i].getName().equalsIgnoreCase( name ) )
                return mKeys[i];
        }
        return null;
    }

    /**
     * The path in the form the String constructor parses.
     */
    public String toString()
    {
        StringBuffer path = new StringBuffer();
        if ( mHost != null )
            path.append( "//" ).append( mHost ).append( '/' );
        if ( mNamespace != null )
            path.append( mNamespace ).append( ':' );
        path.append( mObjectName );
        for ( int i = 0; i < mKeys.length; i++ )
        {
            path.append( ( i == 0 ) ? '.' : ',' ).append( mKeys[i].getName() ).append( '=' );
            Object value = mKeys[i].getValue();
            if ( value instanceof String || value instanceof CIMObjectPath )
                path.append( '"' ).append( value.toString().replace( "\\", "\\\\" )
                                           .replace( "\"", "\\\"" ) ).append( '"' );
            else
                path.append( value );
        }
        return path.toString();
    }

    /**
     * Paths are equal when they print the same, ignoring case.
     */
    public boolean equals( Object other )
    {
        return ( other instanceof CIMObjectPath ) && toString().equalsIgnoreCase( other.toString() );
    }

    public int hashCode()
    {
        return toString().toLowerCase().hashCode();
    }
}
