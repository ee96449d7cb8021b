/*
 * Checks two widget cases. A count-down TimeClock that was started and cancelled counts again when
 * restarted. MenuPopupWindowAdapter clears the icon of a reused row whose item has none.
 */
package com.ixvitro.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixvitro.sdk.widget.menu_popup_window.MenuInfo;
import com.ixvitro.sdk.widget.menu_popup_window.MenuPopupWindowAdapter;
import com.ixvitro.sdk.widget.time_clock.TimeClock;
import com.nordevio.huawei.AppTestBase;
import com.nordevio.huawei.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class WidgetTest extends AppTestBase {

    @Test
    public void theClockStartsAgainAfterItWasCancelled() {
        TimeClock clock = new TimeClock(RuntimeEnvironment.getApplication());
        // A five-second count-down; after the restart, the test waits until the clock shows
        // 00:00:04.
        clock.setMode(TimeClock.MODE_COUNT_DN);
        clock.setMaxTime(5);
        clock.startCount();
        clock.cancel();

        clock.startCount();
        waitFor(() -> "00:00:04".contentEquals(clock.getText()));
        clock.cancel();
    }

    @Test
    public void aMenuRowWithoutAnIconShowsNoneWhenItReusesARowThatHadOne() {
        Context context = RuntimeEnvironment.getApplication();
        MenuInfo withIcon = new MenuInfo();
        withIcon.iconId = R.drawable.note;
        MenuInfo withoutIcon = new MenuInfo();
        // Integer.MAX_VALUE as iconId stands for an item without an icon, whose row must show no
        // drawable.
        withoutIcon.iconId = Integer.MAX_VALUE;
        ArrayList<MenuInfo> items = new ArrayList<>();
        items.add(withIcon);
        items.add(withoutIcon);
        MenuPopupWindowAdapter adapter = new MenuPopupWindowAdapter(context, items);

        View row = adapter.getView(0, null, null);
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        // The row built for position 0, which has an icon, is passed back as convertView, so the
        // reuse path is what gets checked.
        row = adapter.getView(1, row, null);
        assertNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
    }
}
