/*
 * Shows a full-screen lock overlay, drawn by a started service as a system window, that the user
 * opens by dragging a zipper image down the screen. Each start rebuilds the window parameters,
 * inflates the layout, adds it to the WindowManager and then fills it from saved preferences:
 * clock, name, framed photos, background, zipper, pendant and mask. The drag redraws three
 * screen-sized layer bitmaps through their canvases, shifted by the finger's travel. A long enough
 * pull removes the window and stops the service. A short pull redraws the layers at their resting
 * offset.
 */
package epoch.zip.lock.love.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import epoch.zip.lock.love.R;
import epoch.zip.lock.love.MitUtils.assets.BitmapLoader;
import epoch.zip.lock.love.utils.AppAssets;
import epoch.zip.lock.love.utils.ClockUpdater;
import epoch.zip.lock.love.utils.LockStatePrefs;
import epoch.zip.lock.love.utils.PreferenceHelper;
import epoch.zip.lock.love.utils.SystemHelper;
import epoch.zip.lock.love.utils.UriBitmapLoader;

public class LockscreenViewService extends Service implements OnTouchListener {

	/**
	 * Hidden in bindSettings only when both the name and the date/time preferences read "off".
	 */
	LinearLayout dateAndNameLayout;
	private boolean dateTimeEnabled;
	/**
	 * Tracks whether timeChangeReceiver is registered, so that onStartCommand and onDestroy
	 * unregister it only when it was actually registered.
	 */
	private boolean receiverRegistered;
	private TextView timeView;
	private TextView dateView;
	private TextView secondaryTextView;
	private TextView tertiaryTextView;
	private TextView amPmView;
	private TextView nameView;
	private Typeface spareTypefaceA;
	private Typeface spareTypefaceB;

	private TimeChangeReceiver timeChangeReceiver;

	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	private View lockView = null;
	ImageView backgroundView;
	ImageView zipperView;
	ImageView pendantView;

	ImageView firstImage;
	ImageView firstFrame;
	ImageView secondImage;
	ImageView secondFrame;

	int screenWidth;
	int screenHeight;
	int touchX;
	int touchY;
	private int backgroundImageIndex = 0;
	private int zipperIndex = 0;
	private int pendantIndex = 0;
	/**
	 * Y of the ACTION_DOWN that started the current gesture; every move and release measures the
	 * pull from it.
	 */
	private int touchDownY;
	private Paint paint;
	/**
	 * Source bitmaps for zipper, mask and pendant, scaled by scaleToScreenCopy to the screen width
	 * and to roughly twice the screen height, so part of each can sit above the top edge.
	 */
	private Bitmap zipperImage;
	private Bitmap maskImage;
	private Bitmap pendantImage;
	/**
	 * Screen-sized layers and the canvases that draw into them; touch handling clears and redraws
	 * them and re-sets them on the views.
	 */
	private Bitmap zipperLayer;
	private Canvas zipperCanvas;
	/**
	 * Resting upward shift of the zipper, mask and pendant drawings: 0.2827 of the scaled zipper
	 * height, set in bindSettings.
	 */
	private int zipperOffset;
	private Bitmap backgroundLayer;
	private Canvas backgroundCanvas;
	private Paint maskPaint;
	private Bitmap pendantLayer;
	private Canvas pendantCanvas;
	private boolean secureDevice = false;
	private boolean secureLockFlag = false;
	private int startId = 0;
	private Bitmap backgroundImage;
	/**
	 * Set on ACTION_DOWN; move and release only act on a pull that started on an opaque zipper
	 * pixel.
	 */
	boolean touchOnZipper = false;
	private BitmapLoader bitmapLoader;
	private ServiceHandler serviceHandler = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView imageView = (ImageView) v;
		// With MATRIX scaling the drawable is drawn through the view's image matrix rather than
		// fitted, so a touch point lines up with a pixel of the screen-sized zipperLayer when it
		// is sampled below.
		imageView.setScaleType(ScaleType.MATRIX);

		touchX = (int) event.getX();
		touchY = (int) event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = touchY;
			Drawable sampledrawable = imageView.getDrawable();
			Bitmap samplebitmap = ((BitmapDrawable) sampledrawable).getBitmap();

			// only a touch on a non-transparent pixel grabs the zipper
			int touchColor = samplebitmap.getPixel(touchX, touchY);

			if (touchColor != Color.TRANSPARENT) {
				touchOnZipper = true;
			} else
				touchOnZipper = false;

			break;
		case MotionEvent.ACTION_MOVE:
			// Ignores pulls of 5 px or less and upward drags. For example, with a resting offset
			// of 1085 and a 300 px pull, the layers are drawn at -785, which is 300 px lower than
			// at rest.
			if (touchY - touchDownY > 5 && touchOnZipper == true) {
				// All three layers are cleared and redrawn at the same offset, so mask, zipper and
				// pendant move together. The background is drawn with SRC_IN after the shifted
				// mask, so it follows the mask.
				zipperCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				int zipperOffset = touchY - touchDownY - this.zipperOffset;
				backgroundCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				backgroundCanvas.drawBitmap(maskImage, 0, zipperOffset, paint);
				backgroundCanvas.drawBitmap(backgroundImage, 0, 0, maskPaint);
				backgroundView.setImageBitmap(backgroundLayer);
				zipperCanvas.drawBitmap(zipperImage, 0, zipperOffset, paint);
				pendantCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				pendantCanvas.drawBitmap(pendantImage, 0, zipperOffset, paint);
				zipperView.setImageBitmap(zipperLayer);
				pendantView.setImageBitmap(pendantLayer);
			}
			break;
		case MotionEvent.ACTION_UP:
			// unlock only when the zipper was pulled down far enough
			if (touchY - touchDownY < 0.60 * screenHeight || touchOnZipper == false) {
				// The snap-back redraws exactly the resting state that bindSettings builds, with
				// every layer at -zipperOffset.
				backgroundCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				backgroundCanvas.drawBitmap(maskImage, 0, -zipperOffset, paint);
				backgroundCanvas.drawBitmap(backgroundImage, 0, 0, maskPaint);
				backgroundView.setImageBitmap(backgroundLayer);
				zipperCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				pendantCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
				zipperCanvas.drawBitmap(zipperImage, 0, -zipperOffset, paint);
				pendantCanvas.drawBitmap(pendantImage, 0, -zipperOffset, paint);
				zipperView.setImageBitmap(zipperLayer);
				pendantView.setImageBitmap(pendantLayer);

			} else
				removeLockView();
			break;
		}
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		LockStatePrefs.openPrefs(context);
		bitmapLoader = new BitmapLoader(context);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A new handler is created on every start command.
		serviceHandler = new ServiceHandler();
		// Kept so that the unlock's stopSelf stops the service only for the latest start.
		this.startId = startId;

		if (isLockEnabled()) {
			// An overlay from an earlier start is removed, with its clock receiver, and every window
			// object is rebuilt. Without this, each repeated start would stack one more overlay on
			// screen and one more receiver.
			if (receiverRegistered) {
				unregisterReceiver(timeChangeReceiver);
				receiverRegistered = false;
			}
			if (windowManager != null) {
				if (lockView != null)
					windowManager.removeView(lockView);
				windowManager = null;
				layoutParams = null;
				layoutInflater = null;
				lockView = null;
			}
			setupWindowParams();
			inflateLockView();
			addLockView();
		}

		// START_STICKY is returned even when the lock is off, so the service stays started without
		// showing anything.
		return Service.START_STICKY;
	}

	private void setupWindowParams() {
		// The window type and keyguard flags depend on whether SystemHelper reports a secure
		// device.
		secureDevice = SystemHelper.getInstance(context).isDeviceSecure();
		if (secureDevice) {
			// On a secure device the overlay is a TYPE_SYSTEM_ERROR window that takes no focus.
			layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		} else {
			// On a non-secure device the overlay is a TYPE_PHONE window that also asks to dismiss
			// the keyguard and to show when locked.
			layoutParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
		}

		// These plain assignments replace the flags passed to the constructor above, so the window
		// keeps only the single flag set here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (secureDevice && secureLockFlag) {
				layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			} else {
				layoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
			}
		} else {
			layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		// The WindowManager is fetched only when none is held; onStartCommand nulls it first, so
		// each start gets a fresh one.
		if (windowManager == null)
			windowManager = (android.view.WindowManager) context
					.getSystemService(WINDOW_SERVICE);
	}

	private void inflateLockView() {
		// Inflation happens only when lockView is null. onStartCommand clears it beforehand, so
		// each start inflates a new copy of the layout.
		if (layoutInflater == null)
			layoutInflater = (LayoutInflater) getBaseContext().getSystemService(
					LAYOUT_INFLATER_SERVICE);
		if (lockView == null)
			lockView = layoutInflater.inflate(R.layout.activity_zipper, null);
	}

	private boolean isLockEnabled() {

		// The overlay is built only while the "ISLOCK" flag in LockStatePrefs is set.
		return LockStatePrefs.getFlag("ISLOCK");

	}

	private void addLockView() {
		// Nothing is added unless setupWindowParams and inflateLockView have both succeeded.
		if (windowManager != null && lockView != null && layoutParams != null) {
			// The root listener returns false, so touches on the root are not consumed.
			lockView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					return false;

				}
			});

			windowManager.addView(lockView, layoutParams);
			// Runs after addView, so the views it fills are already attached to the window.
			bindSettings();
		}
	}

	/**
	 * Returns false when no overlay is showing. Because it nulls lockView and windowManager, a
	 * second call, such as from onDestroy after an unlock, does nothing.
	 */
	private boolean removeLockView() {
		boolean isSuccessful = false;
		if (windowManager != null && lockView != null) {

			windowManager.removeView(lockView);

			lockView = null;
			windowManager = null;
			
			// Passing the saved startId stops the service only if no newer start command has
			// arrived since.
			stopSelf(this.startId);

			isSuccessful = true;
		}
		return isSuccessful;
	}

	private void bindSettings() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The screen size read here sets the size of every layer bitmap and the unlock threshold
		// used in onTouch.
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		screenHeight = height;
		screenWidth = width;

		// ////////////////////////////////////////// date n time initialise
		// /////////////////////////////////////////////////////
		String isSetValue = PreferenceHelper.loadPreferenceString(
				getApplicationContext(), "prf_is_set_", "");
		String isDateTimeSetValue = PreferenceHelper.loadPreferenceString(
				getApplicationContext(), "prf_date_time_status", "");
		dateAndNameLayout = (LinearLayout) lockView
				.findViewById(R.id.ll_DateAndName);

		// Preference values are compared without regard to case, so "ON" and "on" act the same.
		if (isSetValue.equalsIgnoreCase("off")
				&& isDateTimeSetValue.equalsIgnoreCase("off")) {
			dateAndNameLayout.setVisibility(View.INVISIBLE);
		}

		if (isDateTimeSetValue.equalsIgnoreCase("on")) {

			dateView = (TextView) lockView.findViewById(R.id.tv_date);
			timeView = (TextView) lockView.findViewById(R.id.tv_time);
			amPmView = (TextView) lockView.findViewById(R.id.tv_ampm);

			// The same colour and font are applied to date, time and am/pm.
			int timeColor = PreferenceHelper.loadIntPreference(
					getApplicationContext(), "set_color", 0);
			
			dateView.setTextColor(timeColor);
			timeView.setTextColor(timeColor);
			amPmView.setTextColor(timeColor);
			
			int defaultValue = 0;
			int fontIndex = PreferenceHelper.loadPreferenceInt(
					getApplicationContext(), "datefontName", defaultValue);
			// The stored font index selects an entry in AppAssets.FONT_PATHS. Index 0 is used when
			// nothing is saved.
			Typeface typeface = Typeface.createFromAsset(getApplicationContext()
					.getAssets(), AppAssets.FONT_PATHS[fontIndex]);
			
			timeView.setTypeface(typeface);
			dateView.setTypeface(typeface);
			amPmView.setTypeface(typeface);
			
			dateTimeEnabled = true;
			IntentFilter timeReceiverIntentFilter = new IntentFilter();
			// ACTION_TIME_TICK is broadcast once a minute, so the receiver refreshes the clock
			// each minute.
			timeReceiverIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			timeChangeReceiver = new TimeChangeReceiver(timeView, dateView,
					amPmView);
			registerReceiver(timeChangeReceiver, timeReceiverIntentFilter);
			receiverRegistered = true;
			// Fills the clock at once, instead of leaving it blank until the first tick arrives.
			new ClockUpdater(timeView, dateView,amPmView).updateTime();
		}
		/* ======================== DUAL PHOTO SETTINGS =================== */
		String isPhotoSetValue = PreferenceHelper.loadPreferenceString(
				getApplicationContext(), "set_photos", "");
		if (isPhotoSetValue.equalsIgnoreCase("on")) {
			firstImage = (ImageView) lockView
					.findViewById(R.id.imageview_first_service);
			firstFrame = (ImageView) lockView
					.findViewById(R.id.imageview_first_frame_service);
			secondImage = (ImageView) lockView
					.findViewById(R.id.imageview_second_service);
			secondFrame = (ImageView) lockView
					.findViewById(R.id.imageview_second_frame_service);

			String first_photo_key = "prf_selected_uri_first";
			String second_photo_key = "prf_selected_uri_second";

			String first_photo = PreferenceHelper.loadPreferenceString(
					getApplicationContext(), first_photo_key, "");
			String second_photo = PreferenceHelper.loadPreferenceString(
					getApplicationContext(), second_photo_key, "");

			int DEFAULT_VALUE = 0;
			// Both photos share one frame position, which picks both the mask and the frame image.
			int prf_selected_frame_position = PreferenceHelper
					.loadPreferenceInt(getApplicationContext(),
							"prf_selected_frame_position", DEFAULT_VALUE);

			// An empty saved URI hides both the photo and its frame.
			if (first_photo.length() == 0) {
				firstImage.setVisibility(View.GONE);
				firstFrame.setVisibility(View.GONE);

			} else {

				// The photo is cut to the shape of the numbered mask, and the matching frame is
				// shown on top of it.
				Bitmap newbitmap = maskBitmap(UriBitmapLoader.loadBitmap(Uri.parse(first_photo)),
						bitmapLoader
								.loadNumberedMask(prf_selected_frame_position));
				firstImage.setImageBitmap(newbitmap);
				firstFrame.setImageBitmap(bitmapLoader
						.loadFrame(prf_selected_frame_position));
			}

			if (second_photo.length() == 0) {
				secondImage.setVisibility(View.GONE);
				secondFrame.setVisibility(View.GONE);

			} else {
				Bitmap newbitmap = maskBitmap(UriBitmapLoader.loadBitmap(Uri.parse(second_photo)),
						bitmapLoader
								.loadNumberedMask(prf_selected_frame_position));
				secondImage.setImageBitmap(newbitmap);
				secondFrame.setImageBitmap(bitmapLoader
						.loadFrame(prf_selected_frame_position));
			}

		}

		/* ===================================== SET NAME =================== */
		if (isSetValue.equalsIgnoreCase("on")) {
			nameView = (TextView) lockView.findViewById(R.id.txtviewSetName);
            int color = PreferenceHelper.loadIntPreference(
                    getApplicationContext(), "set_name_color", 0);

			// The name font is loaded from an asset path stored as a string, unlike the date font,
			// which is stored as an index.
			Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                    .getAssets(), PreferenceHelper.loadPreferenceString(
                    getApplicationContext(), "namefontName", ""));

			String text = PreferenceHelper.loadPreferenceString(
                    getApplicationContext(), "display_name", "");
			if (text.length() != 0) {
				nameView.setTextColor(color);
                nameView.setTypeface(typeface);
				nameView.setText(text);

			} else {
				// When no name is saved, "Name" is written back to preferences and shown.
				PreferenceHelper.savePreferenceString(
                        getApplicationContext(), "display_name", "Name");

				nameView.setTextColor(color);
                nameView.setTypeface(typeface);
				nameView.setText("Name");
			}

		}
		/* ===================================== SET NAME =================== */

		backgroundView = (ImageView) lockView
				.findViewById(R.id.imageViewBackground);

		zipperView = (ImageView) lockView.findViewById(R.id.imageViewZipper);

		pendantView = (ImageView) lockView.findViewById(R.id.imageViewPendant);

		paint = new Paint();
		boolean is_gallery_enabled = PreferenceHelper.loadPreferenceBoolean(
				getApplicationContext(), "prf_gallery_img", false);

		boolean is_bgColor_enabled = PreferenceHelper.loadPreferenceBoolean(
                getApplicationContext(), "prf_bg_color", false);

		boolean is_bgset = PreferenceHelper.loadPreferenceBoolean(
                getApplicationContext(), "prf_set_bg_img", false);

		// Background source priority: gallery photo first, then a solid colour, then a numbered
		// background asset.
		if (is_gallery_enabled) {
			String photo_key = "prf_my_photo_uri";

			String gallery_photo = PreferenceHelper.loadPreferenceString(
                    getApplicationContext(), photo_key, "");
			
			backgroundImage = UriBitmapLoader.loadBitmap(Uri.parse(gallery_photo));
			// The gallery photo is stretched to the exact screen size, without keeping its aspect
			// ratio, and copied as a mutable RGB_565 bitmap.
			backgroundImage = Bitmap.createScaledBitmap(backgroundImage,
					screenWidth, screenHeight, true).copy(Config.RGB_565, true);

		}
		else{

			if (is_bgColor_enabled) {

				int bg_color = PreferenceHelper.loadIntPreference(
                        getApplicationContext(), "set_BG_color", 0);

				backgroundImage = Bitmap.createBitmap(screenWidth, screenHeight,
						Bitmap.Config.ARGB_8888);
				// The colour background is a screen-sized ARGB bitmap filled with the saved
				// colour, 0 by default.
				backgroundImage.eraseColor(bg_color);

			}

			else {
				
				if (is_bgset) {
					backgroundImageIndex = PreferenceHelper.loadPreferenceInt(
                            getApplicationContext(), "prf_bg_img", 0);

					Bitmap bitmap = bitmapLoader
							.loadBackground(backgroundImageIndex);
					// If the loader returns null, backgroundImage keeps whatever it held before.
					if (bitmap != null) {
						backgroundImage = Bitmap
								.createScaledBitmap(bitmap, screenWidth,
										screenHeight, true).copy(
										Config.RGB_565, true);
					}
				} else {

					backgroundImageIndex = PreferenceHelper.loadPreferenceInt(
                            getApplicationContext(), "prf_bg_img", 0);

					Bitmap bitmap = bitmapLoader
							.loadBackground(backgroundImageIndex);
					if (bitmap != null) {
						backgroundImage = Bitmap
								.createScaledBitmap(bitmap, screenWidth,
										screenHeight, true).copy(
										Config.RGB_565, true);
					}
				
				
				}

			}
		}

		zipperIndex = PreferenceHelper.loadPreferenceInt(
                getApplicationContext(), "prf_zipper_img", 0);
		pendantIndex = PreferenceHelper.loadPreferenceInt(
                getApplicationContext(), "prf_pendant_img", 0);

		paint = new Paint();

		Bitmap unscaledZipperImage = bitmapLoader.loadZipper(zipperIndex);

		zipperImage = scaleToScreenCopy(unscaledZipperImage,
				Config.ARGB_8888);
		

		Bitmap unscaledPendantImage = bitmapLoader.loadPendant(pendantIndex);
		pendantImage = scaleToScreenCopy(unscaledPendantImage,
				Config.ARGB_8888);

		Bitmap unscaledMaskImage = bitmapLoader.loadMask();
		maskImage = scaleToScreenCopy(unscaledMaskImage, Config.ARGB_8888);

		zipperLayer = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		zipperCanvas = new Canvas(zipperLayer);
		// Example: on a 1080x1920 screen, a 540x1920 zipper asset is fitted to 1080x3840, so
		// zipperOffset is (int)(0.2827*3840) = 1085 px hidden above the top.
		int contentBottom = zipperImage.getHeight();
		zipperOffset = (int) (0.2827 * contentBottom);

		backgroundLayer = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		backgroundCanvas = new Canvas(backgroundLayer);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// reset() clears the anti-alias flag set by the constructor. Filtering stays off, and
		// SRC_IN keeps the background only where the mask is opaque.
		maskPaint.reset();
		maskPaint.setFilterBitmap(false);
		maskPaint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		backgroundCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		// Mask order matters. The mask is drawn first. The background is then drawn with SRC_IN,
		// so it only shows where mask pixels are opaque. Swapping the two draws would lose the
		// mask.
		backgroundCanvas.drawBitmap(maskImage, 0, -zipperOffset, paint);
		backgroundCanvas.drawBitmap(backgroundImage, 0, 0, maskPaint);
		backgroundView.setImageBitmap(backgroundLayer);
		zipperCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
		zipperCanvas.drawBitmap(zipperImage, 0, -zipperOffset, paint);
		// At rest the pendant is drawn into zipperLayer. pendantLayer, created below, stays empty
		// until the first move or release redraws the pendant into it.
		zipperCanvas.drawBitmap(pendantImage, 0, -zipperOffset, paint);
		zipperView.setImageBitmap(zipperLayer);
		pendantLayer = Bitmap.createBitmap(screenWidth, screenHeight,
				Bitmap.Config.ARGB_8888);
		pendantCanvas = new Canvas(pendantLayer);

		// Only the zipper view listens for touches, and it handles them in onTouch.
		zipperView.setOnTouchListener(this);

	}
	
	/**
	 * Scales the photo to 400x400 and draws it at the top-left of a transparent bitmap the size of
	 * the mask. DST_IN then keeps photo pixels only where the mask is opaque. Any part of the mask
	 * beyond 400 px stays empty.
	 */
	public Bitmap maskBitmap(Bitmap bitmap,Bitmap mask){
		
		bitmap = Bitmap.createScaledBitmap(bitmap, 400,
				400, true).copy(
						Config.RGB_565, true);
		
		Bitmap result = Bitmap.createBitmap(mask.getWidth(),mask.getHeight(), Bitmap.Config.ARGB_8888);

	    android.graphics.Canvas mCanvas = new android.graphics.Canvas(result);

	    android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);

	    paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_IN));

	    mCanvas.drawBitmap(bitmap, 0, 0, null);

	    mCanvas.drawBitmap(mask, 0, 0, paint);

	    paint.setXfermode(null);
	    
	    return result;
	}

	private Bitmap scaleToScreenCopy(Bitmap bitmap, Bitmap.Config config) {
		// The target height is twice the screen height, so the resting offset can push part of the
		// image above the top edge.
		return fitBitmap(bitmap, screenWidth, screenHeight * 2).copy(config, true);
	}

	private Bitmap fitBitmap(Bitmap unscaledBitmap, int width, int height) {
		Bitmap scaledBitmap;
		int fittedHeight, fittedWidth;

		// A null bitmap, or a non-positive target size, is returned as it is.
		if (unscaledBitmap == null || height <= 0 || width <= 0) {
			scaledBitmap = unscaledBitmap;
		} else {
			// A landscape image is turned 90 degrees first, so the fitting below always starts
			// from portrait.
			if (unscaledBitmap.getWidth() > unscaledBitmap.getHeight()) {
				unscaledBitmap = rotateBitmap(unscaledBitmap, 90);
			}

			float sourceRatio = (float) unscaledBitmap.getWidth()
					/ (float) unscaledBitmap.getHeight();

			float destRatio = (float) width / (float) height;

			// A wide target fits the height and derives the width. Otherwise the width is fitted
			// and the height is derived, keeping the source ratio. With a height of twice the
			// screen height, a target is wide only when the screen width is more than twice that
			// height.
			if (destRatio > 1.0) {
				fittedHeight = height;
				fittedWidth = (int) (sourceRatio * fittedHeight);
			} else {
				fittedWidth = width;
				fittedHeight = (int) ((float) fittedWidth / sourceRatio);
			}

			scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
					fittedWidth, fittedHeight, true);
		}

		return scaledBitmap;
	}

	private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Bitmap rotatedBitmap = null;

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		// createBitmap with a rotation matrix returns a new bitmap. A 90-degree turn swaps its
		// width and height.
		rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return rotatedBitmap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removes the overlay if it is still showing, then drops the clock receiver if one was
		// registered.
		removeLockView();
		if (receiverRegistered)
			unregisterReceiver(timeChangeReceiver);
	}
	
	private class ServiceHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
		}

	}

}
