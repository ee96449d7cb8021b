/*
 * Handles a dialog button click using the dialog's content view. If its remind checkbox is ticked,
 * y.a().c runs. Next, l.a().a runs with the buoy info and the value 2, and d_2.a().b runs when
 * buoy info is non-null. Finally, an Activity context is finished unless its package name matches
 * the excluded one.
 */
package buoy.badge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.hms.game.a_2;
import com.huawei.hms.game.d_2;
import com.huawei.hms.game.f0;
import com.huawei.hms.game.l;
import com.huawei.hms.game.y;

public final class HideGuideClickListener implements DialogInterface.OnClickListener {
    public final View view;

    public final Context context;

    public final a_2 buoyInfo;

    public HideGuideClickListener(View view, Context context, a_2 buoyInfo) {
        this.view = view;
        this.context = context;
        this.buoyInfo = buoyInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int resId = f0.c("game_id_buoy_hide_guide_remind");
        // The view must contain this checkbox, because a missing id gives null and isChecked then
        // throws.
        CheckBox checkBoxCancel = view.findViewById(resId);
        if (checkBoxCancel.isChecked()) {
            y.a().c(context);
        }

        // This call runs even when buoyInfo is null; only the next call is guarded.
        l.a().a(context, buoyInfo, 2);
        if (buoyInfo != null) {
            d_2.a().b(context, buoyInfo);
        }

        // the game center app keeps its activity open
        if (context instanceof Activity) {
            if ("com.huawei.gamebox".equals(context.getPackageName())) {
                return;
            }

            ((Activity) context).finish();
        }
    }
}
