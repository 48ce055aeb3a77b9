/*
 * Compiles the MOF file named on the command line through the embedded compiler's callbacks and
 * echoes every element to CIM-XML through one shared writer. main sets the client and starts
 * recording before parseMOF because the callbacks use both, and it closes the writer only after
 * compiling returns.
 */
import com.teltavex.wbem.apps.common.CIMXMLWriter;
import com.teltavex.wbem.apps.common.EmbeddedMOFCompiler;
import com.teltavex.wbem.apps.common.WSICommandLine;

import java.io.IOException;
import java.io.UncheckedIOException;

import javax.cim.CIMClass;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifierType;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Compiles a MOF file in-process and writes each qualifier type, class and instance as CIM-XML
 * into the current directory; each class is also created in the standalone() client.
 *
 * Run: java -cp target/wbem-apps-common-1.0.0.jar examples/CompileMOF.java examples/sample.mof
 */
public class CompileMOF extends EmbeddedMOFCompiler
{
    private CIMXMLWriter writer = new CIMXMLWriter();
    private WBEMClient client;

    public static void main( String[] args )
        throws Exception
    {
        WSICommandLine commandLine = new WSICommandLine( "CompileMOF" );
        commandLine.setOptions( new String[] { "h", "v" } );
        commandLine.setCommands( new String[] { "file" } );
        commandLine.parse( args );

        CompileMOF compiler = new CompileMOF();
        compiler.client = compiler.standalone();
        compiler.writer.recordAll();
        compiler.parseMOF( new String[] { commandLine.getCommandValue( "file" ) } );
        compiler.writer.closeAll();
    }

    public void onSetQualifierType( CIMQualifierType<?> qualType )
    {
        write( qualType );
    }

    public void onCreateClass( CIMClass cls )
    {
        try
        {
            // A failed create is rethrown unchecked because this callback declares no checked
            // exceptions, so that class is never written.
            client.createClass( cls );
        }
        catch ( WBEMException e )
        {
            throw new RuntimeException( e );
        }
        write( cls );
    }

    public CIMObjectPath onCreateInstance( CIMInstance instance )
    {
        write( instance );
        // The returned path comes from the superclass's handling, which runs only after the
        // instance has been written.
        return super.onCreateInstance( instance );
    }

    private void write( Object element )
    {
        try
        {
            // An IOException is wrapped in UncheckedIOException and thrown to whichever callback
            // called write.
            writer.writeElement( element );
        }
        catch ( IOException e )
        {
            throw new UncheckedIOException( e );
        }
    }
}
