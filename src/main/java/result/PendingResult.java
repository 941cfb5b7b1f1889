/*
 * Declares a generic result base holding a status-completion callback interface.
 */
package result;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result>
{
    public interface StatusCallback
    {
        void onComplete(Status status);
    }
}
