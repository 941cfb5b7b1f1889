package result;

import com.google.android.gms.common.api.Status;

/**
 * Anything that carries a Status describing its outcome.
 */
public interface Result
{
    /**
     * @return the status of this result
     */
    Status getStatus();
}
