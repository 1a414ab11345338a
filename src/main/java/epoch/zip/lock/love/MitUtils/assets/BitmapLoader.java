package epoch.zip.lock.love.MitUtils.assets;

import android.content.Context;
import android.graphics.Bitmap;

import epoch.zip.lock.love.MitUtils.LoadMakSekure;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Bitmap loader for the encrypted image assets.
 *
 * <p>This class provides a unified interface for loading
 * encrypted bitmap assets from the application's assets directory.
 * It builds the file names from the resource index.</p>
 *
 * <p><b>Features:</b>
 *   <ul>
 *     <li>Loads encrypted assets (AES encrypted files)</li>
 *     <li>Automatic file naming based on resource index</li>
 *     <li>Returns null instead of throwing when loading fails</li>
 *   </ul>
 * </p>
 *
 * <p><b>Asset Types Supported:</b>
 *   <ul>
 *     <li>Backgrounds (bg*.jpg)</li>
 *     <li>Zipper designs (zipper_*.png)</li>
 *     <li>Pendant designs (pendant*.png)</li>
 *     <li>Mask images (mask.png, mask*.png)</li>
 *     <li>Frame images (frame*.png)</li>
 *   </ul>
 * </p>
 *
 * @see EncryptedAssetLoader
 * @see LoadMakSekure
 */
public class BitmapLoader {

    /**
     * Application context for accessing assets.
     */
    Context context;

    /**
     * Provides the key for asset decryption.
     */
    LoadMakSekure secureLoader;

    /**
     * Creates a new BitmapLoader instance.
     *
     * <p>Initializes the LoadMakSekure helper for decryption key management.
     * Does not load any assets immediately - assets are loaded on-demand.</p>
     *
     * @param context The application context
     */
    public BitmapLoader(Context context) {
        // The context is used both for opening assets and for building the key provider.
        this.context = context;
        // One LoadMakSekure is created per loader and asked for the key again on every load.
        this.secureLoader = new LoadMakSekure(this.context);
    }

    /**
     * Loads a background image by index.
     *
     * <p><b>File naming convention:</b>
     *   <ul>
     *     <li>Index 0: "bg1.jpg" (special case)</li>
     *     <li>Index 1-N: "bg2.jpg" to "bgN.jpg"</li>
     *   </ul>
     * </p>
     *
     * @param index Background index (0 = bg1.jpg, 1 = bg2.jpg, etc.)
     * @return Decrypted background Bitmap, or null if loading fails
     *
     * @see EncryptedAssetLoader#loadBitmap
     */
    public Bitmap loadBackground(int index) {
        Bitmap bitmap = null;
        try {
            // Index 0 and index+1 give the same name, "bg1.jpg", so the special case changes
            // nothing. A negative index yields names such as "bg0.jpg".
            String fileName = (index == 0) ? AssetNames.bgFirstFile : AssetNames.bgPrefix + (index + 1) + AssetNames.jpgExtension;
            // Every load reads from the "standImage" folder, because loadBitmap fixes that path.
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // A failure is only logged, so callers must handle a null return.
            e.printStackTrace();
        }
        // Also null when the asset opens but does not decode.
        return bitmap;
    }

    /**
     * Loads a zipper design image by index.
     *
     * <p><b>File naming convention:</b>
     *   <ul>
     *     <li>Index 0: "zipper_1.png" (special case)</li>
     *     <li>Index 1-N: "zipper_2.png" to "zipper_N.png"</li>
     *   </ul>
     * </p>
     *
     * @param index Zipper design index (0 = zipper_1.png, etc.)
     * @return Decrypted zipper Bitmap, or null if loading fails
     */
    public Bitmap loadZipper(int index) {
        Bitmap bitmap = null;
        try {
            // Index 2 gives "zipper_3.png", and index 0 gives "zipper_1.png" either way.
            String fileName = (index == 0) ? AssetNames.zipperFirstFile : AssetNames.zipperPrefix + (index + 1) + AssetNames.pngExtension;
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads a pendant design image by index.
     *
     * <p><b>File naming convention:</b>
     *   <ul>
     *     <li>Index 0: "pendant1.png" (special case)</li>
     *     <li>Index 1-N: "pendant2.png" to "pendantN.png"</li>
     *   </ul>
     * </p>
     *
     * @param index Pendant design index (0 = pendant1.png, etc.)
     * @return Decrypted pendant Bitmap, or null if loading fails
     */
    public Bitmap loadPendant(int index) {
        Bitmap bitmap = null;
        try {
            // Index 4 gives "pendant5.png"; there is no underscore, unlike the zipper names.
            String fileName = (index == 0) ? AssetNames.pendantFirstFile : AssetNames.pendantPrefix + (index + 1) + AssetNames.pngExtension;
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads the global mask image.
     *
     * <p><b>File:</b> "mask.png"</p>
     *
     * @return Decrypted mask Bitmap, or null if loading fails
     */
    public Bitmap loadMask() {
        Bitmap bitmap = null;
        try {
            // This name is a fixed literal, separate from the numbered "mask1.png", "mask2.png"
            // names.
            String fileName = "mask.png";
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Loads a frame image by index.
     *
     * <p><b>File naming convention:</b>
     *   <ul>
     *     <li>Index 0-N: "frame1.png" to "frameN+1.png"</li>
     *   </ul>
     * </p>
     *
     * @param index Frame index (0 = frame1.png, etc.)
     * @return Decrypted frame Bitmap, or null if loading fails
     */
    public Bitmap loadFrame(int index) {
        Bitmap bitmap = null;
        try {
             // There is no index-0 special case; the frame numbers are simply index + 1.
             String fileName =  AssetNames.framePrefix + (index + 1) + AssetNames.pngExtension;
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Loads a numbered mask image by index.
     *
     * <p><b>File naming convention:</b>
     *   <ul>
     *     <li>Index 0-N: "mask1.png" to "maskN+1.png"</li>
     *   </ul>
     * </p>
     *
     * @param index Mask index (0 = mask1.png, etc.)
     * @return Decrypted mask Bitmap, or null if loading fails
     */
    public Bitmap loadNumberedMask(int index) {
        Bitmap bitmap = null;
        try {
            // Index 0 gives "mask1.png", which is a different file from the plain "mask.png".
            String fileName =  AssetNames.maskPrefix + (index + 1) + AssetNames.pngExtension;
            bitmap = EncryptedAssetLoader.loadBitmap(context, fileName, secureLoader.getAssetKey());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



}
