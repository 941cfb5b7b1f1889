package app.result;

/**
 * Base of the static helpers in this package.
 */
public abstract class BaseHelper {
}
