/*
 * Checks under Robolectric that the generated R ids, the manifest's label, icon and theme, the
 * splash theme, the dev server settings and the raw fonts all resolve as expected. Every test
 * reads through the Resources of the one test Application, so the tests need no order among
 * themselves.
 */
package org.alroto.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * JUnit builds a new instance for each test, so each test takes these from Robolectric's
     * current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdInRNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // R fields are static, hence the null receiver.
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                // Resource names with dots, such as Theme.App.SplashScreen, appear in R with
                // underscores, so the entry name is mapped the same way before comparing.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
            }
        }
    }

    @Test
    public void manifestGivesLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()));
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
        assertNotNull(app.getDrawable(R.mipmap.ic_launcher_round));
    }

    @Test
    public void splashThemeResolvesItsColourAndDrawables() {
        app.setTheme(R.style.Theme_App_SplashScreen);
        TypedArray a = app.obtainStyledAttributes(new int[] {
            android.R.attr.windowBackground, android.R.attr.editTextBackground, android.R.attr.colorPrimary});
        // getResourceId returns the default 0 when the attribute is unset or not a reference, so a
        // missing value fails this assert rather than throwing.
        assertEquals(R.color.splashscreen_background, a.getResourceId(0, 0));
        assertEquals(R.drawable.rn_edit_text_material, a.getResourceId(1, 0));
        // colorPrimary is compared as a resolved colour value, not as an id.
        assertEquals(app.getColor(R.color.colorPrimary), a.getColor(2, 0));
    }

    @Test
    public void devServerIsThisMachine() {
        assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    }

    @Test
    public void rawFontsAreTrueTypeAndKeepOpens() throws Exception {
        // keep is only opened to prove it exists; the loop skips it because it is not expected to
        // be a font.
        res.openRawResource(R.raw.keep).close();
        for (Field field : R.raw.class.getFields()) {
            if (field.getName().equals("keep")) continue;
            try (InputStream in = res.openRawResource(field.getInt(null))) {
                // Each remaining raw file must begin with these four bytes, the TrueType header
                // the test expects.
                assertArrayEquals(new byte[] {0, 1, 0, 0}, in.readNBytes(4));
            }
        }
    }
}
