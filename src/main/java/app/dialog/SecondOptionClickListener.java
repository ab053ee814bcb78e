/*
 * Forwards a click on the second option to the shared handler function, which receives the clicked
 * view and reads its id.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SecondOptionClickListener implements View.OnClickListener {

    public final Function1<View, Unit> handler;

    public SecondOptionClickListener(final Function1<View, Unit> handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final View view) {
        handler.invoke(view);
    }
}
