package epoch.zip.lock.love.MitUtils;

import android.content.Context;

/**
 * Hands out the AES key the bundled image assets were encrypted with.
 */
public class LoadMakSekure {

    /**
     * Sixteen ASCII characters, so getBytes() gives a 128-bit AES key.
     */
    private static final String ASSET_KEY = "Zip8LoveLock4Key";

    /**
     * The key is a constant, so the context is not needed; the parameter matches the callers.
     */
    public LoadMakSekure(Context context) {
    }

    /**
     * Returns the key for the encrypted files under assets/standImage.
     */
    public String getAssetKey() {
        // The same value on every call and for every context passed to the constructor.
        return ASSET_KEY;
    }
}
