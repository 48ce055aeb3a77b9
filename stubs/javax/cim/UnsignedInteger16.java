/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * An unsigned 16-bit integer; the caller keeps the value in range.
 */
public class UnsignedInteger16
{
    private int mValue;

    public UnsignedInteger16( int value )
    {
        // Unlike JSR 48, which throws NumberFormatException outside 0 to 65535, this stub does no
        // range check.
        mValue = value;
    }

    public String toString()
    {
        return String.valueOf( mValue );
    }
}
