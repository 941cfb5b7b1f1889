package work;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Contract for launching work by UUID with full WorkerParameters, finishing through a
 * ListenableFuture.
 */
public interface WorkLauncher
{
	ListenableFuture<Void> launch(Context context, UUID id, WorkerParameters params);
}
