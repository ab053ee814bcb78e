/*
 * Forwards a click to the shared handler function, passing the clicked view so the handler can act
 * on its id.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelClickListener implements View.OnClickListener {

    public final Function1<View, Unit> handler;

    public CancelClickListener(final Function1<View, Unit> handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View v) {
        handler.invoke(v);
    }
}
