package com.teltavex.wbem.apps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.cim.CIMClass;
import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMParameter;
import javax.cim.CIMQualifierType;
import javax.cim.CIMScope;
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger8;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EmbeddedMOFCompilerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps what reaches the hooks, and creates each class in its client when it has one.
     */
    private static class Recorder extends EmbeddedMOFCompiler
    {
        /**
         * Elements in the order the hooks receive them; the tests pick them out by that index.
         */
        List<Object> elements = new ArrayList<Object>();
        /**
         * Null unless a test sets it; when set, each compiled class is also created in this
         * client.
         */
        WBEMClient client;

        public void onSetQualifierType( CIMQualifierType<?> qualType )
        {
            elements.add( qualType );
        }

        public void onCreateClass( CIMClass cls )
        {
            elements.add( cls );
            try
            {
                if ( client != null )
                    client.createClass( cls );
            }
            catch ( WBEMException e )
            {
                // A failed createClass is rethrown unchecked, which fails the test.
                throw new AssertionError( e );
            }
        }

        public CIMObjectPath onCreateInstance( CIMInstance instance )
        {
            elements.add( instance );
            // Records the instance and returns the base hook's path unchanged.
            return super.onCreateInstance( instance );
        }
    }

    @Test
    public void compilesQualifierTypesClassesAndInstancesToTheHooks()
        throws Exception
    {
        // Five statements give five elements: one qualifier type, two classes and two instances.
        List<Object> elements = compile( mof( "model.mof",
            "Qualifier Key : boolean = false, Scope(property, reference), Flavor(DisableOverride);\n"
            + "[Description(\"base\")] class T_Base { [Key] string Id; uint8 Size = 3; };\n"
            + "class T_Part : T_Base { T_Base REF Owner; sint32 Move([IN] uint32 Steps[], T_Base REF To); };\n"
            + "instance of T_Base as $B { Id = \"b1\"; };\n"
            + "instance of T_Part { Id = \"p1\"; Owner = $B; };\n" ) );

        assertEquals( 5, elements.size() );
        CIMQualifierType<?> key = ( CIMQualifierType<?> ) elements.get( 0 );
        // The two scopes in Scope(property, reference) are combined as bits with OR.
        assertEquals( CIMScope.PROPERTY | CIMScope.REFERENCE, key.getScope() );
        assertEquals( "base", ( ( CIMClass ) elements.get( 1 ) ).getQualifiers()[0].getValue() );

        CIMClass part = ( CIMClass ) elements.get( 2 );
        assertEquals( "T_Base", part.getSuperClassName() );
        // T_Part inherits Id from T_Base, so Id keeps its key and is marked propagated.
        assertTrue( part.getProperty( "Id" ).isKey() && part.getProperty( "Id" ).isPropagated() );
        assertEquals( "T_Base", part.getProperty( "Owner" ).getDataType().getRefClassName() );
        CIMParameter<?>[] parameters = part.getMethods()[0].getParameters();
        assertTrue( parameters[0].getDataType().isArray() );
        assertEquals( CIMDataType.REFERENCE, parameters[1].getDataType().getType() );

        CIMInstance base = ( CIMInstance ) elements.get( 3 );
        // The path is built from the key alone: class name, a dot, then Id="b1".
        assertEquals( "T_Base.Id=\"b1\"", base.getObjectPath().toString() );
        // Size is not set in the instance, yet it has a value typed by the class's uint8, from the
        // class default.
        assertTrue( base.getProperty( "Size" ).getValue() instanceof UnsignedInteger8 );
        CIMInstance partInstance = ( CIMInstance ) elements.get( 4 );
        assertEquals( "T_Part.Id=\"p1\"", partInstance.getObjectPath().toString() );
        // The alias $B resolves to the path of the instance declared as $B.
        assertEquals( base.getObjectPath(), partInstance.getProperty( "Owner" ).getValue() );
    }

    @Test
    public void givesEachLiteralTheJavaTypeOfItsCIMType()
        throws Exception
    {
        // Element 1 is the instance; element 0 is the class T_Lit.
        CIMInstance instance = ( CIMInstance ) compile( mof( "literals.mof",
            "class T_Lit { sint8 A; uint16 B; sint64 C; real32 D; char16 E; string F; boolean G;\n"
            + " datetime H; uint32 I[]; sint16 J; T_Lit REF K; };\n"
            + "instance of T_Lit { A = -0x80; B = 0777; C = -101b; D = 1.5; E = '\\x41'; F = \"a\\\"b\" \"c\";\n"
            + " G = TRUE; H = \"20260101000000.000000+000\"; I = {1, 2}; J = null;\n"
            + " K = \"//host/root/x:T_Lit.Id=\\\"1\\\"\"; };\n" ) ).get( 1 );

        // -0x80 is hex 128 negated, -128, which fits sint8 and is held as a Byte.
        assertEquals( Byte.valueOf( ( byte ) -128 ), instance.getProperty( "A" ).getValue() );
        assertTrue( instance.getProperty( "B" ).getValue() instanceof UnsignedInteger16 );
        // A leading 0 marks octal: 0777 is 7*64 + 7*8 + 7 = 511.
        assertEquals( "511", instance.getProperty( "B" ).getValue().toString() );
        // The b suffix marks binary: 101b is 5, negated to -5, held as a Long for sint64.
        assertEquals( Long.valueOf( -5 ), instance.getProperty( "C" ).getValue() );
        assertEquals( Float.valueOf( 1.5f ), instance.getProperty( "D" ).getValue() );
        // '\x41' is a hex escape for the character 0x41, 'A'.
        assertEquals( Character.valueOf( 'A' ), instance.getProperty( "E" ).getValue() );
        // The escaped quote stays in the string, and adjacent string literals join: "a\"b" "c"
        // gives a"bc.
        assertEquals( "a\"bc", instance.getProperty( "F" ).getValue() );
        assertEquals( Boolean.TRUE, instance.getProperty( "G" ).getValue() );
        // A datetime value is kept as its text.
        assertEquals( "20260101000000.000000+000", instance.getProperty( "H" ).getValue() );
        assertEquals( "2", ( ( UnsignedInteger32[] ) instance.getProperty( "I" ).getValue() )[1].toString() );
        // A null literal leaves the property value null.
        assertNull( instance.getProperty( "J" ).getValue() );
        CIMObjectPath reference = ( CIMObjectPath ) instance.getProperty( "K" ).getValue();
        // The reference string is parsed as an object path. The host is split off, leaving
        // namespace root/x and key Id with value "1".
        assertEquals( "root/x", reference.getNamespace() );
        assertEquals( "1", reference.getKey( "Id" ).getValue() );
    }

    @Test
    public void includesFilesRelativeToTheIncludingFileAndSetsTheNamespace()
        throws Exception
    {
        // inner.mof sits beside outer.mof in sub, so the include must be resolved relative to the
        // including file.
        mof( "sub/inner.mof", "class T_Inner { [Key] string Name; };" );
        List<Object> elements = compile( mof( "sub/outer.mof", "#pragma include (\"inner.mof\")\n"
            + "#pragma namespace (\"root/t\")\ninstance of T_Inner { Name = \"n\"; };" ) );

        assertEquals( "T_Inner", ( ( CIMClass ) elements.get( 0 ) ).getName() );
        assertEquals( "root/t", ( ( CIMInstance ) elements.get( 1 ) ).getObjectPath().getNamespace() );
    }

    @Test
    public void findsAClassOfAnEarlierCallThroughStandalone()
        throws Exception
    {
        Recorder recorder = new Recorder();
        // T_Earlier is created through the first standalone() client. The second compile, given a
        // new standalone() client, must still find it as a superclass.
        recorder.client = recorder.standalone();
        recorder.parseMOF( new String[] { mof( "earlier.mof", "class T_Earlier { [Key] string Id; };" ) } );
        recorder.client = recorder.standalone();
        recorder.parseMOF( new String[] { mof( "later.mof", "class T_Later : T_Earlier { };" ) } );

        // Element 1 is T_Later, whose inherited Id is still a key.
        assertTrue( ( ( CIMClass ) recorder.elements.get( 1 ) ).getProperty( "Id" ).isKey() );
    }

    @Test
    public void reportsErrorsWithTheFileAndTheLine()
        throws Exception
    {
        assertError( "class T_E {\n string A\n};", "bad.mof:3: syntax error at \"}\"" );
        assertError( "\nclass T_E : T_Nowhere { };", "bad.mof:2: class T_Nowhere was not found" );
        // 256 is one past 255, the largest uint8.
        assertError( "class T_E { uint8 A = 256; };", "bad.mof:1: value 256 does not fit type uint8" );
    }

    private void assertError( String text, String message )
        throws Exception
    {
        Recorder recorder = new Recorder();
        // The returned client is not stored, so the hook creates no classes.
        recorder.standalone();
        try
        {
            recorder.parseMOF( new String[] { mof( "bad.mof", text ) } );
            fail( "no error for: " + text );
        }
        catch ( Exception e )
        {
            // endsWith lets the message begin with the folder path before bad.mof; passing the
            // message as the assertion text shows it on failure.
            assertTrue( e.getMessage(), e.getMessage().endsWith( message ) );
        }
    }

    /**
     * Compiles one file with a new Recorder that has no client.
     */
    private List<Object> compile( String file )
        throws Exception
    {
        Recorder recorder = new Recorder();
        recorder.parseMOF( new String[] { file } );
        return recorder.elements;
    }

    /**
     * Writes the text as UTF-8 under the temporary folder, creating parent folders, and returns
     * the file's path.
     */
    private String mof( String name, String text )
        throws Exception
    {
        File file = new File( folder.getRoot(), name );
        file.getParentFile().mkdirs();
        Files.write( file.toPath(), text.getBytes( StandardCharsets.UTF_8 ) );
        return file.getPath();
    }
}
