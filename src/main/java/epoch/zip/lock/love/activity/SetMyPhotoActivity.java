/*
 * Lets the user pick a gallery image, crop it to a fixed 9:16 frame and make it the background.
 * The set button starts pickImage with request code 1. Its result goes to onActivityResult, which
 * starts the crop activity through cropImage. The crop result comes back to onActivityResult under
 * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, where the resolved file path is saved, the cropped
 * bitmap is previewed, and the background flags are set so the gallery image is the active choice.
 */
package epoch.zip.lock.love.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.crop.ImagePathResolver;

import epoch.zip.lock.love.R;
import epoch.zip.lock.love.utils.PreferenceHelper;
import epoch.zip.lock.love.utils.UriBitmapLoader;

/**
 * This class lets the user pick a gallery photo and crop it as background image.
 */
public class SetMyPhotoActivity extends AppCompatActivity implements View.OnClickListener {

    //Declare local variables and views
    Bitmap photoBitmap;
    /**
     * Shows the cropped image as its background drawable once a crop succeeds.
     */
    ImageView photoPreview;
    ImageView setPhotoButton;
    ImageView backButton;

    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //launch activity in full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set layout
        setContentView(R.layout.activity_set_my_photo);
        //initialize layout views
        this.initViews();

        //getting display metrics
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    public void initViews() {
        photoPreview = (ImageView) findViewById(R.id.imgMyPhotoPreview);
        setPhotoButton = (ImageView) findViewById(R.id.btn_setMyPhoto);
        backButton = (ImageView)findViewById(R.id.btn_back);

        setPhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * button click implementation
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                // Back goes through onBackPressed, so the button and the system key share one
                // path.
                onBackPressed();
                break;

            case R.id.btn_setMyPhoto:
                pickImage();
                break;
        }
    }


    /**
     * open gallery and pick image
     */
    private void pickImage() {
        try {
            // Asks for a pick from external image storage, limited to image types; request code 1
            // is the value onActivityResult checks for.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A successful pick goes straight to cropping, and a cancelled pick falls through both
        // checks without doing anything.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            try {
                final Uri selectedImage = data.getData();
                cropImage(selectedImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //implementation for crop image activity result
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            //get crop image result
            CropImage.ActivityResult cropresult = CropImage.getActivityResult(data);

            // Only a successful crop saves anything. The library's error code shows a toast, and
            // any other result, such as a cancel, does nothing.
            if (resultCode == RESULT_OK) {

                try {

                    //getting image path
                    Uri cropImageUri = cropresult.getUri();
                    // The crop URI's path is resolved to a file path; that string is what gets
                    // stored and then parsed back into a Uri for loading.
                    String cropImagePath = ImagePathResolver.resolvePath(getApplicationContext(), cropImageUri.getPath());

                    PreferenceHelper.savePreferenceString(getApplicationContext(), "prf_my_photo_uri", cropImagePath);

                    //load cropped image
                    photoBitmap = UriBitmapLoader.loadBitmap(Uri.parse(cropImagePath));

                    //setting background
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), photoBitmap);
                    // setBackground rather than setImageBitmap, so the bitmap is stretched to the
                    // view's bounds.
                    photoPreview.setBackground(drawable);

                    //set preference as background is changed
                    PreferenceHelper.savePreferenceBoolean(getBaseContext(), "prf_gallery_img", true);
                    // Together with the line above, this leaves the gallery image as the only
                    // active background source: the gallery flag true, and the default-image and
                    // color flags false.
                    PreferenceHelper.savePreferenceBoolean(getBaseContext(), "prf_set_bg_img", false);
                    PreferenceHelper.savePreferenceBoolean(getBaseContext(),"prf_bg_color",false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                //crop failed
                Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * call for crop image activity form standlib
     * @param imageUri
     */
    private void cropImage(Uri imageUri) {
        // Guidelines on, multi-touch off, and a fixed 9:16 ratio; starting the crop from this
        // activity sends its result back to this activity's onActivityResult.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(false).setAspectRatio(9, 16).setFixAspectRatio(true).start(SetMyPhotoActivity.this);
    }

    /**
     * go back from this activity
     */
    @Override
    public void onBackPressed() {
        // Default back handling, then finish closes this screen.
        super.onBackPressed();
        finish();
    }
}
