/*
 * Places the bitmap lazily: place() fits it once the view has a size, at the first draw or touch.
 * On ACTION_DOWN a hit test picks the action: the delete handle calls onDeleteClick, the rotate
 * handle enters ROTATE, and a point on the bitmap enters MOVE and calls onTop, plus onEdit when
 * not yet editing. ACTION_MOVE changes only the matrix, translating by the touch delta or scaling
 * and rotating about the bitmap's mapped centre. lastX and lastY are stored after every event, so
 * each delta is measured from the previous event.
 */
package com.veldara.on.photo.status.abner.stickerdemo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the photo: its bitmap drawn through a Matrix, moved by dragging it. In edit
 * mode it shows a frame, a delete handle at the top-left corner and a scale-and-rotate handle at
 * the bottom-right corner.
 */
public class StickerView extends View {
    /**
     * Touch mode of the current gesture; NONE after up or cancel, after a delete tap, and before
     * any touch, so later moves then change nothing.
     */
    private static final int NONE = 0, MOVE = 1, ROTATE = 2;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * placed says whether the initial fit has run; inEdit switches on the frame and handles and
     * decides whether a grab also calls onEdit.
     */
    private boolean placed, inEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12dp in pixels; touches count as on a handle within 1.5 times this distance.
     */
    private final float handleRadius;
    private int mode = NONE;
    /**
     * lastX and lastY hold the previous event for drag deltas; lastDistance and lastAngle hold the
     * previous position relative to the centre, used for scaling and rotating.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        rotatePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The next draw or touch fits the new bitmap again, and setScale in place() overwrites any
        // earlier move, scale or rotation.
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** At first the bitmap is centred and scaled to fit the view. */
    private void place() {
        // Waits until layout has given the view a size, because a zero width or height would give
        // a scale of 0.
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits the whole bitmap: a 400x300 view and a 200x200 bitmap give min(2, 1.5) = 1.5, a
        // 300x300 image shifted by (50, 0).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // The order matters: p[0],p[1] is the delete handle at top-left and p[4],p[5] is the
        // rotate handle at bottom-right.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        // Scaling and rotating happen about this mapped centre, so the sticker turns in place
        // rather than about a corner.
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Fitting here makes the first draw after layout use the fitted matrix.
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            Path frame = new Path();
            frame.moveTo(p[0], p[1]);
            frame.lineTo(p[2], p[3]);
            frame.lineTo(p[4], p[5]);
            frame.lineTo(p[6], p[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // The handles are drawn at mapped corners, so they follow the sticker as it is moved,
            // scaled or rotated.
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, rotatePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        // At density 2 the radius is 24px, so a touch within 36px of the corner counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean insideBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the bounds test stays correct after
        // rotation or scaling.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap the touch is not consumed and goes to the views below.
        if (bitmap == null) {
            return false;
        }
        // A touch that comes before the first draw still meets the fitted matrix.
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Delete is tested before rotate and move, so a tap on the delete handle deletes
                // even where the handle overlaps the bitmap.
                if (inEdit && near(x, y, p[0], p[1])) {
                    // NONE makes the rest of this gesture change nothing on a sticker that may be
                    // removed.
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (inEdit && near(x, y, p[4], p[5])) {
                    mode = ROTATE;
                    float[] c = center();
                    // The starting distance and angle from the centre; each later move scales by
                    // the ratio of distances and rotates by the difference of angles.
                    lastDistance = (float) Math.hypot(x - c[0], y - c[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                } else if (insideBitmap(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        // onTop runs on every grab, but onEdit only when the sticker is not yet
                        // being edited, so grabbing the selected sticker again does not call it.
                        operationListener.onTop(this);
                        if (!inEdit) {
                            operationListener.onEdit(this);
                        }
                    }
                } else {
                    // Returning false on ACTION_DOWN means this view receives none of the
                    // gesture's later events, so the touch can reach views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the change since the previous event; lastX and lastY are also set
                    // on ACTION_DOWN, so the first move starts from the touch-down point.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ROTATE) {
                    float[] c = center();
                    float distance = (float) Math.hypot(x - c[0], y - c[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
                    // Skips scaling when the previous distance was 0, a touch exactly on the
                    // centre, which would divide by zero.
                    if (lastDistance > 0) {
                        // Moving from 100px to 150px from the centre scales by 1.5 about it; an
                        // angle going from 10 to 30 degrees then rotates by 20.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, c[0], c[1]);
                    }
                    matrix.postRotate(angle - lastAngle, c[0], c[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                // Redraws on every move, even in NONE mode.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every event, so the next ACTION_MOVE measures its delta from here.
        lastX = x;
        lastY = y;
        return true;
    }
}
