/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.cim;

/**
 * A method argument; named here only as a parameter type.
 */
public class CIMArgument<E>
{
}
