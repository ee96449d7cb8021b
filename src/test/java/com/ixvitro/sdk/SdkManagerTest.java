/*
 * Checks that SdkManager starts in tests without its native library. The JNI interface stays null,
 * the context is the Robolectric application, and getPassword throws NullPointerException.
 */
package com.ixvitro.sdk;

import com.nordevio.huawei.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

public class SdkManagerTest extends AppTestBase {

    @Test
    public void runsWithoutTheNativeLibraryAndOnlyThePasswordNeedsIt() {
        assertNull(SdkManager.mJniInterface);
        assertSame(RuntimeEnvironment.getApplication(), SdkManager.getContext());

        assertThrows(NullPointerException.class, () -> SdkManager.getInstance().getPassword("13800000000", SdkManager.FLAG_MATH));
    }
}
