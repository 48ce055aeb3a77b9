/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.wbem;

/**
 * A failed WBEM operation, with its CIM status code.
 */
public class WBEMException extends Exception
{
    public static final int CIM_ERR_NOT_FOUND = 6;
    public static final int CIM_ERR_NOT_SUPPORTED = 7;

    private int mID;

    public WBEMException( int id )
    {
        this( id, null );
    }

    public WBEMException( int id, String message )
    {
        super( message );
        mID = id;
    }

    /**
     * @return the CIM status code
     */
    public int getID()
    {
        return mID;
    }
}
