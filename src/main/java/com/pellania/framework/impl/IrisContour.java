/*
 * Models an editable closed iris outline over an image. An oval sets the scale, and four corner
 * points on it, joined by four quadratic curves through bend control points, form path, whose
 * bounds become box. Each point is also stored in xs and ys as coordinates in a fixed 200 by 200
 * frame. As a result, updateOval and updateUniformResizer re-derive every point when the oval
 * changes, while the point editors write the reverse mapping. Every editing method ends in
 * redrawPath, after which passFromWithToWithoutEyeBitmap can crop the image to box and
 * updateScaledPath can map path into bitmap space.
 */
package com.pellania.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.coloreyes.IrisCouple;

/**
 * Contiene información de la forma del iris para ser desplegada y modificada.
 */

public class IrisContour {
    /**
     * Crop of the source image under box, made by passFromWithToWithoutEyeBitmap; it is recycled
     * together with eye_orig only when eye_orig is non-null before a new crop or copy.
     */
    public Bitmap eye = null;

    public Bitmap eye_orig = null;

    public IrisCouple irisCouple = null;
    public String eye_name = null;
    /**
     * Both n_hue and n_lum start at 45; reset restores that value and set copies it from another
     * contour.
     */
    public int n_hue = 45;
    public int n_lum = 45;

    // Para seleccionar manual, ver con que parte del círculo tocaste
    public boolean box_points = true;
    public boolean in_use = false;
    // Variables de estado del circulo
    public boolean modified = false;

    // Transformación y sacado contorno del recorte
    public Matrix matrix;
    /**
     * Reference frame size: xs and ys are in these units, and scaleX = oval.width()/init_frame_w
     * turns them into screen offsets. Equal width and height make initOvals produce a square oval.
     */
    private int init_frame_w = 200;
    private int init_frame_h = 200;

    public Path path;
    public Path scaled_path;
    private RectF oval_aux;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    // Coordenadas restringidas en X, Y
    private float xs[] = {0,0,0,0,0,0,0,0};
    /**
     * Indexes 0 to 3 hold tl, tr, br and bl, and 4 to 7 hold the top, bottom, left and right bend
     * points, each measured from oval.left and oval.top in frame units.
     */
    private float ys[] = {0,0,0,0,0,0,0,0};

    public RectF oval = new RectF();
    /**
     * Read by updateOval mode 9 and updateUniformResizer, but never written here after
     * construction, so the caller must copy the oval into it when a drag begins.
     */
    public RectF prev_oval;
    /**
     * Bounds of path, written by redrawPath and used as the crop area in
     * passFromWithToWithoutEyeBitmap.
     */
    public RectF box;

    // 0) top left, 1) top right, 2) bottom right, 3) bottom left
    public PointF tl, tr, br, bl;
    public PointF left_bend, top_bend, right_bend, bottom_bend;

    /**
     * The oval must be set before initializeIrisPoints, which derives every point from it. The
     * points must exist before initializeIrisPoints writes into them, and redrawPath runs last
     * because it reads all eight points.
     */
    public IrisContour(int center_x, int center_y, int dim) {
        initOvals(center_x, center_y, dim);

        matrix = new Matrix();

        path = new Path();
        scaled_path = new Path();
        oval_aux = new RectF();

        prev_oval = new RectF();

        box = new RectF();

        tl = new PointF();
        tr = new PointF();
        br = new PointF();
        bl = new PointF();
        left_bend = new PointF();
        top_bend = new PointF();
        right_bend = new PointF();
        bottom_bend = new PointF();


        initializeIrisPoints();

        redrawPath();
    }

    /**
     * Intersects the line y = tan(theta)·x with the oval's ellipse of semi-axes a = width/2 and b
     * = height/2, giving x = sqrt(1/(1/a² + tan²/b²)). y is subtracted because screen y grows
     * downward. For a 200 by 200 oval at 45°, x = y ≈ 70.71, so tr = (cx+70.71, cy−70.71); at 135°
     * the negated x puts tl at (cx−70.71, cy−70.71).
     */
    private void pointFromAngle(PointF p, float theta_deg, boolean isLeftCenter) {
        double tan_theta = Math.tan(Math.toRadians(theta_deg));
        double x = Math.sqrt(1/((1.0f/Math.pow(oval.width()/2.0f, 2.0f))+(Math.pow(tan_theta, 2.0f)/Math.pow(oval.height()/2.0f, 2.0f))));
        if(isLeftCenter){
            x *= -1.0f;
        }
        double y = tan_theta * x;
        p.set((float)(oval.centerX() + x), (float)(oval.centerY() - y));
    }

    // a partir de las 4 esquinas de un cuadrado, el ovalo asociado y las 4 esquinas de un cuadrado más chico al centro
    public void updateOval(float x, float y, int move_pos) {


        // Modes 10 to 13 drag the left, top, right or bottom edge, and each refuses to pass the
        // opposite edge. Mode 9 treats x and y as an offset from prev_oval's top-left corner. Any
        // other value only rescales the points to the current oval.
        if (move_pos == 10){
            // Lado izquierdo
            if (x > oval.right) return;
            oval.set(x, oval.top, oval.right, oval.bottom);
        } else if (move_pos == 11){
            // Lado superior
            if (y > oval.bottom) return;
            oval.set(oval.left, y, oval.right, oval.bottom);
        } else if (move_pos == 12){
            // Lado derecho
            if (x < oval.left) return;
            oval.set(oval.left, oval.top, x, oval.bottom);
        } else if (move_pos == 13){
            // Lado inferior
            if (y < oval.top) return;
            oval.set(oval.left, oval.top, oval.right, y);
        } else if (move_pos == 9){
            // Mover
            oval.offsetTo(prev_oval.left+x, prev_oval.top+y);
        }

        // Every point is rebuilt from its frame coordinates, so corner and bend edits stretch with
        // the oval instead of being lost.
        scaleX = oval.width()/(init_frame_w*1.0f);
        scaleY = oval.height()/(init_frame_h*1.0f);

        tl.set(oval.left+xs[0]*scaleX,oval.top+ys[0]*scaleY);
        tr.set(oval.left+xs[1]*scaleX,oval.top+ys[1]*scaleY);
        br.set(oval.left+xs[2]*scaleX,oval.top+ys[2]*scaleY);
        bl.set(oval.left+xs[3]*scaleX,oval.top+ys[3]*scaleY);
        top_bend.set(oval.left+xs[4]*scaleX,oval.top+ys[4]*scaleY);
        bottom_bend.set(oval.left+xs[5]*scaleX,oval.top+ys[5]*scaleY);
        left_bend.set(oval.left+xs[6]*scaleX,oval.top+ys[6]*scaleY);
        right_bend.set(oval.left+xs[7]*scaleX,oval.top+ys[7]*scaleY);

        redrawPath();

    }

    public void updateUniformResizer(float x, float y) {
        // Keeps prev_oval's aspect ratio with left and top fixed, treating x as the dragged right
        // edge. For a 100 by 50 prev_oval with right at 200, x = 220 gives a 120 by 60 oval.
        float ar = prev_oval.height()/prev_oval.width();
        float new_width = x - prev_oval.right + prev_oval.width();
        oval.set(oval.left, oval.top, oval.left+new_width, oval.top+ar*new_width);

        scaleX = oval.width()/(init_frame_w*1.0f);
        scaleY = oval.height()/(init_frame_h*1.0f);

        tl.set(oval.left+xs[0]*scaleX,oval.top+ys[0]*scaleY);
        tr.set(oval.left+xs[1]*scaleX,oval.top+ys[1]*scaleY);
        br.set(oval.left+xs[2]*scaleX,oval.top+ys[2]*scaleY);
        bl.set(oval.left+xs[3]*scaleX,oval.top+ys[3]*scaleY);
        top_bend.set(oval.left+xs[4]*scaleX,oval.top+ys[4]*scaleY);
        bottom_bend.set(oval.left+xs[5]*scaleX,oval.top+ys[5]*scaleY);
        left_bend.set(oval.left+xs[6]*scaleX,oval.top+ys[6]*scaleY);
        right_bend.set(oval.left+xs[7]*scaleX,oval.top+ys[7]*scaleY);

        redrawPath();
    }

    public void updateLeftBendPoint(float x, float y) {
        // Inverse of the updateOval mapping, stored in xs and ys so later resizes keep the point.
        // With oval.left 50 and scaleX 0.5, x = 80 becomes 60.
        float x_inter = (x-oval.left)/scaleX;
        float y_inter = (y-oval.top)/scaleY;

        left_bend.set(x, y);
        xs[6] = x_inter;
        ys[6] = y_inter;

        redrawPath();
    }

    public void updateRightBendPoint(float x, float y) {
        float x_inter = (x-oval.left)/scaleX;
        float y_inter = (y-oval.top)/scaleY;

        right_bend.set(x, y);
        xs[7] = x_inter;
        ys[7] = y_inter;

        redrawPath();
    }

    public void updateTopBendPoint(float x, float y) {
        float x_inter = (x-oval.left)/scaleX;
        float y_inter = (y-oval.top)/scaleY;

        top_bend.set(x, y);
        xs[4] = x_inter;
        ys[4] = y_inter;

        redrawPath();
    }

    public void updateBottomBendPoint(float x, float y) {
        float x_inter = (x-oval.left)/scaleX;
        float y_inter = (y-oval.top)/scaleY;

        bottom_bend.set(x, y);
        xs[5] = x_inter;
        ys[5] = y_inter;

        redrawPath();
    }

    /**
     * Builds scaled_path from path by shrinking it by bitmap_scale and then shifting it. Because the scale
     * is pre-applied and the translate post-applied, the offset is not scaled.
     */
    public void updateScaledPath(float bitmap_scale, float offset_x, float offset_y) {
        scaled_path.reset();
        matrix.reset();

        // With bitmap_scale 2 and offset (10, 5), a path point (100, 40) maps to (60, 25).
        matrix.preScale(1.0f/bitmap_scale, 1.0f/bitmap_scale);
        matrix.postTranslate(offset_x, offset_y);

        path.transform(matrix, scaled_path);
    }

    /**
     * corner 1 to 4 chooses tl, tr, br or bl; any other value only redraws.
     */
    public void updateCirclePoints(float x, float y, int corner) {
        // The point is stored in frame units as in the bend editors; an unknown corner leaves
        // every point unchanged.
        float x_inter = (x-oval.left)/scaleX;
        float y_inter = (y-oval.top)/scaleY;

        if(corner == 1) {
            tl.set(x, y);
            xs[0] = x_inter;
            ys[0] = y_inter;
        } else if(corner == 2) {
            tr.set(x, y);
            xs[1] = x_inter;
            ys[1] = y_inter;
        } else if(corner == 3) {
            br.set(x, y);
            xs[2] = x_inter;
            ys[2] = y_inter;
        } else if(corner == 4) {
            bl.set(x, y);
            xs[3] = x_inter;
            ys[3] = y_inter;
        }

        redrawPath();
    }

    public void moveEyeTo(float x, float y, int iris_edge) {
        // Keeps the current aspect ratio, sets the width to iris_edge and centres the oval on (x,
        // y), then rebuilds every point, discarding edited corners and bends. A 100 by 50 oval
        // with iris_edge 80 becomes 80 by 40; iris_edge/2 is integer division, so 81 puts left at
        // x−40.
        float ar = oval.height()/oval.width();
        oval.set(0,0,iris_edge,iris_edge*ar);
        oval.offsetTo(x-iris_edge/2,y-iris_edge*ar/2);

        initializeIrisPoints();

        redrawPath();
    }

    /*
        Recibo el bitmap original y copio a un nuevo bitmap
        la zona delimitada por box
     */
    public void passFromWithToWithoutEyeBitmap(Bitmap eyesBitmap) {
        // eye_orig is not set by this method; eye alone receives the crop.
        if(eye_orig != null) {
            eye_orig.recycle();
            eye.recycle();
            eye_orig = null;
            eye = null;
        }

        Rect src = new Rect();

        int w = eyesBitmap.getWidth();
        int h = eyesBitmap.getHeight();

        // The casts truncate toward zero and the result is clamped to the bitmap, so box.left 10.7
        // gives 10 and a right edge past the width gives the width.
        int left = (int)(box.left) > 0 ? (int)(box.left) : 0;
        int top = (int)(box.top) > 0 ? (int)(box.top) : 0;
        int right = (int)(box.right) < w ? (int)(box.right) : w;
        int bottom = (int)(box.bottom) < h ? (int)(box.bottom) : h;

        src.set(left, top, right, bottom);

        Rect dst = new Rect(0, 0, src.width(), src.height());

        // A box lying wholly outside the bitmap leaves a width or height of zero or less, and
        // createBitmap then throws IllegalArgumentException.
        eye = Bitmap.createBitmap(src.width(), src.height(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(eye);

        c.drawBitmap(eyesBitmap, src, dst, null);
    }

    public void copyEyeBitmapFrom(IrisContour iris_contour) {
        if(eye_orig != null) {
            eye_orig.recycle();
            eye.recycle();
            eye_orig = null;
            eye = null;
        }

        // Deep copies that keep the source's config and mutability; the source's eye_orig and eye
        // must both be non-null. Only eye_name is taken besides the bitmaps, and the shape is left
        // as is.
        eye_orig = iris_contour.eye_orig.copy(iris_contour.eye_orig.getConfig(), iris_contour.eye_orig.isMutable());
        eye = iris_contour.eye.copy(iris_contour.eye.getConfig(), iris_contour.eye.isMutable());

        eye_name = iris_contour.eye_name;
    }

    public void reset() {
        eye = null;
        eye_orig = null;
        box_points = true;
        irisCouple = null;
        n_hue = 45;
        n_lum = 45;

        // The new oval is a square whose side is the mean of the old sides around the same centre,
        // so 120 by 80 becomes 100 by 100. No recycle is called on the dropped bitmaps, and
        // modified, in_use and eye_name keep their values.
        initOvals(oval.centerX(), oval.centerY(), (oval.width()+oval.height())/2.0f);

        initializeIrisPoints();


        redrawPath();
    }

    public void set(IrisContour ic){
        // Bitmaps and irisCouple are shared by reference, while rectangles, points, paths and
        // frame coordinates are copied by value. prev_oval, box_points and in_use are not copied.
        eye = ic.eye;
        eye_orig = ic.eye_orig;

        oval.set(ic.oval);
        box.set(ic.box);

        tl.set(ic.tl.x, ic.tl.y);
        tr.set(ic.tr.x, ic.tr.y);
        bl.set(ic.bl.x, ic.bl.y);
        br.set(ic.br.x, ic.br.y);

        left_bend.set(ic.left_bend.x, ic.left_bend.y);
        top_bend.set(ic.top_bend.x, ic.top_bend.y);
        right_bend.set(ic.right_bend.x, ic.right_bend.y);
        bottom_bend.set(ic.bottom_bend.x, ic.bottom_bend.y);

        irisCouple = ic.irisCouple;
        eye_name = ic.eye_name;
        n_hue = ic.n_hue;
        n_lum = ic.n_lum;

        modified = ic.modified;

        path.set(ic.path);
        scaled_path.set(ic.scaled_path);

        scaleX = ic.scaleX;
        scaleY = ic.scaleY;

        for(int i=0; i<xs.length; i++){
            xs[i] = ic.xs[i];
            ys[i] = ic.ys[i];
        }
    }

    private void redrawPath() {
        // dibujo el arco del contorno en caso de editarlo
        path.reset();

        oval_aux.set(oval);
        if(oval.width() < 0) oval_aux.set(oval_aux.right, oval_aux.top, oval_aux.left, oval_aux.bottom);
        if(oval.height() < 0) oval_aux.set(oval_aux.left, oval_aux.bottom, oval_aux.right, oval_aux.top);

        // The outline runs from bl up the left side to tl, across the top to tr, down to br and
        // back to bl, each side bending toward its control point.
        path.moveTo(bl.x, bl.y);
        path.quadTo(left_bend.x, left_bend.y, tl.x, tl.y);
        path.quadTo(top_bend.x, top_bend.y, tr.x, tr.y);
        path.quadTo(right_bend.x, right_bend.y, br.x, br.y);
        path.quadTo(bottom_bend.x, bottom_bend.y, bl.x, bl.y);

        // computeBounds with exact false covers the control points, so box reaches out to the bend
        // points beyond the drawn curve, which makes the crop include that margin.
        path.close();

        // get a RectF that describes the path bounds
        path.computeBounds(box, false);
    }

    private void initOvals(float x, float y, float dim) {
        // The ratio is 1 with the 200 by 200 frame, so centre (300, 400) with dim 100 gives the
        // oval (250, 350, 350, 450).
        float ratio = init_frame_h/(init_frame_w*1.0f);
        float oval_height = dim*ratio;
        oval.set(x-dim/2.0f, y-oval_height/2.0f, x+dim/2.0f, y+oval_height/2.0f);
    }

    private void initializeIrisPoints() {

        // The scale must be current before the corners are converted into frame units below.
        scaleX = oval.width()/(init_frame_w*1.0f);
        scaleY = oval.height()/(init_frame_h*1.0f);

        // Obtengo las posiciones respecto al centro del óvalo los puntos inicial y final con diferencia de 90°
        pointFromAngle(tl, 45.0f+90.0f, true);
        pointFromAngle(tr, 45.0f, false);
        pointFromAngle(br, -45.0f, false);
        pointFromAngle(bl, -45.0f-90.0f, true);

        // Divido entre la escala para obtener las coordenadas relativas al marco inicial
        xs[0] = (tl.x-oval.left)/scaleX; ys[0] = (tl.y-oval.top)/scaleY;
        xs[1] = (tr.x-oval.left)/scaleX; ys[1] = (tr.y-oval.top)/scaleY;
        xs[2] = (br.x-oval.left)/scaleX; ys[2] = (br.y-oval.top)/scaleY;
        xs[3] = (bl.x-oval.left)/scaleX; ys[3] = (bl.y-oval.top)/scaleY;
        // Each bend default lies 17% of the frame outside the oval's matching side; with a
        // 100-wide oval (scale 0.5), top_bend sits at (left+50, top−17).
        xs[4] = init_frame_w/2.0f; ys[4] = -init_frame_h*(0.17f);
        xs[5] = init_frame_w/2.0f; ys[5] = (1 + 0.17f)* init_frame_h;
        xs[6] = -init_frame_w*(0.17f); ys[6] = init_frame_h/2.0f;
        xs[7] = (1 + 0.17f)*init_frame_w; ys[7] = init_frame_h/2.0f;
        top_bend.set(oval.left+xs[4]*scaleX,oval.top+ys[4]*scaleY);
        bottom_bend.set(oval.left+xs[5]*scaleX,oval.top+ys[5]*scaleY);
        left_bend.set(oval.left+xs[6]*scaleX,oval.top+ys[6]*scaleY);
        right_bend.set(oval.left+xs[7]*scaleX,oval.top+ys[7]*scaleY);

    }
}
