package listener;

/**
 * Marks the activity that hosts the calculator screen and takes its results.
 */
public interface ResultListener {
}
