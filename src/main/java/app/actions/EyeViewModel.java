/*
 * Holds the state of editing a photo's eyes: static fields shared by every instance (selected eye,
 * decoded photo, image and view rectangles, scale, flags) and per-instance data such as undo and
 * redo task lists, detected faces and the renderer. decodeScaledBitmap loads a photo scaled near
 * the screen size and turned upright by its EXIF orientation. buildEyeShape builds an eight-point
 * outline around one eye of a detected face. saveEyeState snapshots the selected eye so an edit
 * can be undone, and reset releases bitmaps and tasks and can delete the current project folder.
 */
package app.actions;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.exifinterface.media.ExifInterface;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pellania.coloreyes.MainActivity;

import app.data.ProjectSummary;
import app.detection.DetectedQuad;
import apprater.EyeRenderer;
import history.HistoryTask;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EyeViewModel extends AndroidViewModel {
    // showOverlay is the side swipe lock. hasUnsavedChanges marks unsaved changes; isDemoMode is
    // set and cleared together with it.
    public static boolean rotationLocked = true;
    public static boolean showOverlay = true;
    public static boolean hasUnsavedChanges;
    public static float maxZoom = 2.0f;
    public static float minZoom = 0.5f;
    public static Eye selectedFace;
    /**
     * Image-space bounds. It starts at 0..100 on both axes, is set to the decoded bitmap's size
     * when a photo is set up, and is emptied by reset.
     */
    public static final RectF unitRect = new RectF(0, 0, 100, 100);
    public static final RectF viewRect = new RectF();
    /**
     * Image-to-screen factor, set to the width of viewRect divided by the width of unitRect;
     * EyeSelector multiplies image coordinates by it and then adds viewRect's offset.
     */
    public static float screenScale = 1.0f;
    /**
     * Only one decoded photo is kept: decodeScaledBitmap and reset recycle the previous one before
     * replacing or clearing it.
     */
    public static Pixmap currentBitmap;
    public static int maxAngle = 45;
    public static int minAngle = -45;
    public static int snapAngle = 45;
    public static boolean isDemoMode;
    // Progress (0 to 100) of project copies and saves.
    public final MutableLiveData<Integer> progressLiveData;
    /**
     * Cancelled and emptied together with redoStack on reset.
     */
    public final ArrayList<HistoryTask> undoStack;
    public final ArrayList<HistoryTask> redoStack;
    public ProjectSummary currentProject;
    public boolean needsRefresh;
    public boolean isEditing;
    /**
     * Replaced wholesale by EyesUpdateHandler with each detection result.
     */
    public ArrayList<DetectedQuad> faces;
    public final PointF touchPoint;
    public EyeRenderer renderer;
    /**
     * Called by EyesUpdateHandler after faces has been replaced.
     */
    public Function0<Unit> onFacesDetected;
    // The selected eye's colour when its colour panel opened.
    public int hue;
    public int lum;
    public RectF editRect;
    /**
     * Cleared by EyesUpdateHandler once detection results arrive.
     */
    public boolean detectingFaces;
    public RectF previewRect;
    // The selected eye's outline points when a drag starts.
    public float[] cropRect;
    public RectF savedRect;
    public float[] savedShape;
    public String pendingImagePath;
    public int selectedIndex;

    public EyeViewModel(Application app) {
        super(app);
        this.progressLiveData = new MutableLiveData<>(0);
        this.undoStack = new ArrayList<>();
        this.redoStack = new ArrayList<>();
        this.faces = new ArrayList<>();
        this.touchPoint = new PointF();
        this.editRect = new RectF();
        this.previewRect = new RectF();
        // Sixteen floats hold the eight x,y pairs that buildEyeShape produces.
        this.cropRect = new float[16];
        this.savedRect = new RectF();
        this.savedShape = new float[16];
        // Starts at -1, which is not a valid list index.
        this.selectedIndex = -1;
    }

    public static final Pixmap decodeScaledBitmap(EyeViewModel vm, String path) {
        // Throws NullPointerException when vm is null; vm is not otherwise used in this method.
        vm.getClass();
        // The previous photo is recycled first, so after a failed decode currentBitmap stays null
        // instead of holding a stale bitmap.
        if (currentBitmap != null) {
            Pixmap old = currentBitmap;
            if (old != null) {
                old.recycle();
            }
        }
        currentBitmap = null;
        Intrinsics.checkNotNullParameter(path, "imagePath");
        // A bounds-only decode reads the size and MIME type without allocating pixels.
        BitmapFactory.Options probe = new BitmapFactory.Options();
        probe.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, probe);
        int imgW = probe.outWidth;
        int imgH = probe.outHeight;
        try {
            int orient = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The four orientations that turn the picture a quarter turn swap width and height.
            if (orient == ExifInterface.ORIENTATION_TRANSPOSE || orient == ExifInterface.ORIENTATION_ROTATE_90
                    || orient == ExifInterface.ORIENTATION_TRANSVERSE || orient == ExifInterface.ORIENTATION_ROTATE_270) {
                int tmp = imgH; imgH = imgW; imgW = tmp;
            }
        } catch (Exception e) { e.printStackTrace(); }
        // When the decoder reports no MIME type, one is built from the text after the last dot, so
        // photo.png gives image/png. With no dot, the whole path is used.
        if (probe.outMimeType == null) {
            String ext = path.substring(path.lastIndexOf(".") + 1);
            Intrinsics.checkNotNullExpressionValue(ext, "this as java.lang.String).substring(startIndex)");
            probe.outMimeType = "image/" + ext;
        }
        String mime = probe.outMimeType;
        Intrinsics.checkNotNullExpressionValue(mime, "options.outMimeType");
        // The target is the longer screen side, clamped: above 1800 becomes 1800, below 800
        // becomes 800, and 800 to 1023 becomes 1024. A 1080x2340 screen gives 1800.
        int target = MainActivity.screenWidth > MainActivity.screenHeight ? MainActivity.screenWidth : MainActivity.screenHeight;
        target = target > 1800 ? 1800 : target < 800 ? 800 : target < 1024 ? 1024 : target;
        int work = imgW > imgH ? imgW : imgH;
        int scale = 1;
        int w;
        // Doubles the sample size until the longer image side divided by it is at most the target.
        // Example: longer side 4000, target 1800; 4000/2 = 2000 is still larger, 4000/4 = 1000
        // stops the loop, scale 4.
        for (w = work; w > target; w = work / scale) scale *= 2;
        // Steps back to the previous power of two when that lands nearer the target. In the
        // example, 2000 is 200 off against 800 off for 1000, so scale becomes 2 and the result may
        // exceed the target.
        if (scale > 1) {
            int diff1 = Math.abs(w - target);
            int half = scale / 2;
            if (Math.abs(work / half - target) < diff1) scale = half;
        }
        BitmapFactory.Options load = new BitmapFactory.Options();
        load.inSampleSize = scale;
        // Decoded mutable so the pixels can be changed later.
        load.inMutable = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, load);
        Pixmap result = null;
        if (bmp != null) {
            // cleared only when the orientation needs no transform
            int needsMatrix = 1;
            Matrix matrix = null;
            try {
                int exif = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                matrix = new Matrix();
                // Each case maps one EXIF orientation to the rotation and mirror that turn the
                // stored pixels upright.
                switch (exif) {
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1f, 1f); break;
                    case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180f); break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setRotate(180f); matrix.postScale(-1f, 1f); break;
                    case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90f); matrix.postScale(-1f, 1f); break;
                    case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90f); break;
                    case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90f); matrix.postScale(-1f, 1f); break;
                    case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90f); break;
                    default: needsMatrix = 0; break;
                }
            } catch (Exception e) { e.printStackTrace(); }
            if (needsMatrix == 0) matrix = null;
            if (matrix != null) {
                // createBitmap can return the source itself, so the source is recycled only when a
                // separate bitmap came back.
                Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                if (rotated != null) {
                    if (!Intrinsics.areEqual(bmp, rotated)) bmp.recycle();
                    bmp = rotated;
                }
            }
        }
        // A failed decode gives a null result, which callers must handle.
        if (bmp != null) {
            result = new Pixmap(bmp, path, mime);
        }
        return result;
    }

    /**
     * Cancels each task before emptying the list.
     */
    public static void cancelTasks(ArrayList<HistoryTask> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        for (HistoryTask task : tasks) task.cancel();
        tasks.clear();
    }

    public final EyeOutline buildEyeShape(DetectedQuad myFace, boolean left) {
        Intrinsics.checkNotNullParameter(myFace, "myFace");
        PointF start = myFace.topLeft, end = myFace.topRight;
        Intrinsics.checkNotNull(start); Intrinsics.checkNotNull(end);
        // reach is 11% of the distance between myFace.topLeft and topRight, truncated to int.
        // Points 150 apart give 16.5, so reach is 16 and rim is 19.2.
        int reach = (int) ((float) Math.hypot((double)(start.x - end.x), (double)(start.y - end.y)) * 0.11f);
        // left picks topLeft as the eye point; otherwise topRight is used.
        float px = left ? start.x : end.x;
        float py = left ? start.y : end.y;
        float rim = reach * 1.2f;

        // point at distance rim east of the eye, copied and rotated around it in 45 degree steps
        PointF A = new PointF(rim + px, py);
        PointF c1 = new PointF(A.x, A.y);
        PointF c2 = new PointF(A.x, A.y);
        PointF c3 = new PointF(A.x, A.y);
        PointF c4 = new PointF(A.x, A.y);
        PointF c5 = new PointF(A.x, A.y);
        PointF c6 = new PointF(A.x, A.y);
        PointF center = new PointF(A.x, A.y);
        PointF c8 = new PointF(A.x, A.y);

        // Each offset is added to the face's roll, so the ring turns with the head.
        float tilt = myFace.rotation;
        ViewUtilsKt.rotatePoint(c1, px, py, (float)(tilt + Math.PI / 4));
        ViewUtilsKt.rotatePoint(c2, px, py, (float)(tilt + Math.PI / 2));
        ViewUtilsKt.rotatePoint(c3, px, py, (float)(tilt + 3 * Math.PI / 4));
        ViewUtilsKt.rotatePoint(c4, px, py, (float)(tilt + Math.PI));
        ViewUtilsKt.rotatePoint(c5, px, py, (float)(tilt - Math.PI / 4));
        ViewUtilsKt.rotatePoint(c6, px, py, (float)(tilt - Math.PI / 2));
        ViewUtilsKt.rotatePoint(c8, px, py, (float)(tilt - 3 * Math.PI / 4));
        // The point named center is not the eye point itself but the ring point at angle tilt, rim
        // away from (px, py).
        ViewUtilsKt.rotatePoint(center, px, py, tilt);

        // Points are ordered by angle tilt+135°, +90°, +45°, +0°, −45°, −90°, −135°, then 180°, so
        // consecutive pairs trace the ring once.
        EyeOutline shape = new EyeOutline(new float[] {
                c3.x, c3.y,
                c2.x, c2.y,
                c1.x, c1.y,
                center.x, center.y,
                c5.x, c5.y,
                c6.x, c6.y,
                c8.x, c8.y,
                c4.x, c4.y
        });
        return shape;
    }

    /**
     * Copies the selected eye's bounds and outline points into savedRect and savedShape, so that
     * cancelling the edit can restore them. A selected face is required.
     */
    public final void saveEyeState() {
        RectF temp = this.savedRect;
        Eye face = EyeViewModel.selectedFace;
        Intrinsics.checkNotNull(face);
        temp.set(face.bounds);
        face = EyeViewModel.selectedFace;
        Intrinsics.checkNotNull(face);
        // Copies savedShape.length (16) floats, so the eye's outline must hold at least that many.
        System.arraycopy(face.shape.points, 0, this.savedShape, 0, this.savedShape.length);
    }

    /**
     * wipeProject also forgets currentProject and deletes the project folder on disk; without it,
     * only in-memory state is cleared.
     */
    public final void reset(boolean wipeProject) {
        EyeViewModel.selectedFace = null;
        EyeRenderer r = renderer;
        if (r != null) {
            Bitmap bg = r.sourceBitmap;
            // The renderer's source, overlay and buffer bitmaps are recycled before the renderer
            // is dropped, which frees their pixel memory at once.
            bg.recycle();
            if (r.overlayBitmap != null) { bg = r.overlayBitmap; if (bg != null) bg.recycle(); }
            if (r.bufferBitmap != null) { bg = r.bufferBitmap; if (bg != null) bg.recycle(); }
            r.overlayBitmap = null; r.bufferBitmap = null;
        }
        renderer = null;
        // Both rects are emptied; the next photo setup sets unitRect again.
        unitRect.setEmpty();
        viewRect.setEmpty();
        // Pending history tasks are cancelled so none continues after the reset.
        cancelTasks(undoStack);
        cancelTasks(redoStack);
        pendingImagePath = null;
        isDemoMode = false;
        hasUnsavedChanges = false;
        if (currentBitmap != null) {
            Pixmap b = currentBitmap;
            if (b != null) b.recycle();
        }
        currentBitmap = null;
        if (wipeProject) {
            currentProject = null;
            Application app = getApplication();
            Intrinsics.checkNotNullExpressionValue(app, "getApplication()");
            FileUtils.deleteTree(FileUtils.getCurrentProjectDir(app));
        }
    }
}
