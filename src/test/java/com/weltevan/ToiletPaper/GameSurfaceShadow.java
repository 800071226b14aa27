package com.weltevan.ToiletPaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part of a SurfaceView in tests: a surface backed by a Bitmap the size of the
 * screen, created when the view is attached, as a device's window would.
 */
@Implements(SurfaceView.class)
public class GameSurfaceShadow extends ShadowSurfaceView {

	@RealObject private SurfaceView realView;
	Bitmap surface;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Every lock draws into the one screen-sized bitmap. Nothing is shown, so posting does
			// nothing.
			return new Canvas(surface);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		DisplayMetrics dm = realView.getResources().getDisplayMetrics();
		// Made at attach time, so a view drawn before it is attached has no bitmap.
		surface = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		// Callbacks run in the order a device uses: created first, then changed with the full
		// screen size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, dm.widthPixels, dm.heightPixels);
	}
}
