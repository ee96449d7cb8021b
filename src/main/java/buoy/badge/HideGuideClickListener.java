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

/**
 * Click handler for the hide guide dialog. The view must contain the remind checkbox, because the
 * lookup result is used without a null check.
 */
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
        final View floatwindow = this.view;
        final Context ctx = this.context;
        final a_2 floatWindowInfo = this.buoyInfo;
        int resId = f0.c("game_id_buoy_hide_guide_remind");
        CheckBox checkBoxCancel = floatwindow.findViewById(resId);
        // The checkbox is read only at click time, so ticking it does nothing until a button is
        // pressed.
        if (checkBoxCancel.isChecked()) {
            y.a().c(ctx);
        }

        l.a().a(ctx, floatWindowInfo, 2);
        // Only this call is skipped when the buoy info is null; the call above always runs.
        if (floatWindowInfo != null) {
            d_2.a().b(ctx, floatWindowInfo);
        }

        // the game center app keeps its activity open
        if (ctx instanceof Activity) {
            if ("com.huawei.gamebox".equals(ctx.getPackageName())) {
                return;
            }

            ((Activity)ctx).finish();
        }
    }
}
