/*
 * Task that asks the review service over its binder connection for review info. The result goes to
 * the listener via an InstallCallbackHandler.
 */
package app.review;

import android.os.RemoteException;

import d7.j_2;

import config.b_2;

public final class RequestReviewTask extends y6.e_2 {
    public final j_2 listener;
    public final ReviewController service;

    @Override  // y6.e_2
    public final void a() {
        // Needs service.connection to be non-null, which ReviewController only guarantees when its
        // availability check passed.
        try {
            ((y6.c_2)this.service.connection.n).d1(this.service.packageName, b_2.a(), new InstallCallbackHandler(this.service, this.listener));
        }
        catch(RemoteException remoteException) {
            // The failure reaches the listener as a RuntimeException wrapping the RemoteException.
            ReviewController.LOGGER.c(remoteException, "error requesting in-app review for %s", new Object[]{this.service.packageName});
            this.listener.a(new RuntimeException(remoteException));
        }
    }

    public RequestReviewTask(ReviewController service, j_2 task, j_2 listener) {
        super(task);
        this.service = service;
        this.listener = listener;
    }
}
