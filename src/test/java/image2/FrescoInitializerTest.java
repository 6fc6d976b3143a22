package image2;

import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fresco's Java side starts under the test host (its native loader in test mode): the pipeline is
 * configured and a drawee view takes an image uri. Decoding needs the native library of a device.
 */
@RunWith(RobolectricTestRunner.class)
public class FrescoInitializerTest {

    @Test
    public void initializeSetsUpThePipelineForDraweeViews() {
        SoLoader.setInTestMode();
        FrescoInitializer.initialize(RuntimeEnvironment.getApplication());

        assertTrue(Fresco.hasBeenInitialized());
        SimpleDraweeView view = new SimpleDraweeView(RuntimeEnvironment.getApplication());
        view.setImageURI(Uri.parse("http://127.0.0.1/cover.png"));
        assertTrue(view.getController() != null);
        FrescoInitializer.pauseRequests();
        assertTrue(Fresco.getImagePipeline().isPaused());
    }
}
