/*
 * Writes a qualifier type, a class and an instance into a temporary folder with CIMXMLWriter, then
 * parses the XML it produced. The first test checks the per-element files, the class index and the
 * file holding every element. The second test checks that a class name climbing out of the output
 * folder is refused.
 */
package com.teltavex.wbem.apps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMFlavor;
import javax.cim.CIMInstance;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.CIMQualifier;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class CIMXMLWriterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesEachElementAndTheIndexAndAllClassesFiles()
        throws Exception
    {
        // A Key qualifier set to true on Id makes Id the key of W_Thing.
        CIMQualifier<?>[] key = { new CIMQualifier<Boolean>( "Key", CIMDataType.BOOLEAN_T, Boolean.TRUE, 0 ) };
        CIMClass cls = new CIMClass( "W_Thing", null, new CIMQualifier<?>[0], new CIMClassProperty<?>[] {
            new CIMClassProperty<String>( "Id", CIMDataType.STRING_T, null, key, true, false, "W_Thing" ) },
            new CIMMethod<?>[0] );
        CIMInstance instance = new CIMInstance( new CIMObjectPath( "W_Thing", null ), new CIMProperty<?>[] {
            new CIMProperty<String>( "Id", CIMDataType.STRING_T, "a<b&\"c\"", true, false, "W_Thing" ) } );

        CIMXMLWriter writer = new CIMXMLWriter( folder.getRoot().getPath() );
        // recordAll is called before any writing so that the index and all-classes files are
        // filled. They are parsed only after closeAll.
        writer.recordAll();
        writer.writeElement( new CIMQualifierType<Boolean>( new CIMObjectPath( "Key", null ),
            CIMDataType.BOOLEAN_T, Boolean.FALSE, CIMScope.PROPERTY, CIMFlavor.DISABLEOVERRIDE ) );
        writer.writeElement( cls );
        writer.writeElement( instance );
        writer.closeAll();

        // The index counts only classes: one CLASS element, although three elements were written.
        assertEquals( 1, parse( "class_index.xml" ).getElementsByTagName( "CLASS" ).getLength() );
        Document all = parse( "all_classes.xml" );
        assertEquals( 1, all.getElementsByTagName( "QUALIFIER.DECLARATION" ).getLength() );
        assertEquals( 1, all.getElementsByTagName( "CLASS" ).getLength() );
        assertEquals( 1, all.getElementsByTagName( "INSTANCE" ).getLength() );
        // The class file is named after the class and holds the Key qualifier of its Id property.
        assertEquals( "Key", parse( "W_Thing.xml" ).getElementsByTagName( "QUALIFIER" ).item( 0 )
                      .getAttributes().getNamedItem( "NAME" ).getNodeValue() );
        // The instance goes to W_ThingInstance.xml. Its <, & and quotes must be escaped in the
        // file for it to parse, and must read back unchanged.
        assertEquals( "a<b&\"c\"", parse( "W_ThingInstance.xml" ).getElementsByTagName( "VALUE" ).item( 0 )
                      .getTextContent() );
    }

    @Test
    public void refusesANameOutsideTheOutputDirectory()
        throws Exception
    {
        // The writer targets a subfolder, so "../W_Escape" would land in the folder root, where
        // the check below looks.
        File out = folder.newFolder( "out" );
        try
        {
            new CIMXMLWriter( out.getPath() ).writeElement( new CIMClass( "../W_Escape", null,
                new CIMQualifier<?>[0], new CIMClassProperty<?>[0], new CIMMethod<?>[0] ) );
            fail( "a file was written outside the output directory" );
        }
        catch ( IOException expected )
        {
            // The IOException is not enough on its own: no file may exist at the escaped location
            // either.
            assertFalse( new File( folder.getRoot(), "W_Escape.xml" ).exists() );
        }
    }

    /**
     * Parses a file in the temporary folder's root into a DOM document.
     */
    private Document parse( String name )
        throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse( new File( folder.getRoot(), name ) );
    }
}
