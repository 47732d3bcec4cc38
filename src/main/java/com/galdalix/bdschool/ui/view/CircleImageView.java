/*
 * Replaces ImageView drawing with a circle. Each draw renders the drawable into a square bitmap as
 * wide as the view's shorter side, then paints a centred circle filled from that bitmap through a
 * shader. The drawable is stretched to fill the square, and the superclass drawing is skipped, so
 * neither the image's aspect ratio nor the scale type applies.
 */
package com.galdalix.bdschool.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image as a circle.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int size = Math.min(getWidth(), getHeight());
        // Nothing is drawn without a drawable, or before the view has been given a size.
        if (drawable == null || size == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A new drawable from the constant state is the one sized here, so setBounds doesn't move
        // the drawable the ImageView holds. Without a constant state, the original is used.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable;
        copy.setBounds(0, 0, size, size);
        copy.draw(new Canvas(bitmap));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Centres the square in a view that isn't square. For example, 200x120 gives size 120 and
        // a shift of 40 across.
        canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
    }
}
