/*
 * Checks PackageUtility's version names, both for the running app and for an APK file read from
 * disk; a file that is missing, empty or not named with .apk gives null.
 */
package com.ucweb.h5runtime.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void versionNameOfTheAppAndOfAnApkFile() throws Exception {
        assertEquals("1.0", PackageUtility.getVersionName(context));
        File apk = new File(folder.getRoot(), "game.apk");
        // Copies the build's packaged resources to a .apk name; below, the same file read under
        // its own name gives null, so only the name differs between the two cases.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals("1.0", PackageUtility.getVersionNameByApkFile(context, apk.getPath()));
    }

    @Test
    public void noVersionNameForAPathThatIsNoApk() throws Exception {
        assertNull(PackageUtility.getVersionNameByApkFile(context, "target/resources.ap_"));
        assertNull(PackageUtility.getVersionNameByApkFile(context, new File(folder.getRoot(), "missing.apk").getPath()));
        // An empty file with the right name still yields no version name.
        assertNull(PackageUtility.getVersionNameByApkFile(context, folder.newFile("broken.apk").getPath()));
    }
}
