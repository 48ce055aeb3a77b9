package com.teltavex.wbem.apps.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.cim.CIMClass;

import org.brileria.wbem.cimxml.CIMXml;
import org.brileria.wbem.cimxml.CIMXmlFactory;

/**
 * Writes out the CIMXML to files on the filesystem for later
 * introspection and comparisons.
 */
public class CIMXMLWriter
{
    /**
     *  Defines the root CIM element line written to the all classes file
     *  and to the individual files.
     */
    private final static String CIM_LINE =
        "<CIM CIMVERSION=\"2.3\" DTDVERSION=\"2.2\">";

    /**
     * Both writers are opened only by recordAll, so closeAll and any write in record mode require
     * recordAll to have run first.
     */
    private BufferedWriter indexOut;
    private BufferedWriter allOut;

    /**
     * Flag to indicate if classes and instances are also recorded in the
     * index file and the all classes file
     */
    private boolean record = false;

    /**
     *  The directory where the index file is to be written,
     * default is the "." directory
     */
    private String outdir = ".";

    private CIMXml xmlImpl = null;

    private String startTag = "<?xml version=\"1.0\"?>";

    // should the indivual file for each class and instance be written?
    private boolean individual = true;

    /**
     * Default constructor for instances of this class
     */
    public CIMXMLWriter()
    {
        xmlImpl = CIMXmlFactory.getCIMXmlImpl();
    }


    /**
     * Constructs the CIMXMLWriter with an outdir field variable.
     *
     * @param out the directory the files are written to
     */
    public CIMXMLWriter( String out )
    {
        this();
        outdir = out;
    }

    /**
     * Sets the writer to write out the entire hierarchy of objects
     * that passes through here, this happens in addition to other
     * settings like individual files.
     *
     * @param individual the value of the individual files flag to indicate
     * if each element should be written out to its own file
     * @exception IOException if the index file or the all classes file
     *            can not be opened for writting
     */
    public void recordAll( boolean individual )
        throws IOException
    {
        record = true;
        // individual changes only here, so without recordAll every class and instance gets its own
        // file.
        this.individual = individual;

        initializeIndexFile();
        initializeAllFile();
    }


    /**
     * Calls the recordAll method with the individual flag
     * set to <code>true</code> by default
     *
     * @exception IOException if the index file or the all classes file
     *            can not be opened for writting
     * @see #recordAll(boolean)
     *
     */
    public void recordAll()
        throws IOException
    {
        this.recordAll( true );
    }

    /**
     * If the recordAll flag was set to true it is necessary to
     * close the files so that they are not left open by the
     * underlying OS.
     *
     * @exception IOException if the files can not be closed
     */
    public void closeAll()
        throws IOException
    {
        // Each close writes the closing tags first, so the two files are complete documents only
        // after this call.
        closeIndexFile();
        closeAllFile();
    }

    private File fileInOutdir( String name )
        throws IOException
    {
        // The base is canonicalized so that "." and trailing separators compare equal to the
        // canonical parent of the target.
        File base = new File( outdir + File.separator ).getCanonicalFile();
        File target = new File( outdir + File.separator + name );
        File parent = target.getParentFile();
        // The target must sit directly in outdir: "a.xml" passes, while "../a.xml" or "sub/a.xml"
        // throw IOException because their canonical parent differs.
        if ( parent == null || !base.equals( parent.getCanonicalFile() ) )
        {
            throw new IOException( "File name is not within the output directory: "
                                   + name );
        }
        // The path is returned as built; the canonical forms are used only for the check.
        return target;
    }

    private void initializeIndexFile()
        throws IOException
    {
        // The file name is fixed, so each recordAll reuses class_index.xml in outdir.
        String indexfile = outdir + File.separator + "class_index.xml";

        // Deleted first because the writer opens in append mode; otherwise a second run would
        // append after the previous run's closing tag.
        File file = new File( indexfile );

        //Just attempt the delete
        if ( file.exists() )
            file.delete();

        indexOut = new BufferedWriter( new FileWriter( indexfile, true ));

        indexOut.write( startTag );
        indexOut.newLine();
        indexOut.write( "<CLASSES>" );

    }

    private void initializeAllFile()
        throws IOException
    {
        String allclassfile = outdir + File.separator + "all_classes.xml";

        // Same delete-then-append pattern as the index file.
        File file = new File( allclassfile );
        if ( file.exists() )
            file.delete();

        allOut = new BufferedWriter( new FileWriter( allclassfile, true ));

        allOut.write( startTag );
        allOut.newLine();
        allOut.write( CIM_LINE );
        // These opening tags are closed only in closeAllFile.
        allOut.write( "<DECLARATION><DECLGROUP>" );
    }

    private void closeIndexFile()
        throws IOException
    {
        indexOut.write("</CLASSES>");
        indexOut.newLine();
        indexOut.close();
    }

    private void closeAllFile()
        throws IOException
    {
        allOut.write("</DECLGROUP></DECLARATION></CIM>");
        allOut.newLine();
        allOut.close();
    }

    private void writeAllClasses ( CIMClass cimclass )
        throws IOException
    {
        // One self-closing element per class, e.g. <CLASS NAME="CIM_Foo" SUPERCLASS="CIM_Bar"
        // ASSOCIATION="true" />; each later write closes the previous attribute's quote.
        indexOut.write("<CLASS NAME=\"");
        indexOut.write(cimclass.getName());

        // allow for a superclass of an empty string!
        if ( ( ( cimclass.getSuperClassName()) != null) &&
             ( cimclass.getSuperClassName()).length() != 0  )
        {
            indexOut.write("\" SUPERCLASS=\"");
            indexOut.write(cimclass.getSuperClassName());
        }
        if (cimclass.isAssociation() == true)
        {
            indexOut.write("\" ASSOCIATION=\"true");
        }

        indexOut.write("\" />");
        indexOut.newLine();

    }

    private void writeToAll ( Object element )
        throws IOException
    {
        // Qualifier types go bare inside DECLGROUP, while classes and instances are wrapped in
        // VALUE.OBJECT.
        if ( element instanceof javax.cim.CIMQualifierType )
        {
            allOut.write(xmlImpl.CIMQualifierTypeToXml(
                (javax.cim.CIMQualifierType)element ));
        }
        else
        {
            // the case for Instances and Classes
            allOut.write("<VALUE.OBJECT>");

            // Any other element type still produces an empty VALUE.OBJECT pair.
            if (element instanceof javax.cim.CIMClass)
            {
                allOut.write( xmlImpl.CIMClassToXml(
                    (javax.cim.CIMClass)
                    element, true, true, null, true));
            }
            else if (element instanceof javax.cim.CIMInstance)
            {
                allOut.write(    xmlImpl.CIMInstanceToXml(
                    (javax.cim.CIMInstance) element, true, true, null,
                    true));
            }

            allOut.write("</VALUE.OBJECT>");

	}

        allOut.newLine();

    }


    /**
     * Writes the Object that is passed in the param list to the
     * file system using a specific naming convention<p>
     *
     * Class are named <class name>.xml<br>
     * Instances are named <class name>Instance.xml
     *
     * @param element the valid CIMObject to write to
     * @exception IOException if a file can not be written
     */
    public void writeElement ( Object element )
        throws IOException
    {

        if ( record == true )
        {
            writeToAll( element );

            // Only classes go to the index; instances and qualifier types appear only in the all
            // file.
            if (element instanceof javax.cim.CIMClass)
            {
                writeAllClasses((javax.cim.CIMClass)element);
            }
        }

        // and now the Class or Instance alone
        if (element instanceof javax.cim.CIMQualifierType)
        {
            // Qualifier types never get an individual file, whatever the flags.
            return;
        }

        if (individual == false)
        {
            return;
        }

        // all other writes are to their individual object
        StringBuffer filename = new StringBuffer();

        if (element instanceof javax.cim.CIMElement)
        {
            // For a class the file is named after the class: CIM_Foo gives CIM_Foo.xml.
            filename.append( ((javax.cim.CIMElement)element).getName());
        }

        if (element instanceof javax.cim.CIMInstance)
        {
            // All instances of one class share one name, and the writer below does not append, so
            // each instance overwrites the file of the one before.
            filename.append( ((javax.cim.CIMInstance)element).
                               getClassName() + "Instance" );
        }

        filename.append(".xml");

        // The name goes through fileInOutdir, so an element name that contains a path separator is
        // rejected with IOException.
        BufferedWriter outfile = new BufferedWriter(
            new FileWriter( fileInOutdir( filename.toString() ), false ));

        // The file is closed whether the writing completes or throws.
        try
        {
            // The same header and wrapper as the all file make each file a complete document on its
            // own.
            outfile.write(startTag);
            outfile.newLine();
            outfile.write(CIM_LINE);
            outfile.write("<DECLARATION><DECLGROUP><VALUE.OBJECT>");
            outfile.newLine();

            if (element instanceof javax.cim.CIMClass)
            {
                outfile.write(xmlImpl.CIMClassToXml((javax.cim.CIMClass)element,
                                                    true, true, null, true));
            }
            else if (element instanceof javax.cim.CIMInstance)
            {
                outfile.write(xmlImpl.CIMInstanceToXml(
                    (javax.cim.CIMInstance)element, true, true, null, true));
            }

            // need to close all the tags now
            outfile.write("</VALUE.OBJECT></DECLGROUP></DECLARATION></CIM>");
            outfile.newLine();
        }
        finally
        {
            // should all be complete
            outfile.close();
        }
    }

}
