/*
 * Each observer is wrapped so that it forwards a value only if it is the first to clear a shared
 * pending flag, which setValue raises before dispatching. Because one flag serves all wrappers, at
 * most one observer callback receives each value.
 */
package app.core;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live data that notifies its observer only once per set value.
 *
 * Utilizes AtomicBoolean for thread safe code.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T>
{
    private final AtomicBoolean hasPendingValue = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer)
    {
        if (hasActiveObservers())
        {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new Observer<T>()
        {

            @Override
            public void onChanged(T t)
            {
                // With two observers, only the first wrapper to win compareAndSet forwards the
                // value; an observer attached after the value was consumed receives nothing until
                // the next setValue.
                if (hasPendingValue.compareAndSet(true, false))
                {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(T value)
    {
        hasPendingValue.set(true);
        super.setValue(value);
    }
}
