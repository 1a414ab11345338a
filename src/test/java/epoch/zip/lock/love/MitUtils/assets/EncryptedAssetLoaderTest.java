/*
 * Checks that a background asset with no file behind it makes EncryptedAssetLoader.loadBitmap
 * throw IOException, while BitmapLoader turns a missing background into null instead of throwing.
 */
package epoch.zip.lock.love.MitUtils.assets;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import epoch.zip.lock.love.MitUtils.LoadMakSekure;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncryptedAssetLoaderTest {

    @Test
    public void missingAssetThrowsAndLoaderReturnsNull() {
        Context ctx = RuntimeEnvironment.getApplication();
        String key = new LoadMakSekure(ctx).getAssetKey();
        assertThrows(IOException.class, () -> EncryptedAssetLoader.loadBitmap(ctx, "bg99.jpg", key));
        BitmapLoader loader = new BitmapLoader(ctx);
        // Index 15 has to load, so the null for index 99 points to a missing asset rather than a
        // loader that fails on every index.
        assertNotNull(loader.loadBackground(15));
        assertNull(loader.loadBackground(99));
    }
}
