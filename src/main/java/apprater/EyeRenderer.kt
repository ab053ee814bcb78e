package apprater

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.actions.Eye
import app.actions.Pixmap
import app.actions.ViewUtilsKt
import java.util.IdentityHashMap
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Composes the photo with its eyes. Each eye's iris bitmap is drawn into the eye's bounds (an eye
 * image turned by its rotation as Eye.draw turns its box), recoloured by its hue and lum, cut to its
 * outline and laid on with its opacity. Primary eyes are laid first, then secondary eyes.
 *
 * bitmap is the result that the editor shows and exports. Callers that change it while the editor
 * draws hold RenderView.DRAW_LOCK.
 */
class EyeRenderer(val pixmap: Pixmap) {
    /** The photo under the eyes. */
    @JvmField
    val sourceBitmap: Bitmap = pixmap.bitmap

    /** The photo with every eye; until the first update it is the plain photo. */
    @JvmField
    val bitmap: Bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)

    /** Every eye on a transparent layer the size of the photo; made by prepare(). */
    @JvmField
    var overlayBitmap: Bitmap? = null

    /** One eye, recoloured and cut to its outline, before it goes on overlayBitmap. */
    @JvmField
    var bufferBitmap: Bitmap? = null

    // The area each eye covered when last drawn, so that an eye that moved is also cleared where
    // it was.
    private val drawnAreas = IdentityHashMap<Eye, Rect>()
    private val irisPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * CLEAR erases what the path covers; it is drawn with an inverse fill to erase outside the
     * outline.
     */
    private val cutPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * SRC replaces the pixels, alpha included, so the old eyes in the area are overwritten rather
     * than blended.
     */
    private val copyPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC) }
    private val layerPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val outlinePath = Path()
    private val outlineMatrix = Matrix()
    private val outlineBounds = RectF()
    private val lumMatrix = ColorMatrix()
    private val hueMatrix = ColorMatrix()

    /** Makes the eye layer. The update methods call it when it is missing. */
    fun prepare() {
        if (overlayBitmap == null) {
            // Sized to the photo once, so it never has to grow.
            overlayBitmap = Bitmap.createBitmap(sourceBitmap.width, sourceBitmap.height, Bitmap.Config.ARGB_8888)
        }
    }

    /** Draws every eye again, after eyes were added, removed or loaded. */
    fun updateAll() {
        // Old areas are forgotten because the whole photo is redrawn; removed eyes would otherwise
        // stay in the map.
        drawnAreas.clear()
        redraw(Rect(0, 0, sourceBitmap.width, sourceBitmap.height))
    }

    /** Draws again the area of one eye whose colour, opacity, iris or outline changed. */
    fun updateEye(eye: Eye) {
        val area = eyeArea(eye)
        // Adds the place where the eye was last drawn; for example, old (10, 10, 50, 50) and new
        // (40, 10, 80, 50) redraw (10, 10, 80, 50).
        drawnAreas[eye]?.let { area.union(it) }
        redraw(area)
    }

    private fun redraw(area: Rect) {
        // Stops once either bitmap is recycled, since drawing to or from it would throw.
        if (sourceBitmap.isRecycled || bitmap.isRecycled) return
        // intersect also clips area in place to the photo; an area wholly outside it draws
        // nothing.
        if (!area.intersect(0, 0, sourceBitmap.width, sourceBitmap.height)) return
        prepare()
        val overlay = overlayBitmap!!
        val layer = Canvas(overlay)
        layer.clipRect(area)
        layer.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        for (eyes in listOf(pixmap.primaryEyes, pixmap.secondaryEyes)) {
            for (eye in eyes) {
                val eyeArea = eyeArea(eye)
                // Every eye touching the area is drawn again, not only the changed one, so
                // overlapping eyes keep their order.
                if (Rect.intersects(eyeArea, area) && !eye.bitmap.isRecycled) {
                    drawEye(layer, eye, eyeArea)
                    drawnAreas[eye] = eyeArea
                }
            }
        }
        val canvas = Canvas(bitmap)
        // The plain photo is restored in the area first, then the eye layer is laid over it with
        // normal blending.
        canvas.drawBitmap(sourceBitmap, area, area, copyPaint)
        canvas.drawBitmap(overlay, area, area, null)
    }

    /** The eye's outline in photo pixels, as EyeOutline.shape scaled back from its unit size. */
    private fun outlineOf(eye: Eye): Path {
        // For example, a 4000 by 3000 photo scales the outline by 3000.
        val size = min(sourceBitmap.width, sourceBitmap.height).toFloat()
        outlineMatrix.setScale(size, size)
        // outlinePath is shared, so each call overwrites the path the previous call returned.
        eye.shape.shape.transform(outlineMatrix, outlinePath)
        outlinePath.fillType = Path.FillType.WINDING
        return outlinePath
    }

    /** The pixels that the eye can cover: those inside its outline. */
    private fun eyeArea(eye: Eye): Rect {
        outlineOf(eye).computeBounds(outlineBounds, true)
        val area = Rect()
        // roundOut takes the smallest integer Rect that holds the bounds, so edge pixels are not
        // cut off.
        outlineBounds.roundOut(area)
        return area
    }

    private fun drawEye(layer: Canvas, eye: Eye, area: Rect) {
        val buffer = bufferFor(area.width(), area.height())
        val canvas = Canvas(buffer)
        // The buffer may be larger than the area; the clip limits drawing to its area-sized
        // top-left part.
        canvas.clipRect(0, 0, area.width(), area.height())
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.translate(-area.left.toFloat(), -area.top.toFloat())
        // The rotation is undone at restore, so the outline cut below is drawn unturned.
        canvas.save()
        // A crop of the photo goes back unturned, so that it lines up with the pixels it was cut
        // from.
        if (eye.isImage) {
            canvas.rotate(-ViewUtilsKt.toDegrees(eye.rotation), eye.bounds.centerX(), eye.bounds.centerY())
        }
        irisPaint.colorFilter = colorFilterOf(eye)
        canvas.drawBitmap(eye.bitmap, null, eye.bounds, irisPaint)
        canvas.restore()
        // Clears everything outside the outline; the edge is anti-aliased.
        val outside = outlineOf(eye)
        // The fill type of the shared path is changed here and set back to WINDING by the next
        // outlineOf.
        outside.fillType = Path.FillType.INVERSE_WINDING
        canvas.drawPath(outside, cutPaint)
        layerPaint.alpha = eye.opacity
        layer.drawBitmap(buffer, Rect(0, 0, area.width(), area.height()), area, layerPaint)
    }

    /** The buffer, grown when an eye needs more room than it has. */
    private fun bufferFor(width: Int, height: Int): Bitmap {
        val old = bufferBitmap
        if (old != null && !old.isRecycled && old.width >= width && old.height >= height) return old
        old?.recycle()
        // The buffer never shrinks, and each side is at least 1; for example, an old 100 by 40
        // buffer and a need of 60 by 80 give 100 by 80.
        val buffer = Bitmap.createBitmap(
            maxOf(width, old?.width ?: 0, 1), maxOf(height, old?.height ?: 0, 1), Bitmap.Config.ARGB_8888
        )
        bufferBitmap = buffer
        return buffer
    }

    /**
     * Recolours as the first version of the app did: lum (-45 to 45) moves the channels by lum * 4
     * out of 255, stretched back to the full range, and hue (-45 to 45) turns the colour by hue * 4
     * degrees. Zero for both leaves the iris as it is.
     */
    private fun colorFilterOf(eye: Eye): ColorFilter? {
        if (eye.hue == 0 && eye.lum == 0) return null
        val shift = eye.lum * 4f
        // Within -45 to 45 the divisor stays between 75 and 435. For example, lum 10 gives a shift
        // of 40 and a scale of 255 / 215, about 1.186.
        val scale = 255f / (255f - shift)
        val offset = if (shift < 0) shift * scale else 0f
        lumMatrix.set(
            floatArrayOf(
                scale, 0f, 0f, 0f, offset,
                0f, scale, 0f, 0f, offset,
                0f, 0f, scale, 0f, offset,
                0f, 0f, 0f, 1f, 0f
            )
        )
        // Hue rotation about the grey axis with the luminance weights 0.213, 0.715 and 0.072.
        val angle = Math.toRadians(eye.hue * 4.0)
        val c = cos(angle).toFloat()
        val s = sin(angle).toFloat()
        hueMatrix.set(
            floatArrayOf(
                0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0f, 0f,
                0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0f, 0f,
                0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f
            )
        )
        // postConcat makes the hue turn apply after the brightness change.
        lumMatrix.postConcat(hueMatrix)
        return ColorMatrixColorFilter(lumMatrix)
    }
}
