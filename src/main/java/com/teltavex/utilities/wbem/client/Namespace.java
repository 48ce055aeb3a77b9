package com.teltavex.utilities.wbem.client;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * WBEM Namespace manipulation utility class.  Note enumerateNamespaces is
 * not implemented.
 */
public class Namespace
{

    private static final String ERROR_NAMESPACE_NOT_FOUND = 
        "The namespace requested was not found.";
    private static final String CC_NAMESPACE_NAME = "CIM_Namespace";
    private static final String CPK_NAME = "Name";
    private static final String CPK_CCN = "CreationClassName";
    private static final String CPK_SN = "SystemName";
    private static final String CPK_SCCN = "SystemCreationClassName";
    
    public Namespace()
    {
        
    }

    /**
     *	Creates the specified namespace.
     *
     * @param client client On which to create the namespace
     * @param host Host on which the namespace will be created
     * @param ns Namespace Name of the namespace
     * @throws WBEMException WBEM specific error
     */
    public static void createNamespace ( WBEMClient client, String host, String ns )
        throws WBEMException
    {	
        //CIM_Namespace
        CIMProperty[] p = new CIMProperty[4];

        // All four properties are keys, not propagated, with CIM_Namespace as origin class; Name
        // carries the new namespace.
        p[0] = new CIMProperty( CPK_NAME, CIMDataType.STRING_T, ns, 
            true, false, CC_NAMESPACE_NAME );
        p[1] = new CIMProperty( CPK_CCN, CIMDataType.STRING_T, 
            CC_NAMESPACE_NAME, true, false, CC_NAMESPACE_NAME );
        // Both system keys are sent as empty strings.
        p[2] = new CIMProperty( CPK_SCCN, CIMDataType.STRING_T, "", 
            true, false, CC_NAMESPACE_NAME );
        p[3] = new CIMProperty( CPK_SN, CIMDataType.STRING_T, "", 
            true, false, CC_NAMESPACE_NAME );

        // The path is built from the class name and the host argument only.
        CIMInstance instance = new CIMInstance( new CIMObjectPath(
            CC_NAMESPACE_NAME, host), p  );


        // Errors from createInstance reach the caller as WBEMException.
        client.createInstance( instance );

    }

    /**
     * Deletes a namespace.
     *
     * @param client client The WBEMClient to operate upon
     * @param host The host to delete the namespace upon
     * @param ns The namespace to delete
     * @throws WBEMException will be thrown if the specified namespace does not exist
     * or there is an error in the deletion process.
     */
    public void deleteNamespace ( WBEMClient client, String host, String ns )
		throws WBEMException
    {
        //enumerate namespaces...
        CloseableIterator nsIter = 
            client.enumerateInstanceNames( new CIMObjectPath( 
            CC_NAMESPACE_NAME ) );

        // The enumeration is closed however the method ends.
        try
        {
            // Only the first matching instance is deleted, and the method returns right after.
            while ( nsIter.hasNext() == true )
            {
                CIMObjectPath cimop = ( CIMObjectPath ) nsIter.next();

                if ( ns.equalsIgnoreCase( ( String ) cimop.getKey( CPK_NAME ).getValue() )  == true )
                {
                    client.deleteInstance( cimop );
                    return;
                }
            }
        
            // Reached only when nothing matched, which includes an empty enumeration.
            throw new WBEMException( WBEMException.CIM_ERR_NOT_FOUND, 
                ERROR_NAMESPACE_NOT_FOUND );
        }
        finally
        {
            nsIter.close();
        }

    }

    /**
     * Enumerates the namespaces; always returns an empty array.
     *
     * @param client the WBEMClient to operate upon
     * @param host the host to enumerate the namespaces upon
     * @param ns the namespace to start from
     * @return an empty array
     * @throws WBEMException WBEM specific error
     */
    public String[] enumerateNamespaces ( WBEMClient client, String host, String ns )
        throws WBEMException
    {
        // Always empty; none of the arguments are used.
        return new String[0];
    }   
}
