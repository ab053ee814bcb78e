package app.actions;

import com.pellania.coloreyes.MainActivity;

import java.io.File;

@l8.e_2(c = "com.pellania.coloreyes.MainActivity", f = "MainActivity.kt", l = {1013}, m = "createProjectThumbnail")
public final class CreateProjectThumbnailContinuation extends l8.c_2 {
    public MainActivity savedActivity;
    public String savedName;
    public File savedFile;
    public Object result;
    public int label;
    public final MainActivity activity;

    public CreateProjectThumbnailContinuation(MainActivity mainActivity, j8.d_2<? super CreateProjectThumbnailContinuation> continuation) {
        super((j8.d_2) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return MainActivity.saveThumbnail(this.activity, this);
    }
}
