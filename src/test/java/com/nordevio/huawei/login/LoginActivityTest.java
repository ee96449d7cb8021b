package com.nordevio.huawei.login;

import android.app.Dialog;

import com.ixvitro.sdk.widget.dialog.PromptDialog;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void cleanInstallShowsPrivacyPolicyWithItsTwoButtons() {
        startApp();

        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PromptDialog);
        assertEquals("Privacy policy", text(dialog, R.id.titleBar));
        assertTrue(visible(dialog, R.id.button));
        assertEquals("Agree", text(dialog, R.id.button));
        assertTrue(visible(dialog, R.id.buttonEx));
        assertEquals("Not agree", text(dialog, R.id.buttonEx));
        assertFalse(visible(dialog, R.id.btClose));
    }
}
