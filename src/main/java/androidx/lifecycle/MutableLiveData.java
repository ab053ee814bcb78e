/*
 * LiveData whose setters are public: setValue passes straight to the base class, while postValue
 * hands a value from any thread to the main thread. postValue stores the value in mPendingData
 * under mDataLock. It schedules mPostValueRunnable only when nothing was pending, so several posts
 * before that runnable runs deliver just the last value.
 */
package androidx.lifecycle;

import androidx.arch.core.executor.ArchTaskExecutor;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData(T value) {
        super(value);
    }

    public MutableLiveData() {
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    public final void postValue(T value) {
        boolean postTask;
        synchronized (this.mDataLock) {
            Object pendingData = this.mPendingData;
            Object notSet = NOT_SET;
            // True only if no earlier post is still waiting; otherwise this call just overwrites
            // the pending value and relies on the runnable already queued.
            postTask = pendingData == notSet;
            this.mPendingData = value;
        }
        if (postTask) {
            ArchTaskExecutor.getInstance().postToMainThread(this.mPostValueRunnable);
        }
    }
}
