package result;

/**
 * A callback that receives a finished result of type R.
 */
public interface ResultCallback<R extends Result>
{
    /**
     * Receives a result.
     */
    void onResult(R result);
}
