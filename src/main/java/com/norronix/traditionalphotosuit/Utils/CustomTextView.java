/*
 * Paints styled text in layers by calling the base onDraw several times with different paint
 * settings: once per stored shadow, once as a stroked outline in the border colour, then once
 * plain. That order puts the shadows beneath the border and the border beneath the fill. addShadow
 * and setBorder change the stored style and request a redraw.
 */
package com.norronix.traditionalphotosuit.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

/**
 * A TextView that draws its text once per shadow, then a stroke border around the glyphs, then the
 * text itself.
 */
public class CustomTextView extends AppCompatTextView {
    /**
     * One drop shadow: blur radius, x and y offsets in pixels, and colour, all passed to
     * setShadowLayer as given.
     */
    public static class Shadow {
        public float radius, dx, dy;
        public int color;

        public Shadow(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    public ArrayList<Shadow> shadows = new ArrayList<>();
    public float borderWidth;
    public int borderColor;
    /** While drawing, colour and shadow changes must not ask for another draw. */
    public boolean frozen;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addShadow(float radius, float dx, float dy, int color) {
        shadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void setBorder(float width, int color) {
        borderWidth = width;
        borderColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        frozen = true;
        int textColor = getCurrentTextColor();
        for (Shadow shadow : shadows) {
            setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            super.onDraw(canvas);
        }
        // Clears the shadow so the border pass and the final fill pass draw none.
        setShadowLayer(0, 0, 0, 0);
        if (borderWidth > 0) {
            // The stroke runs along the glyph edges, half inside and half outside; the fill drawn
            // last covers the inner half, so the visible border is about half the width.
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(borderWidth);
            setTextColor(borderColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            // Restores the fill style and the saved text colour, which later draws and
            // getCurrentTextColor must see.
            setTextColor(textColor);
        }
        // With no shadows and a zero border, this is the only pass, as in a plain TextView.
        super.onDraw(canvas);
        frozen = false;
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }
}
