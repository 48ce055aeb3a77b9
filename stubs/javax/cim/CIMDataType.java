/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A CIM data type: a scalar, an array of one (size 0 when unbounded), or a reference to a class.
 */
public class CIMDataType
{
    public static final int UINT8 = 0;
    public static final int SINT8 = 1;
    public static final int UINT16 = 2;
    public static final int SINT16 = 3;
    public static final int UINT32 = 4;
    public static final int SINT32 = 5;
    public static final int UINT64 = 6;
    public static final int SINT64 = 7;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;
    public static final int REAL32 = 10;
    public static final int REAL64 = 11;
    public static final int DATETIME = 12;
    public static final int CHAR16 = 13;
    public static final int REFERENCE = 14;

    private static final String[] NAMES = { "uint8", "sint8", "uint16", "sint16", "uint32",
        "sint32", "uint64", "sint64", "string", "boolean", "real32", "real64", "datetime",
        "char16", "reference" };

    public static final CIMDataType UINT8_T = new CIMDataType( UINT8, -1, null );
    public static final CIMDataType SINT8_T = new CIMDataType( SINT8, -1, null );
    public static final CIMDataType UINT16_T = new CIMDataType( UINT16, -1, null );
    public static final CIMDataType SINT16_T = new CIMDataType( SINT16, -1, null );
    public static final CIMDataType UINT32_T = new CIMDataType( UINT32, -1, null );
    public static final CIMDataType SINT32_T = new CIMDataType( SINT32, -1, null );
    public static final CIMDataType UINT64_T = new CIMDataType( UINT64, -1, null );
    public static final CIMDataType SINT64_T = new CIMDataType( SINT64, -1, null );
    public static final CIMDataType STRING_T = new CIMDataType( STRING, -1, null );
    public static final CIMDataType BOOLEAN_T = new CIMDataType( BOOLEAN, -1, null );
    public static final CIMDataType REAL32_T = new CIMDataType( REAL32, -1, null );
    public static final CIMDataType REAL64_T = new CIMDataType( REAL64, -1, null );
    public static final CIMDataType DATETIME_T = new CIMDataType( DATETIME, -1, null );
    public static final CIMDataType CHAR16_T = new CIMDataType( CHAR16, -1, null );

    private int mType;
    private int mSize;
    private String mRefClassName;

    private CIMDataType( int type, int size, String refClassName )
    {
        mType = type;
        mSize = size;
        mRefClassName = refClassName;
    }

    /**
     * An array of the given type; size 0 for an unbounded array.
     */
    public CIMDataType( int type, int size )
    {
        this( type, size, null );
    }

    /**
     * A reference to the given class.
     */
    public CIMDataType( String refClassName )
    {
        this( REFERENCE, -1, refClassName );
    }

    /**
     * An array of references to the given class; size 0 for an unbounded array.
     */
    public CIMDataType( String refClassName, int size )
    {
        this( REFERENCE, size, refClassName );
    }

    public int getType()
    {
        return mType;
    }

    public boolean isArray()
    {
        return mSize >= 0;
    }

    public int getSize()
    {
        return mSize;
    }

    public String getRefClassName()
    {
        return mRefClassName;
    }

    /**
     * The type's name, as MOF and CIM-XML write it ("uint32" for uint32 and uint32[] alike).
     */
    public String toString()
    {
        return NAMES[mType];
    }
}
