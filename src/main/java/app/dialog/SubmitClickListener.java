/*
 * Forwards a click on the submit button to the shared handler function, which receives the clicked
 * view and switches on its id.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SubmitClickListener implements View.OnClickListener {

    public final Function1<View, Unit> handler;

    public SubmitClickListener(final Function1<View, Unit> handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        handler.invoke(v);
    }
}
