/*
 * Stand-in for the JSR 48 WBEM client API, which no registry serves under this package: only the
 * members that this project calls, written from those callers.
 */
package javax.wbem.client;

/**
 * The response of a pulled enumeration; named here only as a return type.
 */
public class EnumerateResponse<E>
{
}
