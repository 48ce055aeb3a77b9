/*
 * Stand-in for the CIM-XML renderer, which is not to be had here: it renders classes, instances
 * and qualifier declarations as DMTF DSP0201 elements, always with qualifiers, class origin and
 * every property, as for the flags CIMXMLWriter passes.
 */
package org.brileria.wbem.cimxml;

import java.lang.reflect.Array;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMFlavor;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;

/**
 * Renders CIM elements as CIM-XML text.
 */
public class CIMXml
{
    private static final String[] SCOPES = { "CLASS", "ASSOCIATION", "REFERENCE", "PROPERTY",
        "METHOD", "PARAMETER", "INDICATION" };
    private static final int[] SCOPE_BITS = { CIMScope.CLASS, CIMScope.ASSOCIATION,
        CIMScope.REFERENCE, CIMScope.PROPERTY, CIMScope.METHOD, CIMScope.PARAMETER,
        CIMScope.INDICATION };

    public String CIMClassToXml( CIMClass cls, boolean includeQualifiers, boolean includeClassOrigin,
                                 String[] propertyList, boolean showImplied )
    {
        StringBuffer xml = new StringBuffer( "<CLASS" + attribute( "NAME", cls.getName() ) );
        if ( cls.getSuperClassName() != null )
            xml.append( attribute( "SUPERCLASS", cls.getSuperClassName() ) );
        xml.append( '>' );
        qualifiers( xml, cls.getQualifiers() );

        CIMClassProperty<?>[] properties = cls.getProperties();
        for ( int i = 0; i < properties.length; i++ )
            property( xml, properties[i], properties[i].getQualifiers() );

        CIMMethod<?>[] methods = cls.getMethods();
        for ( int i = 0; i < methods.length; i++ )
        {
            xml.append( "<METHOD" + attribute( "NAME", methods[i].getName() )
                        + type( methods[i].getDataType() )
                        + origin( methods[i].getOriginClass(), methods[i].isPropagated() ) + ">" );
            qualifiers( xml, methods[i].getQualifiers() );
            CIMParameter<?>[] parameters = methods[i].getParameters();
            for ( int j = 0; j < parameters.length; j++ )
            {
                String tag = tag( "PARAMETER", parameters[j].getDataType() );
                xml.append( "<" + tag + attribute( "NAME", parameters[j].getName() )
                            + type( parameters[j].getDataType() ) + ">" );
                qualifiers( xml, parameters[j].getQualifiers() );
                xml.append( "</" + tag + ">" );
            }
            xml.append( "</METHOD>" );
        }
        return xml.append( "</CLASS>" ).toString();
    }

    public String CIMInstanceToXml( CIMInstance instance, boolean includeQualifiers,
                                    boolean includeClassOrigin, String[] propertyList,
                                    boolean showImplied )
    {
        StringBuffer xml = new StringBuffer( "<INSTANCE"
                                             + attribute( "CLASSNAME", instance.getClassName() ) + ">" );
        CIMProperty<?>[] properties = instance.getProperties();
        for ( int i = 0; i < properties.length; i++ )
            property( xml, properties[i], new CIMQualifier<?>[0] );
        return xml.append( "</INSTANCE>" ).toString();
    }

    public String CIMQualifierTypeToXml( CIMQualifierType<?> qualifierType )
    {
        CIMDataType type = qualifierType.getDataType();
        StringBuffer xml = new StringBuffer( "<QUALIFIER.DECLARATION"
            + attribute( "NAME", qualifierType.getName() ) + type( type )
            + attribute( "ISARRAY", String.valueOf( type.isArray() ) )
            + flavor( qualifierType.getFlavor() ) + "><SCOPE" );
        for ( int i = 0; i < SCOPES.length; i++ )
            xml.append( attribute( SCOPES[i],
                String.valueOf( ( qualifierType.getScope() & SCOPE_BITS[i] ) != 0 ) ) );
        xml.append( "/>" );
        value( xml, qualifierType.getValue() );
        return xml.append( "</QUALIFIER.DECLARATION>" ).toString();
    }

    private void property( StringBuffer xml, CIMProperty<?> property, CIMQualifier<?>[] qualifiers )
    {
        String tag = tag( "PROPERTY", property.getDataType() );
        xml.append( "<" + tag + attribute( "NAME", property.getName() ) + type( property.getDataType() )
                    + origin( property.getOriginClass(), property.isPropagated() ) + ">" );
        qualifiers( xml, qualifiers );
        value( xml, property.getValue() );
        xml.append( "</" + tag + ">" );
    }

    private void qualifiers( StringBuffer xml, CIMQualifier<?>[] qualifiers )
    {
        for ( int i = 0; i < qualifiers.length; i++ )
        {
            xml.append( "<QUALIFIER" + attribute( "NAME", qualifiers[i].getName() )
                        + attribute( "TYPE", qualifiers[i].getDataType().toString() )
                        + flavor( qualifiers[i].getFlavor() ) + ">" );
            value( xml, qualifiers[i].getValue() );
            xml.append( "</QUALIFIER>" );
        }
    }

    private void value( StringBuffer xml, Object value )
    {
        if ( value == null )
            return;
        if ( !value.getClass().isArray() )
        {
            scalar( xml, value );
            return;
        }
        String tag = ( value instanceof CIMObjectPath[] ) ? "VALUE.REFARRAY" : "VALUE.ARRAY";
        xml.append( "<" + tag + ">" );
        for ( int i = 0; i < Array.getLength( value ); i++ )
        {
            if ( Array.get( value, i ) == null )
                xml.append( "<VALUE.NULL/>" );
            else
                scalar( xml, Array.get( value, i ) );
        }
        xml.append( "</" + tag + ">" );
    }

    private void scalar( StringBuffer xml, Object value )
    {
        if ( value instanceof CIMObjectPath )
            xml.append( "<VALUE.REFERENCE>" + path( ( CIMObjectPath ) value ) + "</VALUE.REFERENCE>" );
        else if ( value instanceof Boolean )
            xml.append( "<VALUE>" + value.toString().toUpperCase() + "</VALUE>" );
        else
            xml.append( "<VALUE>" + escape( value.toString() ) + "</VALUE>" );
    }

    private String path( CIMObjectPath path )
    {
        StringBuffer name = new StringBuffer( "<INSTANCENAME"
                                              + attribute( "CLASSNAME", path.getObjectName() ) + ">" );
        CIMProperty<?>[] keys = path.getKeys();
        for ( int i = 0; i < keys.length; i++ )
        {
            Object value = keys[i].getValue();
            name.append( "<KEYBINDING" + attribute( "NAME", keys[i].getName() ) + ">" );
            if ( value instanceof CIMObjectPath )
                scalar( name, value );
            else
                name.append( "<KEYVALUE" + attribute( "VALUETYPE", ( value instanceof Boolean ) ? "boolean"
                    : ( value instanceof String || value instanceof Character ) ? "string" : "numeric" )
                    + ">" + escape( String.valueOf( value ) ) + "</KEYVALUE>" );
            name.append( "</KEYBINDING>" );
        }
        name.append( "</INSTANCENAME>" );
        if ( path.getNamespace() == null )
            return name.toString();

        StringBuffer namespace = new StringBuffer( "<LOCALNAMESPACEPATH>" );
        String[] parts = path.getNamespace().split( "/" );
        for ( int i = 0; i < parts.length; i++ )
            namespace.append( "<NAMESPACE" + attribute( "NAME", parts[i] ) + "/>" );
        namespace.append( "</LOCALNAMESPACEPATH>" );
        if ( path.getHost() == null )
            return "<LOCALINSTANCEPATH>" + namespace + name + "</LOCALINSTANCEPATH>";
        return "<INSTANCEPATH><NAMESPACEPATH><HOST>" + escape( path.getHost() ) + "</HOST>" + namespace
            + "</NAMESPACEPATH>" + name + "</INSTANCEPATH>";
    }

    /**
     * The element name for a property or parameter of this type, such as PROPERTY.ARRAY.
     */
    private String tag( String element, CIMDataType type )
    {
        if ( type.getType() == CIMDataType.REFERENCE )
            return element + ( type.isArray() ? ".REFARRAY" : ".REFERENCE" );
        return element + ( type.isArray() ? ".ARRAY" : "" );
    }

    private String type( CIMDataType type )
    {
        String size = ( type.getSize() > 0 ) ? attribute( "ARRAYSIZE", String.valueOf( type.getSize() ) ) : "";
        if ( type.getType() == CIMDataType.REFERENCE )
            return attribute( "REFERENCECLASS", type.getRefClassName() ) + size;
        return attribute( "TYPE", type.toString() ) + size;
    }

    private String origin( String originClass, boolean propagated )
    {
        return ( ( originClass == null ) ? "" : attribute( "CLASSORIGIN", originClass ) )
            + ( propagated ? attribute( "PROPAGATED", "true" ) : "" );
    }

    private String flavor( int flavor )
    {
        return attribute( "OVERRIDABLE", String.valueOf( ( flavor & CIMFlavor.DISABLEOVERRIDE ) == 0 ) )
            + attribute( "TOSUBCLASS", String.valueOf( ( flavor & CIMFlavor.RESTRICTED ) == 0 ) )
            + attribute( "TRANSLATABLE", String.valueOf( ( flavor & CIMFlavor.TRANSLATE ) != 0 ) );
    }

    private String attribute( String name, String value )
    {
        return " " + name + "=\"" + escape( value ) + "\"";
    }

    private String escape( String text )
    {
        return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" )
            .replace( "\"", "&quot;" );
    }
}
