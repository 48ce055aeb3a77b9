/*
 * Stand-in for the factory of the CIM-XML renderer, which is not to be had here.
 */
package org.brileria.wbem.cimxml;

/**
 * Hands out the CIM-XML renderer.
 */
public class CIMXmlFactory
{
    public static CIMXml getCIMXmlImpl()
    {
        return new CIMXml();
    }
}
