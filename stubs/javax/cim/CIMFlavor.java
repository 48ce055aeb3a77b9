/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * The flavors of a qualifier, as bits; overridable and passed to subclasses unless a bit says
 * otherwise.
 */
public class CIMFlavor
{
    public static final int ENABLEOVERRIDE = 0;
    public static final int DISABLEOVERRIDE = 1;
    public static final int TOSUBCLASS = 0;
    public static final int RESTRICTED = 2;
    public static final int TRANSLATE = 4;
}
