/*
 * Checks the change-password screen that the main screen's drawer opens, after a real login
 * through AppDriver. A successful change shows a ConfirmDialog, finishes the screen and saves the
 * new password, so the old one is refused at the next login. A change while the server is stopped
 * shows a failure text and leaves the stored password as it was. Empty or different entries show a
 * warning and create no dialog.
 */
package com.example.cumtzj;

import static com.example.cumtzj.AppDriver.dialog;
import static com.example.cumtzj.AppDriver.drawer;
import static com.example.cumtzj.AppDriver.login;
import static com.example.cumtzj.AppDriver.navigateUp;
import static com.example.cumtzj.AppDriver.press;
import static com.example.cumtzj.AppDriver.serverDown;
import static com.example.cumtzj.AppDriver.skipSplash;
import static com.example.cumtzj.AppDriver.text;
import static com.example.cumtzj.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.example.administrator.dialoglibrary.ConfirmDialog;
import com.google.android.material.navigation.NavigationView;
import com.shawnlin.preferencesmanager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Each call opens a fresh screen through the drawer, so every case in the loop below starts
     * from empty fields.
     */
    private static Activity submit(Activity main, String password, String repassword) {
        Activity screen = drawer(main, R.id.nav_repassword);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.repassword)).setText(repassword);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    @Test
    public void changedPasswordIsSavedAndNeededForTheNextLogin() {
        MainActivity main = login("lina", "ln2024");
        Activity screen = submit(main, "ln2025", "ln2025");
        // Polls until the newest dialog is the ConfirmDialog rather than an earlier one; returning
        // null keeps waitFor looping.
        Dialog done = waitFor(() -> dialog() instanceof ConfirmDialog ? dialog() : null);
        assertNotNull(text(done.getWindow().getDecorView(), "密码修改成功！"));
        press("确定");
        assertTrue(screen.isFinishing());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_quite, 0);
        // Confirms the logout, so skipSplash then shows the login screen, with the fields filled
        // from what was saved.
        press("确定");
        Activity again = skipSplash();
        assertEquals("ln2025", ((EditText) again.findViewById(R.id.password)).getText().toString());
        ((EditText) again.findViewById(R.id.password)).setText("ln2024");
        again.findViewById(R.id.btn_login).performClick();
        // The old password is now answered with the same toast as any wrong password.
        assertEquals("登陆信息不正确！", waitFor(ShadowToast::getTextOfLatestToast));
        assertTrue(login("lina", "ln2025") instanceof MainActivity);
    }

    @Test
    public void changeWhileTheServerIsDownIsShownAsFailed() {
        MainActivity main = login("zhangwei", "zw2024");
        serverDown(() -> {
            Activity screen = submit(main, "zw2025", "zw2025");
            waitFor(() -> text(screen.getWindow().getDecorView(), "密码修改失败"));
            // Whatever dialog was opened last is closed once the failure text shows, and the
            // screen stays open for another try.
            assertFalse(dialog().isShowing());
            assertFalse(screen.isFinishing());
        });
        // Checked after serverDown has restarted the server: the saved password is still the one
        // used to log in.
        assertEquals("zw2024", PreferencesManager.getString("password"));
    }

    @Test
    public void missingOrDifferentPasswordsWarnAndSendNothing() {
        MainActivity main = login("zhangwei", "zw2024");
        // Any dialog created by a submit would replace this one as the latest, so assertSame
        // proves that none of the three cases opens a dialog.
        Dialog before = dialog();
        String[][] cases = {{"", "zw2025", "请输入密码"}, {"zw2025", "", "请输入确认密码"}, {"zw2025", "zw2026", "两次密码不一致"}};
        Activity screen = null;
        for (String[] given : cases) {
            screen = submit(main, given[0], given[1]);
            assertNotNull(given[2], text(screen.getWindow().getDecorView(), given[2]));
            assertSame(before, dialog());
        }
        // Only the last screen opened is checked; its toolbar's up button finishes it.
        navigateUp(screen);
        assertTrue(screen.isFinishing());
    }
}
