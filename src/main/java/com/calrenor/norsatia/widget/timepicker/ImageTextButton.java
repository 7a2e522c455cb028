/*
 * Button that draws a bitmap centred horizontally at its top edge and shifts its normal text
 * downward. The bitmap comes from an "icon" resource attribute in a custom namespace, defaulting
 * to the launcher icon. Either setIcon overload replaces the bitmap and redraws.
 */
package com.calrenor.norsatia.widget.timepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.calrenor.norsatia.R;

public class ImageTextButton extends Button {

	private int resourceId = 0;
	private Bitmap bitmap;
	private final String namespace = "http://www.javaeye.com/custom";

	public ImageTextButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);

		// attrs is read directly, so this constructor needs a non-null attribute set.
		resourceId = attrs.getAttributeResourceValue(namespace, "icon",R.drawable.icon_launcher);

		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		setTextSize(12);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Centers the icon at the top.
		final int x = (getMeasuredWidth() - bitmap.getWidth()) >> 1;
		final int y = 0;
		canvas.drawBitmap(bitmap, x, y, null);

		// Moves text down by half the height minus the text size in px.
		canvas.translate(0, (getMeasuredHeight() >> 1)
				- ((int) getTextSize()));
		// The canvas is already translated, so the button's own text lands lower; for example,
		// height 100 px with text size 24 px shifts it by 50 - 24 = 26 px.
		super.onDraw(canvas);
	}

	public void setIcon(final Bitmap bmp) {
		bitmap = bmp;
		invalidate();

	}

	public void setIcon(final int id) {
		bitmap = BitmapFactory.decodeResource(getResources(), id);
		invalidate();
	}
}
