/*
 * Stand-in for the in-process CIMOM handle, which is not to be had here: a plain in-memory
 * repository, shared by every handle in the JVM, with the operations this project calls.
 */
package org.brileria.wbem.cimom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifierType;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * A handle on the in-process repository of classes and instances.
 */
public class ProviderClient implements WBEMClient
{
    private static HashMap classes = new HashMap();
    private static LinkedHashMap instances = new LinkedHashMap();

    /**
     * The repository outlives the handle, so closing it keeps what it holds.
     */
    public void close()
    {
    }

    /**
     * Unlike a JSR 48 client, which reports CIM_ERR_ALREADY_EXISTS, this stub lets a class of the
     * same name, in any case, replace the one it holds.
     */
    public void createClass( CIMClass cls )
    {
        classes.put( cls.getName().toLowerCase(), cls );
    }

    /**
     * This stub ignores the flags and the property list and returns the stored class whole,
     * whereas under JSR 48 they trim what is returned.
     */
    public CIMClass getClass( CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
                              boolean includeClassOrigin, String[] propertyList )
        throws WBEMException
    {
        CIMClass cls = ( CIMClass ) classes.get( path.getObjectName().toLowerCase() );
        if ( cls == null )
            throw new WBEMException( WBEMException.CIM_ERR_NOT_FOUND, path.getObjectName() );
        return cls;
    }

    /**
     * Stores the instance under a path made of its class, namespace and key properties.
     */
    public CIMObjectPath createInstance( CIMInstance instance )
    {
        ArrayList keys = new ArrayList();
        CIMProperty<?>[] properties = instance.getProperties();
        for ( int i = 0; i < properties.length; i++ )
        {
            if ( properties[i].isKey() )
                keys.add( properties[i] );
        }
        CIMObjectPath path = new CIMObjectPath( instance.getClassName(),
            instance.getObjectPath().getNamespace(),
            ( CIMProperty<?>[] ) keys.toArray( new CIMProperty<?>[keys.size()] ) );
        instances.put( path, new CIMInstance( path, properties ) );
        return path;
    }

    public CloseableIterator<CIMObjectPath> enumerateInstanceNames( CIMObjectPath path )
    {
        ArrayList names = new ArrayList();
        Iterator all = instances.keySet().iterator();
        while ( all.hasNext() )
        {
            CIMObjectPath name = ( CIMObjectPath ) all.next();
            if ( name.getObjectName().equalsIgnoreCase( path.getObjectName() ) )
                names.add( name );
        }
        final Iterator found = names.iterator();
        return new CloseableIterator<CIMObjectPath>()
        {
            public boolean hasNext()
            {
                return found.hasNext();
            }

            public CIMObjectPath next()
            {
                return ( CIMObjectPath ) found.next();
            }

            public void close()
            {
            }
        };
    }

    public void deleteInstance( CIMObjectPath path )
        throws WBEMException
    {
        if ( instances.remove( path ) == null )
            throw new WBEMException( WBEMException.CIM_ERR_NOT_FOUND, path.toString() );
    }

    public CIMQualifierType<?> getQualifierType( CIMObjectPath path )
        throws WBEMException
    {
        throw new WBEMException( WBEMException.CIM_ERR_NOT_SUPPORTED );
    }

    public void setQualifierType( CIMQualifierType<?> qualifierType )
        throws WBEMException
    {
        throw new WBEMException( WBEMException.CIM_ERR_NOT_SUPPORTED );
    }
}
