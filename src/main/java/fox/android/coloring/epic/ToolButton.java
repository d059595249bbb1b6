/*
 * A Button that draws a colour-tip bitmap over its normal face, chosen by the current paint colour
 * and by which tool the button stands for. Three static tables map the same 32 colour ints to
 * drawable resources for the big brush, small brush and bucket. setColor picks a table from the
 * view's id, or from the model's brush size for the paint_tool id. It then decodes the matching
 * resource and repaints both the button and the toolbar. onDraw paints that bitmap at the view's
 * top-left corner.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

public class ToolButton extends Button {
	
	/**
	 * Raw maps from Integer colour to Integer drawable id. Lookups box the colour, and Integer
	 * equality compares int values, so any Integer holding the same int finds the entry.
	 */
	private static final Map bigBrushMap;
	private static final Map smallBrushMap;
	private static final Map bucketMap;

	/**
	 * The last bitmap chosen by setColor. It is null until a colour matches and stays unchanged
	 * when a later colour has no entry.
	 */
	private Bitmap bitmap;
	/**
	 * Used only to draw the tip bitmap, with dithering off and the transfer mode cleared, so
	 * default blending applies.
	 */
	private final Paint paint;
 
	static {
		// Each table holds 32 entries with the same keys in the same order. A colour that has a
		// big brush tip therefore also has a small brush tip and a bucket tip.
		bigBrushMap = new HashMap();
		bigBrushMap.put(new Integer(-10092), new Integer(R.drawable.paint_colortip_brushbig_tan01));
		bigBrushMap.put(new Integer(-1656941), new Integer(R.drawable.paint_colortip_brushbig_tan02));
		bigBrushMap.put(new Integer(-6128795), new Integer(R.drawable.paint_colortip_brushbig_tan03));
		bigBrushMap.put(new Integer(-3291476), new Integer(R.drawable.paint_colortip_brushbig_tan04));
		bigBrushMap.put(new Integer(-6196648), new Integer(R.drawable.paint_colortip_brushbig_brown01));
		bigBrushMap.put(new Integer(-5279934), new Integer(R.drawable.paint_colortip_brushbig_brown02));
		bigBrushMap.put(new Integer(-10471659), new Integer(R.drawable.paint_colortip_brushbig_brown03));
		bigBrushMap.put(new Integer(-2793183), new Integer(R.drawable.paint_colortip_brushbig_orange01));
		bigBrushMap.put(new Integer(-1204640), new Integer(R.drawable.paint_colortip_brushbig_orange02));
		bigBrushMap.put(new Integer(-86209), new Integer(R.drawable.paint_colortip_brushbig_orange03));
		bigBrushMap.put(new Integer(-1586941), new Integer(R.drawable.paint_colortip_brushbig_yellow01));
		bigBrushMap.put(new Integer(-131306), new Integer(R.drawable.paint_colortip_brushbig_yellow02));
		bigBrushMap.put(new Integer(-3491763), new Integer(R.drawable.paint_colortip_brushbig_yellow03));
		bigBrushMap.put(new Integer(-4789900), new Integer(R.drawable.paint_colortip_brushbig_green01));
		bigBrushMap.put(new Integer(-9721032), new Integer(R.drawable.paint_colortip_brushbig_green02));
		bigBrushMap.put(new Integer(-15689215), new Integer(R.drawable.paint_colortip_brushbig_green03));
		bigBrushMap.put(new Integer(-15832830), new Integer(R.drawable.paint_colortip_brushbig_green04));
		bigBrushMap.put(new Integer(-16733790), new Integer(R.drawable.paint_colortip_brushbig_blue01));
		bigBrushMap.put(new Integer(-11958892), new Integer(R.drawable.paint_colortip_brushbig_blue02));
		bigBrushMap.put(new Integer(-16746816), new Integer(R.drawable.paint_colortip_brushbig_blue03));
		bigBrushMap.put(new Integer(-16759616), new Integer(R.drawable.paint_colortip_brushbig_blue04));
		bigBrushMap.put(new Integer(-16720129), new Integer(R.drawable.paint_colortip_brushbig_blue05));
		bigBrushMap.put(new Integer(-12039334), new Integer(R.drawable.paint_colortip_brushbig_grey01));
		bigBrushMap.put(new Integer(-8158082), new Integer(R.drawable.paint_colortip_brushbig_grey02));
		bigBrushMap.put(new Integer(-10092134), new Integer(R.drawable.paint_colortip_brushbig_purple01));
		bigBrushMap.put(new Integer(-5635944), new Integer(R.drawable.paint_colortip_brushbig_purple02));
		bigBrushMap.put(new Integer(-42096), new Integer(R.drawable.paint_colortip_brushbig_pink01));
		bigBrushMap.put(new Integer(-483158), new Integer(R.drawable.paint_colortip_brushbig_pink02));
		bigBrushMap.put(new Integer(-3604480), new Integer(R.drawable.paint_colortip_brushbig_red01));
		bigBrushMap.put(new Integer(-7993849), new Integer(R.drawable.paint_colortip_brushbig_red02));
		bigBrushMap.put(new Integer(-1), new Integer(R.drawable.paint_colortip_brushbig_white));		
		bigBrushMap.put(new Integer(-16777216), new Integer(R.drawable.paint_colortip_brushbig_black));
		
		// Same keys as bigBrushMap, pointing at small brush tips.
		smallBrushMap = new HashMap();
		smallBrushMap.put(new Integer(-10092), new Integer(R.drawable.paint_colortip_brushsmall_tan01));
		smallBrushMap.put(new Integer(-1656941), new Integer(R.drawable.paint_colortip_brushsmall_tan02));
		smallBrushMap.put(new Integer(-6128795), new Integer(R.drawable.paint_colortip_brushsmall_tan03));
		smallBrushMap.put(new Integer(-3291476), new Integer(R.drawable.paint_colortip_brushsmall_tan04));
		smallBrushMap.put(new Integer(-6196648), new Integer(R.drawable.paint_colortip_brushsmall_brown01));
		smallBrushMap.put(new Integer(-5279934), new Integer(R.drawable.paint_colortip_brushsmall_brown02));
		smallBrushMap.put(new Integer(-10471659), new Integer(R.drawable.paint_colortip_brushsmall_brown03));
		smallBrushMap.put(new Integer(-2793183), new Integer(R.drawable.paint_colortip_brushsmall_orange01));
		smallBrushMap.put(new Integer(-1204640), new Integer(R.drawable.paint_colortip_brushsmall_orange02));
		smallBrushMap.put(new Integer(-86209), new Integer(R.drawable.paint_colortip_brushsmall_orange03));
		smallBrushMap.put(new Integer(-1586941), new Integer(R.drawable.paint_colortip_brushsmall_yellow01));
		smallBrushMap.put(new Integer(-131306), new Integer(R.drawable.paint_colortip_brushsmall_yellow02));
		smallBrushMap.put(new Integer(-3491763), new Integer(R.drawable.paint_colortip_brushsmall_yellow03));
		smallBrushMap.put(new Integer(-4789900), new Integer(R.drawable.paint_colortip_brushsmall_green01));
		smallBrushMap.put(new Integer(-9721032), new Integer(R.drawable.paint_colortip_brushsmall_green02));
		smallBrushMap.put(new Integer(-15689215), new Integer(R.drawable.paint_colortip_brushsmall_green03));
		smallBrushMap.put(new Integer(-15832830), new Integer(R.drawable.paint_colortip_brushsmall_green04));
		smallBrushMap.put(new Integer(-16733790), new Integer(R.drawable.paint_colortip_brushsmall_blue01));
		smallBrushMap.put(new Integer(-11958892), new Integer(R.drawable.paint_colortip_brushsmall_blue02));
		smallBrushMap.put(new Integer(-16746816), new Integer(R.drawable.paint_colortip_brushsmall_blue03));
		smallBrushMap.put(new Integer(-16759616), new Integer(R.drawable.paint_colortip_brushsmall_blue04));
		smallBrushMap.put(new Integer(-16720129), new Integer(R.drawable.paint_colortip_brushsmall_blue05));
		smallBrushMap.put(new Integer(-12039334), new Integer(R.drawable.paint_colortip_brushsmall_grey01));
		smallBrushMap.put(new Integer(-8158082), new Integer(R.drawable.paint_colortip_brushsmall_grey02));
		smallBrushMap.put(new Integer(-10092134), new Integer(R.drawable.paint_colortip_brushsmall_purple01));
		smallBrushMap.put(new Integer(-5635944), new Integer(R.drawable.paint_colortip_brushsmall_purple02));
		smallBrushMap.put(new Integer(-42096), new Integer(R.drawable.paint_colortip_brushsmall_pink01));
		smallBrushMap.put(new Integer(-483158), new Integer(R.drawable.paint_colortip_brushsmall_pink02));
		smallBrushMap.put(new Integer(-3604480), new Integer(R.drawable.paint_colortip_brushsmall_red01));
		smallBrushMap.put(new Integer(-7993849), new Integer(R.drawable.paint_colortip_brushsmall_red02));
		smallBrushMap.put(new Integer(-1), new Integer(R.drawable.paint_colortip_brushsmall_white));		
		smallBrushMap.put(new Integer(-16777216), new Integer(R.drawable.paint_colortip_brushsmall_black));
		
		// Same keys again, this time pointing at bucket tips.
		bucketMap = new HashMap();
		bucketMap.put(new Integer(-10092), new Integer(R.drawable.paint_colortip_bucket_tan01));
		bucketMap.put(new Integer(-1656941), new Integer(R.drawable.paint_colortip_bucket_tan02));
		bucketMap.put(new Integer(-6128795), new Integer(R.drawable.paint_colortip_bucket_tan03));
		bucketMap.put(new Integer(-3291476), new Integer(R.drawable.paint_colortip_bucket_tan04));
		bucketMap.put(new Integer(-6196648), new Integer(R.drawable.paint_colortip_bucket_brown01));
		bucketMap.put(new Integer(-5279934), new Integer(R.drawable.paint_colortip_bucket_brown02));
		bucketMap.put(new Integer(-10471659), new Integer(R.drawable.paint_colortip_bucket_brown03));
		bucketMap.put(new Integer(-2793183), new Integer(R.drawable.paint_colortip_bucket_orange01));
		bucketMap.put(new Integer(-1204640), new Integer(R.drawable.paint_colortip_bucket_orange02));
		bucketMap.put(new Integer(-86209), new Integer(R.drawable.paint_colortip_bucket_orange03));
		bucketMap.put(new Integer(-1586941), new Integer(R.drawable.paint_colortip_bucket_yellow01));
		bucketMap.put(new Integer(-131306), new Integer(R.drawable.paint_colortip_bucket_yellow02));
		bucketMap.put(new Integer(-3491763), new Integer(R.drawable.paint_colortip_bucket_yellow03));
		bucketMap.put(new Integer(-4789900), new Integer(R.drawable.paint_colortip_bucket_green01));
		bucketMap.put(new Integer(-9721032), new Integer(R.drawable.paint_colortip_bucket_green02));
		bucketMap.put(new Integer(-15689215), new Integer(R.drawable.paint_colortip_bucket_green03));
		bucketMap.put(new Integer(-15832830), new Integer(R.drawable.paint_colortip_bucket_green04));
		bucketMap.put(new Integer(-16733790), new Integer(R.drawable.paint_colortip_bucket_blue01));
		bucketMap.put(new Integer(-11958892), new Integer(R.drawable.paint_colortip_bucket_blue02));
		bucketMap.put(new Integer(-16746816), new Integer(R.drawable.paint_colortip_bucket_blue03));
		bucketMap.put(new Integer(-16759616), new Integer(R.drawable.paint_colortip_bucket_blue04));
		bucketMap.put(new Integer(-16720129), new Integer(R.drawable.paint_colortip_bucket_blue05));
		bucketMap.put(new Integer(-12039334), new Integer(R.drawable.paint_colortip_bucket_grey01));
		bucketMap.put(new Integer(-8158082), new Integer(R.drawable.paint_colortip_bucket_grey02));
		bucketMap.put(new Integer(-10092134), new Integer(R.drawable.paint_colortip_bucket_purple01));
		bucketMap.put(new Integer(-5635944), new Integer(R.drawable.paint_colortip_bucket_purple02));
		bucketMap.put(new Integer(-42096), new Integer(R.drawable.paint_colortip_bucket_pink01));
		bucketMap.put(new Integer(-483158), new Integer(R.drawable.paint_colortip_bucket_pink02));
		bucketMap.put(new Integer(-3604480), new Integer(R.drawable.paint_colortip_bucket_red01));
		bucketMap.put(new Integer(-7993849), new Integer(R.drawable.paint_colortip_bucket_red02));
		bucketMap.put(new Integer(-1), new Integer(R.drawable.paint_colortip_bucket_white));		
		bucketMap.put(new Integer(-16777216), new Integer(R.drawable.paint_colortip_bucket_black));
	}

	/**
	 * Constructor used when inflating from layout XML. No tip bitmap exists until setColor runs.
	 */
	public ToolButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Created once per button and reused by every onDraw.
		paint = new Paint();
		paint.setDither(false);
		paint.setXfermode(null);
	}

	final void setColor(int color) {
		Integer resId = null;
		// Boxed once, so the lookup below uses this key in whichever table applies.
		Integer colourValue = new Integer(color);
		// The view's id decides which table applies. An id other than these four leaves resId
		// null, so nothing changes.
		switch (getId()) {
		case R.id.paint_toolpanel_bigbrush:
			resId = (Integer)bigBrushMap.get(colourValue);
			break;
		case R.id.paint_toolpanel_smallbrush:
			resId = (Integer)smallBrushMap.get(colourValue);
			break;
		case R.id.paint_toolpanel_bucket:
			resId = (Integer)bucketMap.get(colourValue);
			break;
		case R.id.paint_tool:
			// For paint_tool, the model's brush size decides: 2 is small brush, 1 is big brush, 0
			// is bucket. Any other size leaves resId null.
			switch (EpicModelController.getInstance().getBrushSize()) {
			case 2:
				resId = (Integer)smallBrushMap.get(colourValue);
				break;
			case 1:
				resId = (Integer)bigBrushMap.get(colourValue);
				break;
			case 0:
				resId = (Integer)bucketMap.get(colourValue);
				break;
			}
			break;
		}
		
		// A colour that is not among the 32 keys keeps the previous bitmap and skips the repaint.
		if (resId != null) {
			bitmap = BitmapFactory.decodeResource(getResources(), resId.intValue());
			// If decoding returns null, the bitmap is taken from the resource's drawable instead,
			// which must be a BitmapDrawable for the cast to hold.
			if (bitmap == null) {
				BitmapDrawable bd = (BitmapDrawable)getResources().getDrawable(resId.intValue());
				bitmap = bd.getBitmap();
			}
			invalidate();
			// The toolbar is found from the root view and repainted as well. It may be absent,
			// hence the null check.
			View toolBar = getRootView().findViewById(R.id.paint_toolbar);
			if (toolBar != null)
				toolBar.invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The normal button is drawn first so that the unscaled tip bitmap lands on top of it.
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		}
	}
}
