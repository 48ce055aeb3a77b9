/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * The scopes of a qualifier declaration, as bits.
 */
public class CIMScope
{
    public static final int CLASS = 1;
    public static final int ASSOCIATION = 2;
    public static final int INDICATION = 4;
    public static final int PROPERTY = 8;
    public static final int REFERENCE = 16;
    public static final int METHOD = 32;
    public static final int PARAMETER = 64;
    public static final int ANY = 127;
}
