/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A named CIM element.
 */
public abstract class CIMElement
{
    private String mName;

    public CIMElement( String name )
    {
        mName = name;
    }

    public String getName()
    {
        return mName;
    }
}
