package work;

import android.content.Context;

import androidx.work.Data;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Contract for launching work by UUID with input Data, finishing through a ListenableFuture.
 */
public interface ForegroundWorkLauncher
{
	ListenableFuture<Void> launch(Context context, UUID id, Data data);
}
