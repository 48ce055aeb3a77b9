/*
 * Creates two namespaces through an in-process provider client and deletes one. It then checks
 * that deleting that one again fails with CIM_ERR_NOT_FOUND, while the other can still be deleted.
 */
package com.teltavex.utilities.wbem.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

import org.brileria.wbem.cimom.ProviderClient;
import org.junit.Test;

public class NamespaceTest
{
    @Test
    public void deletesOnlyTheNamespaceNamed()
        throws WBEMException
    {
        WBEMClient client = new ProviderClient();
        Namespace namespace = new Namespace();
        // createNamespace is called statically, while deleteNamespace is called on an instance.
        Namespace.createNamespace( client, "localhost", "root/keep" );
        Namespace.createNamespace( client, "localhost", "root/drop" );

        namespace.deleteNamespace( client, "localhost", "root/drop" );
        try
        {
            namespace.deleteNamespace( client, "localhost", "root/drop" );
            fail( "a deleted namespace was found" );
        }
        catch ( WBEMException e )
        {
            assertEquals( WBEMException.CIM_ERR_NOT_FOUND, e.getID() );
        }
        namespace.deleteNamespace( client, "localhost", "root/keep" );
    }
}
