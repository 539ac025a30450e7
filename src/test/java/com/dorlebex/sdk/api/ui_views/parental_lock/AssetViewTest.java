/*
 * Checks that AssetView.loadAsset reports false and shows no drawable for a missing file or an
 * empty file, and reports true and shows a drawable for a real image. Each result is passed to the
 * callback in call order.
 */
package com.dorlebex.sdk.api.ui_views.parental_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsOnlyAFileWithAnImage() throws Exception {
        AssetView view = new AssetView(RuntimeEnvironment.getApplication());
        List<Boolean> loaded = new ArrayList<>();
        view.loadAsset(new File(folder.getRoot(), "missing.png"), loaded::add);
        // newFile creates a file of zero bytes.
        view.loadAsset(folder.newFile("empty.png"), loaded::add);
        assertNull(view.getDrawable());
        // This relative path resolves against the working directory, the same path
        // SdkTestSupport.image builds on.
        view.loadAsset(new File("stubs/images/logo.png"), loaded::add);
        assertNotNull(view.getDrawable());
        assertEquals(Arrays.asList(false, false, true), loaded);
    }
}
