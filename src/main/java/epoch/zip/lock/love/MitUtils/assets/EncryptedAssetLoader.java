package epoch.zip.lock.love.MitUtils.assets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for loading AES encrypted image assets from the application's
 * assets directory.
 *
 * <p>This class handles decryption of AES-encrypted image files stored in the
 * assets folder, combining file reading, decryption, and bitmap decoding
 * in a single operation. It supports both single and batch loading of
 * encrypted bitmaps.</p>
 *
 * <p><b>Note:</b> This class keeps the last used {@code context} in a static field.</p>
 *
 * @see CipherInputStream
 * @see Cipher
 * @see BitmapFactory
 */
@SuppressLint("StaticFieldLeak")
public class EncryptedAssetLoader {

    /**
     * Application context for accessing assets.
     */
    public static Context context;

    /**
     * Input stream for reading asset files.
     */
    public static FileInputStream fileStream;

    /**
     * Cipher input stream for decryption while reading.
     */
    public static CipherInputStream cipherStream;

    /**
     * Asset file descriptor for accessing asset file properties.
     */
    public static AssetFileDescriptor assetDescriptor;

    /**
     * Names of the most recently requested files.
     */
    public static ArrayList<String> loadedNames;

    /**
     * Cache for decrypted bitmaps.
     * Key: File name (e.g., "bg1.jpg")
     * Value: Decrypted and decoded Bitmap
     */
    public static LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<String, Bitmap>();

    /**
     * Loads multiple encrypted bitmap files from a specified asset folder.
     *
     * <p>Each file is decrypted using AES with the provided secret key,
     * then decoded into a Bitmap. All loaded bitmaps are added to a shared
     * LinkedHashMap that preserves the insertion order. Loading stops at the
     * first file that fails.</p>
     *
     * @param context      The application context for accessing assets
     * @param images       Array of file names to load (e.g., {"bg1.jpg", "bg2.jpg"})
     * @param assetSubDir  The subfolder within assets containing the files
     * @param secretKey    The AES decryption key as a String
     *                     (must match the key used for encryption)
     * @return LinkedHashMap of decrypted bitmaps (key = file name, value = Bitmap)
     */
    public static LinkedHashMap<String, Bitmap> loadBitmaps(
            Context context,
            String[] images,
            String assetSubDir,
            String secretKey) {

        // The whole batch shares one try block, so the first failing file ends the loop and later
        // names are never read; files already decoded stay in the map.
        try {
            EncryptedAssetLoader.context = context;
            // The context argument is stored in the static field before use, so this class holds
            // on to whatever context was passed last.
            AssetManager assetManager = EncryptedAssetLoader.context.getAssets();
            // Records the full requested list, including names that may fail to load later in the
            // loop.
            loadedNames=new ArrayList<>(Arrays.asList(images));

            // Loop through all image files
            for (int count = 0; count < images.length; count++) {
                // Open file descriptor for the current image
                assetDescriptor = assetManager.openFd(assetSubDir + "/" + images[count]);
                // Create input stream from file descriptor
                fileStream = assetDescriptor.createInputStream();

                //Create SecretKey (AES key)
                SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

                // The plain "AES" transformation leaves mode and padding to the provider's
                // default, so the assets must have been encrypted with the same default.
                Cipher cipher = Cipher.getInstance("AES");
                // A new Cipher is created and initialised for every file, because one instance
                // must not be shared across streams or threads.
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);// cipher is not thread safe

                //Wrap file input stream with cipher input stream
                cipherStream = new CipherInputStream(fileStream, cipher);

                //decode image from cipher-decrypted stream
                Bitmap bitmap = BitmapFactory.decodeStream(cipherStream, null, null);

                //Store bitmap in LinkedHashMap
                // A name that is already a key is overwritten, and a null result from decodeStream
                // is stored under that name as well. The static cache keeps growing across calls
                // and is never cleared here.
                bitmapCache.put(images[count], bitmap);

                //close the cipher input stream as soon as done with decoding
                cipherStream.close();
            }

        } catch (Exception e) {
            // Only the stack trace is printed; the streams of the failing file are left open.
            e.printStackTrace();// Stops loading the remaining files
        }
       // The shared static map is returned, not a copy, so changes made by the caller show up in
       // the cache.
       return bitmapCache;// Return the accumulated map of successfully loaded bitmaps
    }
    /**
     * Loads a single encrypted bitmap file from the "standImage" asset folder.
     *
     * <p>This method performs the complete pipeline of reading an encrypted
     * file, decrypting it using AES, and decoding it into a Bitmap in a
     * single operation.</p>
     *
     * @param context     The application context for accessing assets
     * @param fileName    The name of the file to load (e.g., "bg1.jpg")
     * @param secretKey   The AES decryption key as a String
     * @return Decrypted and decoded Bitmap, or null if it cannot be decoded
     * @throws IOException               If file I/O error occurs
     * @throws NoSuchAlgorithmException If AES algorithm is not available
     * @throws NoSuchPaddingException   If the padding is not available
     * @throws InvalidKeyException      If the provided key is invalid
     *
     * @see #loadBitmaps(Context, String[], String, String) For loading multiple files
     */
    public static Bitmap loadBitmap(
            Context context,
            String fileName,
            String secretKey)
            throws IOException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {

        // Overwrites the shared static context, exactly as the batch loader does.
        EncryptedAssetLoader.context = context;
        AssetManager assetManager = EncryptedAssetLoader.context.getAssets();
        loadedNames=new ArrayList<>(Arrays.asList(fileName));
        // The folder is fixed to "standImage", unlike loadBitmaps, which takes the subfolder as an
        // argument.
        assetDescriptor = assetManager.openFd("standImage/"+ fileName);
        fileStream = assetDescriptor.createInputStream();
        // The key bytes come from the platform default charset, and their length must be a valid
        // AES key size, or init throws InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);// cipher is not thread safe
        cipherStream = new CipherInputStream(fileStream, cipher);

        //decode image from cipher-decrypted stream
        Bitmap bitmap = BitmapFactory.decodeStream(cipherStream, null, null);
        // The stream is closed only on success; if decoding throws, it stays open.
        cipherStream.close();

        // May be null when the decrypted bytes are not a decodable image; no exception is thrown
        // in that case.
        return bitmap;
    }
}
