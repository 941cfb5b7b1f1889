package work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Configuration;

import workimpl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

/**
 * Abstract entry point for scheduling work. getInstance and initialize delegate to
 * WorkManagerImpl. enqueue wraps a single request in a one-element list for enqueueAll, so
 * subclasses implement only the list form and the cancellation of unique work.
 */
@SuppressLint("AddedAbstractMethod")
public abstract class WorkManager
{
	protected WorkManager()
	{
	}

	public static WorkManager getInstance(Context context)
	{
		return WorkManagerImpl.getInstance(context);
	}

	public static void initialize(Context context, Configuration configuration)
	{
		WorkManagerImpl.initialize(context, configuration);
	}

	public final WorkContinuation enqueue(WorkRequest workRequest)
	{
		return enqueueAll(Collections.singletonList(workRequest));
	}

	public abstract WorkContinuation enqueueAll(List<? extends WorkRequest> workRequests);

	public abstract WorkContinuation cancelUniqueWork(String uniqueWorkName);
}
