/*
 * Replaces the JSR48 WBEM API (javax.wbem.provider) for this project: only the members that it
 * calls.
 */
package javax.wbem.provider;

/**
 * A marker: the project only implements it and tests for it.
 */
public interface PullAssociatorProvider {
}
