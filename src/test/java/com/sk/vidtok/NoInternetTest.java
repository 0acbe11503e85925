/*
 * Clears the active network before the Dashboard starts and checks that it shows the no-internet
 * dialog. The dialog's button must finish the Dashboard.
 */
package com.sk.vidtok;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sk.vidtok.Activity.DashboardActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** L8: without a network the Dashboard shows the no-internet popup, whose button closes it. */
public class NoInternetTest extends AppTest {

    @Test
    public void theDashboardOffersOnlyToClose() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the shadowed ConnectivityManager reports no network. It is
        // set before openDashboard so the Dashboard sees that state when it starts.
        shadowOf(manager).setActiveNetworkInfo(null);
        DashboardActivity dashboard = openDashboard();
        // The popup is taken as the most recent dialog Robolectric recorded.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(shown(popup.getWindow().getDecorView()).contains("No internet connection"));
        popup.findViewById(R.id.btnCancel).performClick();
        // The popup's only button closes the Dashboard itself, not just the dialog.
        assertTrue(dashboard.isFinishing());
    }
}
