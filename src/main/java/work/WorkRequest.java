package work;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import androidx.work.impl.model.WorkSpec;

/**
 * Holds a work request's UUID, WorkSpec and tag set, which the nested Builder assembles. The
 * Builder starts with a random id, a WorkSpec keyed by that id and the worker class name, and that
 * class name as a tag. build creates the request through buildInternal and rejects an expedited
 * spec that carries constraints other than network or storage. It then gives the builder a new id
 * and a new WorkSpec made from the current one, so a second build gets a different id.
 */
public abstract class WorkRequest
{
	private UUID id;

	private WorkSpec workSpec;

	private Set<String> tags;

	protected WorkRequest(UUID id, WorkSpec workSpec, Set<String> tags)
	{
		this.id = id;
		this.workSpec = workSpec;
		this.tags = tags;
	}

	public String getStringId()
	{
		return id.toString();
	}

	public Set<String> getTags()
	{
		return tags;
	}

	public WorkSpec getWorkSpec()
	{
		return workSpec;
	}

	public static abstract class Builder<B extends Builder<?, ?>, W extends WorkRequest>
	{
		WorkSpec workSpec;

		Set<String> tags;

		UUID id;

		Class<? extends ListenableWorker> workerClass;

		boolean backoffCriteriaSet = false;

		Builder(Class<? extends ListenableWorker> workerClass)
		{
			this.id = UUID.randomUUID();
			this.tags = new HashSet<>();
			this.workerClass = workerClass;
			this.workSpec = new WorkSpec(this.id.toString(), workerClass.getName());
			addTag(workerClass.getName());
		}

		public final B addTag(String tag)
		{
			this.tags.add(tag);
			// self returns the concrete builder type, so chained calls keep the subclass's own
			// setters available.
			return self();
		}

		public final B setInputData(Data inputData)
		{
			this.workSpec.input = inputData;
			return self();
		}

		public final B setConstraints(Constraints constraints)
		{
			this.workSpec.constraints = constraints;
			return self();
		}

		abstract B self();

		abstract W buildInternal();

		public final W build()
		{
			W workRequest = buildInternal();
			Constraints constraints = this.workSpec.constraints;
			int sdkInt = Build.VERSION.SDK_INT;
			// && binds tighter than ||, so this reads as (SDK 24+ and content-URI triggers) or
			// battery-not-low or charging or (SDK 23+ and device-idle). For example, on SDK 22 a
			// device-idle requirement alone gives false.
			boolean hasUnsupportedConstraints = sdkInt >= 24 && constraints.hasContentUriTriggers()
					|| constraints.requiresBatteryNotLow() || constraints.requiresCharging()
					|| sdkInt >= 23 && constraints.requiresDeviceIdle();
			if (workSpec.expedited && hasUnsupportedConstraints)
			{
				throw new IllegalArgumentException(
						"Expedited jobs only support network and storage constraints");
			}
			id = UUID.randomUUID();
			workSpec = new WorkSpec(workSpec);
			workSpec.id = id.toString();
			return workRequest;
		}
	}
}
