/*
 * Holds the saved locals of a suspended MainActivity.getProject call so that the call can resume.
 * When resumed, i stores the incoming value, sets the label's high bit and re-enters getProject
 * with null arguments and this object as its continuation.
 */
package app.actions;

import com.pellania.coloreyes.MainActivity;

import java.io.File;

@l8.e_2(c = "com.pellania.coloreyes.MainActivity", f = "MainActivity.kt", l = {1045}, m = "getProject")
public final class GetProjectContinuation extends l8.c_2 {
    public final MainActivity activity;
    public int label;
    public MainActivity savedActivity;
    public String projectId;
    public String projectName;
    public File projectDir;
    // Value handed back when resumed; i stores it before getProject is re-entered.
    public Object result;
    public GetProjectContinuation(MainActivity mainActivity, j8.d_2<? super GetProjectContinuation> continuation) {
        super((j8.d_2) continuation);
        this.activity = mainActivity;
    }
    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // High bit marks a resumed call for the suspend state machine
        this.label |= Integer.MIN_VALUE;
        return MainActivity.getProject(activity, null, null, null, null, this);
    }
}
