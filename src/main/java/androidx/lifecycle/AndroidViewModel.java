/*
 * ViewModel that keeps the Application given at construction in a public field for subclasses to
 * read.
 */
package androidx.lifecycle;

import android.annotation.SuppressLint;
import android.app.Application;

public class AndroidViewModel extends ViewModel {
    @SuppressLint({"StaticFieldLeak"})
    public Application mApplication;

    public AndroidViewModel(Application application) {
        this.mApplication = application;
    }
}
