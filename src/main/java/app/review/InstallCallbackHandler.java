/*
 * Carries the service and the task completer handed over by RequestReviewTask, plus a logger
 * tagged OnRequestInstallCallback.
 */
package app.review;

import d7.j_2;

import u3.o;

public final class InstallCallbackHandler extends y6.d_2 {
    public final j_2 listener;
    public final o logger;
    public final ReviewController service;

    public InstallCallbackHandler(ReviewController service, j_2 taskCompleter) {
        super();
        this.logger = new o(1, "OnRequestInstallCallback");
        this.service = service;
        listener = taskCompleter;
    }
}
