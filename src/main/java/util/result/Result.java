/*
 * The common type of the result cases in this package: Success, Failure, Error and Empty.
 */
package util.result;

public abstract class Result {
}
