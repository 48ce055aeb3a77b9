/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.wbem.client;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.wbem.CloseableIterator;
import javax.wbem.WBEMException;

/**
 * A client of a CIM object manager, with the operations this project calls through it.
 */
public interface WBEMClient
{
    void close();

    void createClass( CIMClass cls ) throws WBEMException;

    CIMObjectPath createInstance( CIMInstance instance ) throws WBEMException;

    void deleteInstance( CIMObjectPath path ) throws WBEMException;

    CloseableIterator<CIMObjectPath> enumerateInstanceNames( CIMObjectPath path ) throws WBEMException;

    CIMClass getClass( CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
                       boolean includeClassOrigin, String[] propertyList ) throws WBEMException;

    CIMQualifierType<?> getQualifierType( CIMObjectPath path ) throws WBEMException;

    void setQualifierType( CIMQualifierType<?> qualifierType ) throws WBEMException;
}
