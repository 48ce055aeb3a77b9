package com.teltavex.wbem.apps.mofcompiler;

import com.teltavex.utilities.WSIStandardMessages;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import javax.cim.UnsignedInteger16;
import javax.cim.UnsignedInteger32;
import javax.cim.UnsignedInteger64;
import javax.cim.UnsignedInteger8;
import javax.wbem.WBEMException;
import javax.wbem.client.WBEMClient;

/**
 * Compiles MOF files (DMTF DSP0004). Each qualifier declaration, class and instance is handed to
 * a WBEMClient as soon as it is complete.
 */
public class MOFCompiler
{
    /**
     * One token a match. The group that matched gives its kind: blanks and comments, a string, a
     * char16, a number, a name (an alias too) or a punctuation mark.
     */
    private static final Pattern TOKEN = Pattern.compile(
        "(\\s+|//[^\\n]*|/\\*.*?\\*/)"
        + "|(\"(?:[^\"\\\\]++|\\\\.)*+\")"
        + "|('(?:[^'\\\\]|\\\\.)*+')"
        + "|([+-]?(?:\\d*\\.\\d+(?:[eE][+-]?\\d+)?|0[xX][0-9a-fA-F]+|[01]+[bB]|\\d+)(?![\\w.]))"
        + "|(\\$?[A-Za-z_]\\w*)"
        + "|([{}()\\[\\];,:=#])", Pattern.DOTALL );

    /**
     * Each kind is the number of the TOKEN group that matched, so reordering the groups changes
     * these kinds. Group 1 never becomes a token. Punctuation is kind 6, above NAME, and accept
     * relies on that.
     */
    private static final int END = 0;
    private static final int STRING = 2;
    private static final int CHAR = 3;
    private static final int NUMBER = 4;
    private static final int NAME = 5;

    /**
     * The scalar types that a MOF names, and the Java class of each one's values.
     */
    private static final CIMDataType[] TYPES = { CIMDataType.UINT8_T, CIMDataType.SINT8_T,
        CIMDataType.UINT16_T, CIMDataType.SINT16_T, CIMDataType.UINT32_T, CIMDataType.SINT32_T,
        CIMDataType.UINT64_T, CIMDataType.SINT64_T, CIMDataType.REAL32_T, CIMDataType.REAL64_T,
        CIMDataType.CHAR16_T, CIMDataType.STRING_T, CIMDataType.BOOLEAN_T, CIMDataType.DATETIME_T };
    /**
     * Parallel to TYPES by index. convert uses the entry as an array's element class, and datetime
     * values stay Strings.
     */
    private static final Class[] CLASSES = { UnsignedInteger8.class, Byte.class,
        UnsignedInteger16.class, Short.class, UnsignedInteger32.class, Integer.class,
        UnsignedInteger64.class, Long.class, Float.class, Double.class,
        Character.class, String.class, Boolean.class, String.class };

    private static final String[] SCOPES = { "class", "association", "indication", "property",
        "reference", "method", "parameter", "any" };
    /**
     * Parallel to SCOPES, and FLAVOR_BITS is parallel to FLAVORS. index finds the name and the
     * same index gives the bit.
     */
    private static final int[] SCOPE_BITS = { CIMScope.CLASS, CIMScope.ASSOCIATION,
        CIMScope.INDICATION, CIMScope.PROPERTY, CIMScope.REFERENCE, CIMScope.METHOD,
        CIMScope.PARAMETER, CIMScope.ANY };
    private static final String[] FLAVORS = { "enableoverride", "disableoverride", "tosubclass",
        "restricted", "translatable" };
    private static final int[] FLAVOR_BITS = { CIMFlavor.ENABLEOVERRIDE, CIMFlavor.DISABLEOVERRIDE,
        CIMFlavor.TOSUBCLASS, CIMFlavor.RESTRICTED, CIMFlavor.TRANSLATE };

    private WBEMClient client;

    /**
     * Set by "#pragma namespace" for the paths that follow; null until then.
     */
    private String namespace = null;

    /**
     * What this call compiled, by lower-case name.
     */
    private HashMap qualifierTypes = new HashMap();
    /**
     * Names are stored in lower case so that lookups ignore case. Alias keys keep their leading
     * '$'.
     */
    private HashMap classes = new HashMap();
    private HashMap aliases = new HashMap();

    /**
     * The file being compiled, its tokens, the index of the next token and the line of the last
     * token read.
     */
    private File file;
    private List tokens;
    private int pos;
    private int line;

    /**
     * line is the line on which the token starts.
     */
    private static class Token
    {
        int kind;
        String text;
        int line;

        Token( int kind, String text, int line )
        {
            this.kind = kind;
            this.text = text;
            this.line = line;
        }
    }

    /**
     * One compiler serves a whole parseMOF call.
     */
    private MOFCompiler( WBEMClient client )
    {
        this.client = client;
    }

    /**
     * Compiles MOF files in turn.
     *
     * @param mofFiles the MOF files
     * @param isInvoked true when another program runs the compiler; a failure is thrown to the
     *        caller either way
     * @param mode 0, the normal mode, in which every element is created
     * @param client receives each element, and answers the lookups of classes and qualifier types
     *        that this call has not compiled
     * @exception Exception a file can not be read or compiled, or the client fails; the message of
     *            a compile error names the file and the line
     */
    public static void parseMOF( String[] mofFiles, boolean isInvoked, int mode, WBEMClient client )
        throws Exception
    {
        // One compiler is shared by all the files, so classes, qualifier types, aliases and the
        // namespace from one file are seen by the files after it.
        MOFCompiler compiler = new MOFCompiler( client );
        for ( int i = 0; i < mofFiles.length; i++ )
        {
            compiler.compile( new File( mofFiles[i] ) );
        }
    }

    private void compile( File mofFile )
        throws Exception
    {
        File outerFile = file;
        List outerTokens = tokens;
        int outerPos = pos;

        file = mofFile;
        tokens = tokenize( new String( Files.readAllBytes( mofFile.toPath() ), StandardCharsets.UTF_8 ) );
        pos = 0;
        // tokenize always ends the list with END, and next never moves past it, so peek stays in
        // range.
        while ( peek().kind != END )
        {
            declaration();
        }

        file = outerFile;
        tokens = outerTokens;
        pos = outerPos;
    }

    private List tokenize( String text )
        throws Exception
    {
        List found = new ArrayList();
        Matcher matcher = TOKEN.matcher( text );
        line = 1;
        // Every group matches at least one character, so at always advances. lookingAt anchors at
        // at, so a character that no group matches is reported at once.
        for ( int at = 0; at < text.length(); at = matcher.end() )
        {
            if ( !matcher.region( at, text.length() ).lookingAt() )
                throw error( "MOF_SYNTAX_ERROR", text.substring( at, at + 1 ) );
            // Finds which group matched. Group 1 (blanks and comments) is dropped.
            int kind = 1;
            while ( matcher.group( kind ) == null )
                kind++;
            if ( kind > 1 )
                found.add( new Token( kind, matcher.group(), line ) );
            // Counts the newlines inside the match, so a comment spanning two line breaks adds 2.
            // The token itself keeps its starting line.
            line += matcher.group().length() - matcher.group().replace( "\n", "" ).length();
        }
        found.add( new Token( END, "end of file", line ) );
        return found;
    }

    private void declaration()
        throws Exception
    {
        if ( accept( "#" ) )
        {
            expect( "pragma" );
            String pragma = name();
            expect( "(" );
            if ( peek().kind != STRING )
                throw syntaxError();
            String value = ( String ) literal();
            expect( ")" );
            if ( pragma.equalsIgnoreCase( "include" ) )
                compile( new File( file.getParentFile(), value ) );
            else if ( pragma.equalsIgnoreCase( "namespace" ) )
                namespace = value;
        }
        else if ( accept( "qualifier" ) )
        {
            qualifierDeclaration();
        }
        else
        {
            // Qualifiers are read before it is known whether a class or an instance follows.
            // Qualifiers before an instance are dropped.
            CIMQualifier<?>[] qualifiers = qualifierList();
            if ( accept( "class" ) )
                classDeclaration( qualifiers );
            else if ( accept( "instance" ) )
                instanceDeclaration();
            else
                throw syntaxError();
        }
    }

    private void qualifierDeclaration()
        throws Exception
    {
        String name = name();
        expect( ":" );
        // Java evaluates arguments left to right, so the type name is read before the array
        // brackets, matching the MOF order.
        CIMDataType type = dataType( name(), false, array() );
        // The default is converted to the declared type. Without "=" there is none.
        Object value = accept( "=" ) ? convert( literal(), type ) : null;
        expect( "," );
        expect( "scope" );
        int scope = bits( SCOPES, SCOPE_BITS );
        int flavor = 0;
        if ( accept( "," ) )
        {
            expect( "flavor" );
            flavor = bits( FLAVORS, FLAVOR_BITS );
        }
        expect( ";" );

        CIMQualifierType<Object> qualifierType = new CIMQualifierType<Object>(
            new CIMObjectPath( name, namespace ), type, value, scope, flavor );
        // Kept here so that later qualifiers in this call find the declaration without asking the
        // client.
        qualifierTypes.put( name.toLowerCase(), qualifierType );
        client.setQualifierType( qualifierType );
    }

    /**
     * Reads a list of qualifiers in brackets, if one comes next. A qualifier is typed by its
     * declaration; an undeclared one by its value, and a bare name is boolean true.
     */
    private CIMQualifier<?>[] qualifierList()
        throws Exception
    {
        ArrayList qualifiers = new ArrayList();
        if ( accept( "[" ) )
        {
            do
            {
                String name = name();
                Object value = Boolean.TRUE;
                if ( accept( "(" ) )
                {
                    value = literal();
                    expect( ")" );
                }
                else if ( peek().text.equals( "{" ) )
                {
                    value = literal();
                }

                CIMQualifierType<?> declared = ( CIMQualifierType<?> ) qualifierTypes.get( name.toLowerCase() );
                if ( declared == null )
                    declared = client.getQualifierType( new CIMObjectPath( name, namespace ) );
                // Flavors after ":" are ORed onto the declared ones. They can add bits but never
                // clear them.
                int flavor = ( declared == null ) ? 0 : declared.getFlavor();
                if ( accept( ":" ) )
                {
                    // Flavors are separated by blanks, because a comma starts the next qualifier.
                    while ( peek().kind == NAME )
                        flavor |= FLAVOR_BITS[index( FLAVORS, name() )];
                }
                CIMDataType type = ( declared == null ) ? typeOf( value ) : declared.getDataType();
                // A bare name's true must fit the declared type, so a bare non-boolean qualifier
                // fails with MOF_TYPE_MISMATCH.
                qualifiers.add( new CIMQualifier<Object>( name, type, convert( value, type ), flavor ) );
            }
            while ( accept( "," ) );
            expect( "]" );
        }
        return ( CIMQualifier<?>[] ) qualifiers.toArray( new CIMQualifier<?>[qualifiers.size()] );
    }

    /**
     * Reads a class. It carries its superclass's properties, marked propagated, unless it declares
     * them again; a property stays a key in the class that overrides it.
     */
    private void classDeclaration( CIMQualifier<?>[] qualifiers )
        throws Exception
    {
        String name = name();
        // The superclass must already be compiled or known to the client.
        CIMClass superClass = accept( ":" ) ? findClass( name() ) : null;
        LinkedHashMap properties = new LinkedHashMap();
        ArrayList methods = new ArrayList();
        if ( superClass != null )
        {
            CIMClassProperty<?>[] inherited = superClass.getProperties();
            for ( int i = 0; i < inherited.length; i++ )
            {
                // Keyed in lower case, so an override replaces the inherited entry. The
                // LinkedHashMap keeps the entry's original position.
                properties.put( inherited[i].getName().toLowerCase(), new CIMClassProperty<Object>(
                    inherited[i].getName(), inherited[i].getDataType(), inherited[i].getValue(),
                    inherited[i].getQualifiers(), inherited[i].isKey(), true,
                    inherited[i].getOriginClass() ) );
            }
        }

        expect( "{" );
        while ( !accept( "}" ) )
        {
            // A feature starts as a parameter does: qualifiers, type and name.
            CIMParameter<?> feature = parameter();
            // "(" after the name makes the feature a method.
            if ( accept( "(" ) )
            {
                ArrayList parameters = new ArrayList();
                if ( !accept( ")" ) )
                {
                    do
                    {
                        parameters.add( parameter() );
                    }
                    while ( accept( "," ) );
                    expect( ")" );
                }
                methods.add( new CIMMethod<Object>( feature.getName(), feature.getDataType(),
                    feature.getQualifiers(),
                    ( CIMParameter<?>[] ) parameters.toArray( new CIMParameter<?>[parameters.size()] ),
                    false, name ) );
            }
            else
            {
                Object value = accept( "=" ) ? convert( literal(), feature.getDataType() ) : null;
                CIMClassProperty<?> overridden =
                    ( CIMClassProperty<?> ) properties.get( feature.getName().toLowerCase() );
                // Only a Key qualifier whose value is boolean true counts, so Key(false) does not
                // make a key.
                boolean key = isTrue( feature.getQualifiers(), "Key" )
                    || ( overridden != null && overridden.isKey() );
                properties.put( feature.getName().toLowerCase(), new CIMClassProperty<Object>(
                    feature.getName(), feature.getDataType(), value, feature.getQualifiers(), key,
                    false, name ) );
            }
            expect( ";" );
        }
        // A class body ends with "};".
        expect( ";" );

        CIMClass cls = new CIMClass( name, ( superClass == null ) ? null : superClass.getName(),
            qualifiers,
            ( CIMClassProperty<?>[] ) properties.values().toArray( new CIMClassProperty<?>[properties.size()] ),
            ( CIMMethod<?>[] ) methods.toArray( new CIMMethod<?>[methods.size()] ) );
        // Stored so that later subclasses and instances in this call need no client lookup.
        classes.put( name.toLowerCase(), cls );
        client.createClass( cls );
    }

    /**
     * Reads a parameter: qualifiers, a type or "Class REF", a name and array brackets.
     */
    private CIMParameter<?> parameter()
        throws Exception
    {
        CIMQualifier<?>[] qualifiers = qualifierList();
        String typeName = name();
        // "ref" after the type name makes a reference to the class of that name.
        boolean reference = accept( "ref" );
        String name = name();
        return new CIMParameter<Object>( name, dataType( typeName, reference, array() ), qualifiers );
    }

    /**
     * Reads an instance, after "instance". Its properties are those of its class, with the class's
     * values where the MOF gives none; its path carries the key properties.
     */
    private void instanceDeclaration()
        throws Exception
    {
        expect( "of" );
        CIMClass cls = findClass( name() );
        String alias = accept( "as" ) ? name() : null;
        HashMap values = new HashMap();
        expect( "{" );
        while ( !accept( "}" ) )
        {
            String name = name();
            CIMClassProperty<?> property = cls.getProperty( name );
            if ( property == null )
                throw error( "MOF_PROPERTY_NOT_FOUND", name, cls.getName() );
            expect( "=" );
            // Stored under the class's spelling of the name, so the lookup below matches however
            // the MOF cased it. A repeated property keeps its last value.
            values.put( property.getName(), convert( literal(), property.getDataType() ) );
            expect( ";" );
        }
        expect( ";" );

        CIMClassProperty<?>[] classProperties = cls.getProperties();
        CIMProperty<?>[] properties = new CIMProperty<?>[classProperties.length];
        ArrayList keys = new ArrayList();
        for ( int i = 0; i < classProperties.length; i++ )
        {
            CIMClassProperty<?> property = classProperties[i];
            // containsKey lets an explicit NULL override the class default, where get alone could
            // not tell it from absence.
            Object value = values.containsKey( property.getName() ) ? values.get( property.getName() )
                : property.getValue();
            properties[i] = new CIMProperty<Object>( property.getName(), property.getDataType(), value,
                property.isKey(), property.isPropagated(), property.getOriginClass() );
            if ( property.isKey() )
                keys.add( properties[i] );
        }
        CIMObjectPath path = client.createInstance( new CIMInstance( new CIMObjectPath( cls.getName(),
            namespace, ( CIMProperty<?>[] ) keys.toArray( new CIMProperty<?>[keys.size()] ) ), properties ) );
        // The alias stands for the path the client returned, not the one built here.
        if ( alias != null )
            aliases.put( alias.toLowerCase(), path );
    }

    /**
     * Finds a class compiled earlier in this call, else through the client.
     */
    private CIMClass findClass( String name )
        throws Exception
    {
        CIMClass cls = ( CIMClass ) classes.get( name.toLowerCase() );
        try
        {
            if ( cls == null )
                cls = client.getClass( new CIMObjectPath( name, namespace ), false, true, true, null );
        }
        catch ( WBEMException e )
        {
            // Only not-found becomes a compile error naming the file and line; other client errors
            // pass through.
            if ( e.getID() != WBEMException.CIM_ERR_NOT_FOUND )
                throw e;
        }
        if ( cls == null )
            throw error( "MOF_CLASS_NOT_FOUND", name );
        return cls;
    }

    /**
     * Reads a value: a List for an array, a BigInteger, a Double, a String (adjacent strings
     * joined), a Character, a Boolean, null, or the path that an alias stands for.
     */
    private Object literal()
        throws Exception
    {
        if ( accept( "{" ) )
        {
            ArrayList values = new ArrayList();
            if ( !accept( "}" ) )
            {
                do
                {
                    values.add( literal() );
                }
                while ( accept( "," ) );
                expect( "}" );
            }
            return values;
        }

        Token token = next();
        try
        {
            switch ( token.kind )
            {
            case STRING:
                String text = unescape( token.text );
                // Adjacent strings are joined: "ab" "cd" gives "abcd".
                while ( peek().kind == STRING )
                    text += unescape( next().text );
                return text;
            case CHAR:
                // A char16 must hold exactly one character after unescaping; anything else falls
                // through to a syntax error.
                if ( unescape( token.text ).length() == 1 )
                    return Character.valueOf( unescape( token.text ).charAt( 0 ) );
                break;
            case NUMBER:
                return number( token.text );
            case NAME:
                // Boolean.valueOf ignores case, so TRUE and True are true as well.
                if ( token.text.equalsIgnoreCase( "true" ) || token.text.equalsIgnoreCase( "false" ) )
                    return Boolean.valueOf( token.text );
                if ( token.text.equalsIgnoreCase( "null" ) )
                    return null;
                // An alias must be defined earlier in this call. Any other name is a syntax error.
                if ( token.text.startsWith( "$" ) )
                {
                    if ( !aliases.containsKey( token.text.toLowerCase() ) )
                        throw error( "MOF_ALIAS_NOT_FOUND", token.text );
                    return aliases.get( token.text.toLowerCase() );
                }
            }
        }
        catch ( NumberFormatException e )
        {
            // a malformed number or escape is a syntax error
        }
        throw error( "MOF_SYNTAX_ERROR", token.text );
    }

    /**
     * An integer (decimal, 0x hex, binary with a b, octal with a leading 0) as a BigInteger, or a
     * real as a Double.
     */
    private static Object number( String text )
    {
        // The token pattern requires digits after a '.', so the text is a valid real.
        if ( text.indexOf( '.' ) >= 0 )
            return Double.valueOf( text );
        // The sign is stripped so the prefix can be examined, then applied by negate: "-0x10"
        // gives -16.
        String digits = text.replaceFirst( "^[+-]", "" );
        int radix = 10;
        // Hex is tested before binary, because "0x1b" also ends in b.
        if ( digits.matches( "0[xX].*" ) )
        {
            radix = 16;
            digits = digits.substring( 2 );
        }
        else if ( digits.matches( ".*[bB]" ) )
        {
            radix = 2;
            digits = digits.substring( 0, digits.length() - 1 );
        }
        else if ( digits.matches( "0\\d+" ) )
        {
            radix = 8;
        }
        BigInteger value = new BigInteger( digits, radix );
        return text.startsWith( "-" ) ? value.negate() : value;
    }

    /**
     * The text of a quoted string or char16 token, with its escapes replaced.
     */
    private static String unescape( String token )
    {
        StringBuffer text = new StringBuffer();
        // Starts and stops inside the quote characters.
        for ( int i = 1; i < token.length() - 1; i++ )
        {
            char c = token.charAt( i );
            if ( c == '\\' )
            {
                c = token.charAt( ++i );
                // Any other escaped character stands for itself, so \" gives " and \\ gives \.
                if ( "btnfr".indexOf( c ) >= 0 )
                {
                    c = "\b\t\n\f\r".charAt( "btnfr".indexOf( c ) );
                }
                else if ( c == 'x' || c == 'X' )
                {
                    // Up to 4 hex digits are read, never past the closing quote. "\x12345" gives
                    // the char 0x1234 followed by '5'.
                    int end = i + 1;
                    while ( end < token.length() - 1 && end < i + 5
                            && Character.digit( token.charAt( end ), 16 ) >= 0 )
                        end++;
                    // "\x" with no digits parses "", and the NumberFormatException becomes a
                    // syntax error in literal.
                    c = ( char ) Integer.parseInt( token.substring( i + 1, end ), 16 );
                    // Leaves i on the last digit, so the loop's i++ moves past it.
                    i = end - 1;
                }
            }
            text.append( c );
        }
        return text.toString();
    }

    /**
     * Gives a value the Java type of its CIM type: an array of the element type for a List.
     */
    private Object convert( Object value, CIMDataType type )
        throws Exception
    {
        // Null fits every type, array or not.
        if ( value == null )
            return null;
        int index = 0;
        while ( index < TYPES.length && TYPES[index].getType() != type.getType() )
            index++;
        // Every scalar type is in TYPES, so a code that is not found is a reference.
        boolean reference = index == TYPES.length;

        Object converted = null;
        // An array type needs a List and a scalar type needs a non-List. Any other pairing leaves
        // converted null and is a mismatch.
        if ( type.isArray() && value instanceof List )
        {
            List values = ( List ) value;
            converted = Array.newInstance( reference ? CIMObjectPath.class : CLASSES[index], values.size() );
            for ( int i = 0; i < values.size(); i++ )
            {
                // Elements are converted as scalars, so a nested list fails. A null element stays
                // null.
                Array.set( converted, i, convert( values.get( i ), reference
                    ? new CIMDataType( type.getRefClassName() ) : TYPES[index] ) );
            }
        }
        else if ( !type.isArray() )
        {
            converted = scalar( value, type.getType() );
        }
        if ( converted == null )
            throw error( "MOF_TYPE_MISMATCH", value.toString(), type.toString() + ( type.isArray() ? "[]" : "" ) );
        return converted;
    }

    /**
     * A scalar value as the given CIMDataType code, or null when it does not fit.
     */
    private static Object scalar( Object value, int type )
    {
        if ( value instanceof BigInteger )
        {
            BigInteger n = ( BigInteger ) value;
            switch ( type )
            {
            case CIMDataType.UINT8:
                // The unsigned wrappers are built from the next wider Java type, since, for
                // example, 255 does not fit in a byte.
                return fits( n, 8, false ) ? new UnsignedInteger8( n.shortValue() ) : null;
            case CIMDataType.SINT8:
                return fits( n, 8, true ) ? Byte.valueOf( n.byteValue() ) : null;
            case CIMDataType.UINT16:
                return fits( n, 16, false ) ? new UnsignedInteger16( n.intValue() ) : null;
            case CIMDataType.SINT16:
                return fits( n, 16, true ) ? Short.valueOf( n.shortValue() ) : null;
            case CIMDataType.UINT32:
                return fits( n, 32, false ) ? new UnsignedInteger32( n.longValue() ) : null;
            case CIMDataType.SINT32:
                return fits( n, 32, true ) ? Integer.valueOf( n.intValue() ) : null;
            case CIMDataType.UINT64:
                return fits( n, 64, false ) ? new UnsignedInteger64( n ) : null;
            case CIMDataType.SINT64:
                return fits( n, 64, true ) ? Long.valueOf( n.longValue() ) : null;
            }
        }
        // Any Number fits a real, so 3 is a valid real32. A Double never fits an integer type.
        if ( value instanceof Number && type == CIMDataType.REAL32 )
            return Float.valueOf( ( ( Number ) value ).floatValue() );
        if ( value instanceof Number && type == CIMDataType.REAL64 )
            return Double.valueOf( ( ( Number ) value ).doubleValue() );
        // A datetime stays its string, unchecked.
        if ( value instanceof String && ( type == CIMDataType.STRING || type == CIMDataType.DATETIME ) )
            return value;
        // A string for a reference becomes a CIMObjectPath built from its text.
        if ( value instanceof String && type == CIMDataType.REFERENCE )
            return new CIMObjectPath( ( String ) value );
        if ( ( value instanceof CIMObjectPath && type == CIMDataType.REFERENCE )
             || ( value instanceof Boolean && type == CIMDataType.BOOLEAN )
             || ( value instanceof Character && type == CIMDataType.CHAR16 ) )
            return value;
        return null;
    }

    private static boolean fits( BigInteger n, int bits, boolean signed )
    {
        // Signed: 127 has bitLength 7 and fits sint8; 128 has 8 and does not; -128 has 7 and fits.
        // Unsigned: 255 (8) fits uint8 and 256 (9) does not.
        return signed ? n.bitLength() < bits : ( n.signum() >= 0 && n.bitLength() <= bits );
    }

    /**
     * The type of an undeclared qualifier's value.
     */
    private static CIMDataType typeOf( Object value )
    {
        if ( value instanceof List )
        {
            List values = ( List ) value;
            // The element type is taken from the first element, and an empty list becomes a string
            // array. Size 0 means unbounded.
            return new CIMDataType( ( values.isEmpty() ? CIMDataType.STRING_T
                                      : typeOf( values.get( 0 ) ) ).getType(), 0 );
        }
        if ( value instanceof BigInteger )
            return CIMDataType.SINT64_T;
        if ( value instanceof Double )
            return CIMDataType.REAL64_T;
        if ( value instanceof Boolean )
            return CIMDataType.BOOLEAN_T;
        if ( value instanceof Character )
            return CIMDataType.CHAR16_T;
        return CIMDataType.STRING_T;
    }

    private static boolean isTrue( CIMQualifier<?>[] qualifiers, String name )
    {
        for ( int i = 0; i < qualifiers.length; i++ )
        {
            if ( qualifiers[i].getName().equalsIgnoreCase( name )
                 && Boolean.TRUE.equals( qualifiers[i].getValue() ) )
                return true;
        }
        return false;
    }

    /**
     * The type of a feature: a scalar type by name, or a reference to the named class; an array
     * when size is 0 (unbounded) or more.
     */
    private CIMDataType dataType( String typeName, boolean reference, int size )
        throws Exception
    {
        if ( reference )
            return ( size < 0 ) ? new CIMDataType( typeName ) : new CIMDataType( typeName, size );
        for ( int i = 0; i < TYPES.length; i++ )
        {
            if ( TYPES[i].toString().equalsIgnoreCase( typeName ) )
                return ( size < 0 ) ? TYPES[i] : new CIMDataType( TYPES[i].getType(), size );
        }
        throw error( "MOF_SYNTAX_ERROR", typeName );
    }

    /**
     * Reads array brackets, if they come next: -1 when there are none, else the size, 0 when it
     * is not given.
     */
    private int array()
        throws Exception
    {
        if ( !accept( "[" ) )
            return -1;
        // "[]" gives 0 and "[5]" gives 5.
        int size = ( peek().kind == NUMBER ) ? Integer.parseInt( next().text ) : 0;
        expect( "]" );
        return size;
    }

    /**
     * Reads a list of names in parentheses, such as Scope's, as the OR of their bits.
     */
    private int bits( String[] names, int[] values )
        throws Exception
    {
        int bits = 0;
        expect( "(" );
        do
        {
            // An unknown name is a syntax error, raised by index.
            bits |= values[index( names, name() )];
        }
        while ( accept( "," ) );
        expect( ")" );
        return bits;
    }

    private int index( String[] names, String name )
        throws Exception
    {
        for ( int i = 0; i < names.length; i++ )
        {
            if ( names[i].equalsIgnoreCase( name ) )
                return i;
        }
        throw error( "MOF_SYNTAX_ERROR", name );
    }

    private Token peek()
    {
        return ( Token ) tokens.get( pos );
    }

    private Token next()
    {
        Token token = peek();
        // Staying on END lets reads at the end of the file keep returning END.
        if ( token.kind != END )
            pos++;
        // Errors report this line, that of the last token read.
        line = token.line;
        return token;
    }

    /**
     * Reads the next token if it is this name or punctuation mark, in any case.
     */
    private boolean accept( String text )
    {
        // Strings, chars and numbers have kinds below NAME, so a quoted "class" never matches a
        // keyword.
        if ( peek().kind < NAME || !peek().text.equalsIgnoreCase( text ) )
            return false;
        next();
        return true;
    }

    private void expect( String text )
        throws Exception
    {
        if ( !accept( text ) )
            throw syntaxError();
    }

    private String name()
        throws Exception
    {
        if ( peek().kind != NAME )
            throw syntaxError();
        return next().text;
    }

    /**
     * Reads the token that does not fit, and reports it.
     */
    private Exception syntaxError()
    {
        // Reads the bad token first, so the line reported is its own.
        return error( "MOF_SYNTAX_ERROR", next().text );
    }

    /**
     * A compile error whose message, from WSIStandardMessages, starts with the file and the line.
     */
    private Exception error( String key, String... args )
    {
        // The message arguments are the file path, the line, then the caller's own arguments.
        Object[] all = new Object[args.length + 2];
        all[0] = file.getPath();
        all[1] = String.valueOf( line );
        System.arraycopy( args, 0, all, 2, args.length );
        return new Exception( WSIStandardMessages.getMessage( key, all ) );
    }
}
