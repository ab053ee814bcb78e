package work.foreground.tasks;

import androidx.work.impl.WorkDatabase;

import d2.p_2;
import d2.r_2;

public final class ForegroundWorkUpdater implements Runnable {
    public final androidx.work.impl.foreground.a_2 foregroundProcessor;
    public final WorkDatabase workDatabase;
    public final String workSpecId;

    public ForegroundWorkUpdater(androidx.work.impl.foreground.a_2 foregroundProcessor, WorkDatabase workDatabase, String workSpecId) {
        this.foregroundProcessor = foregroundProcessor;
        this.workDatabase = workDatabase;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        // Nothing happens if no work spec has this id or if b() returns false.
        p_2 workSpec = ((r_2) this.workDatabase.t()).i(this.workSpecId);
        if (workSpec != null) {
            if (workSpec.b()) {
                Object lock = this.foregroundProcessor.k;
                // The map, the set and the callback p all change under the processor's k lock, so
                // p.b always gets o with this spec already added.
                synchronized(lock) {
                    this.foregroundProcessor.n.put(this.workSpecId, workSpec);
                    this.foregroundProcessor.o.add(workSpec);
                    this.foregroundProcessor.p.b(this.foregroundProcessor.o);
                }
            }
        }
    }
}
