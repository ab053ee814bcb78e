package work.foreground.tasks;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao_Impl;

public final class ForegroundWorkUpdater implements Runnable {
    public final androidx.work.impl.foreground.SystemForegroundDispatcher foregroundDispatcher;
    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundWorkUpdater(androidx.work.impl.foreground.SystemForegroundDispatcher foregroundDispatcher, WorkDatabase workDatabase, String workSpecId) {
        this.foregroundDispatcher = foregroundDispatcher;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        // Nothing happens if no work spec has this id or if hasConstraints() returns false.
        WorkSpec workSpec = ((WorkSpecDao_Impl) this.workDatabase.workSpecDao()).getWorkSpec(this.workSpecId);
        if (workSpec != null) {
            if (workSpec.hasConstraints()) {
                Object lock = this.foregroundDispatcher.mLock;
                // The map, the set and the callback mConstraintsTracker all change under the dispatcher's mLock lock, so
                // mConstraintsTracker.replace always gets mTrackedWorkSpecs with this spec already added.
                synchronized(lock) {
                    this.foregroundDispatcher.mWorkSpecById.put(this.workSpecId, workSpec);
                    this.foregroundDispatcher.mTrackedWorkSpecs.add(workSpec);
                    this.foregroundDispatcher.mConstraintsTracker.replace(this.foregroundDispatcher.mTrackedWorkSpecs);
                }
            }
        }
    }
}
