/*
 * Holds editor state in an AndroidViewModel: an image path, null until assigned, and two LiveData
 * mode values that both start at 0, so observers get a value as soon as they subscribe.
 */
package app.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class EditorViewModel extends AndroidViewModel {
    public String imagePath;
    public MutableLiveData<Integer> mode;
    public MutableLiveData<Integer> toolMode;

    public EditorViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.mode = new MutableLiveData<>(0);
        this.toolMode = new MutableLiveData<>(0);
    }
}
