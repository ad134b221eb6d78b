/*
 * Lets a finger outline part of a photo and returns that part with the rest made transparent. The
 * photo is fitted and centred in the view through matrix. Touches go back through inverse, so the
 * outline is stored in the photo's own pixel coordinates and the cut is made at full resolution.
 * setBitmap starts a fresh outline. Each touch-down replaces the old outline, and touch-up closes
 * it.
 */
package trends.beauty.art.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted in the view; a finger outlines the part to keep (the path is held in the
 * photo's own pixels).
 */
public class CutView extends View {
    private final Path path = new Path();
    /**
     * Maps photo pixels to view pixels. inverse maps view pixels back to photo pixels.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public CutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(Color.YELLOW);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        path.reset();
        // The old outline is cleared because it belonged to the previous photo's coordinates.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The fit depends on the view size, so it is recomputed on every size change.
        fit();
    }

    private void fit() {
        if (bitmap != null) {
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            matrix.invert(inverse);
            // The stroke is drawn in photo coordinates, so its width is divided by the scale to
            // stay 3 px on screen. At scale 0.5 it is 6 photo pixels. The floor of 0.01 avoids
            // dividing by zero while the view still has no size.
            stroke.setStrokeWidth(3 / Math.max(0.01f, matrix.mapRadius(1)));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a photo the touch is not consumed and passes on to other views.
        if (bitmap == null) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down drops the earlier outline and starts a new one.
                path.reset();
                path.moveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                path.close();
                break;
        }
        invalidate();
        // Returning true for the touch-down is what makes the move and up events arrive.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // After the concat, drawing at 0,0 in photo pixels lands at the fitted position.
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, stroke);
    }

    /**
     * The photo with everything outside the closed outline transparent: the outline filled as a
     * mask, then the photo drawn SRC_IN. Null until there is a photo and an outline with an area.
     */
    public Bitmap getCutBitmap() {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // A tap with no movement, or a straight stroke, gives a zero-size bound and so null.
        if (bitmap == null || bounds.width() == 0 || bounds.height() == 0) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint fills with opaque black, so the outline becomes a mask that the path
        // closes implicitly.
        canvas.drawPath(path, paint);
        // SRC_IN keeps photo pixels only where the mask has alpha, and everything else stays
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
