/*
 * Shows a TextView with a red-dot background as a badge over another view. setTargetView takes the
 * target's place in its parent with a new FrameLayout, then adds the target and this badge to it,
 * so the badge draws on top. initBadge pins the badge top-right with sizes and margins from
 * BadgeParams, each passed through h0.a. setBadgeLayoutParams later changes only the margins. The
 * gravity methods cast the current params to FrameLayout.LayoutParams, so those params must be in
 * place before they are called.
 */
package buoy.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.game.f0;
import com.huawei.hms.game.h0;

public class BadgeView extends TextView {
    public void initBadge(BadgeParams badgeParams) {
        // New params are built only if the view does not already have FrameLayout params, so a
        // repeat call keeps the existing size. A null badgeParams skips layout but the dot is
        // still styled.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams) && badgeParams != null) {
            Context iContext = getContext();
            // Pinned to the top right corner.
            FrameLayout.LayoutParams iLayoutParams = new FrameLayout.LayoutParams(h0.a(iContext, badgeParams.width), h0.a(iContext, badgeParams.height), Gravity.TOP | Gravity.RIGHT);
            iLayoutParams.rightMargin = h0.a(iContext, badgeParams.getRightMargin());
            iLayoutParams.leftMargin = h0.a(iContext, badgeParams.getLeftMargin());
            iLayoutParams.topMargin = h0.a(iContext, badgeParams.getTopMargin());
            iLayoutParams.bottomMargin = h0.a(iContext, badgeParams.getBottomMargin());
            setLayoutParams(iLayoutParams);
        }

        setBackgroundResource(f0.b("c_buoycircle_red_dot"));
        // Any count text sits in the middle of the dot.
        setGravity(Gravity.CENTER);
        // Starting with empty text shows a bare dot until setBadgeCount supplies a count.
        setBadgeCount("");
    }

    public void setBadgeLayoutParams(BadgeParams badgeParams) {
        // The cast requires FrameLayout params or null. With null params or null badgeParams
        // nothing changes, and width and height are never touched.
        FrameLayout.LayoutParams iLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (iLayoutParams != null && badgeParams != null) {
            iLayoutParams.rightMargin = h0.a(getContext(), badgeParams.rightMargin);
            iLayoutParams.leftMargin = h0.a(getContext(), badgeParams.leftMargin);
            iLayoutParams.topMargin = h0.a(getContext(), badgeParams.topMargin);
            iLayoutParams.bottomMargin = h0.a(getContext(), badgeParams.bottomMargin);
            setLayoutParams(iLayoutParams);
        }
    }

    public BadgeView(Context context) {
        // Passing the theme's textViewStyle attribute gives the badge the default TextView look.
        super(context, null, android.R.attr.textViewStyle);
    }

    public int getBadgeGravity() {
        // Requires FrameLayout params to be set. Null params throw, and params of another type
        // fail the cast.
        return ((FrameLayout.LayoutParams) getLayoutParams()).gravity;
    }

    public void setBadgeCount(String count) {
        setText(count);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams iLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        iLayoutParams.gravity = gravity;
        setLayoutParams(iLayoutParams);
    }

    /**
     * Wraps the target view in a FrameLayout at its original position so the badge can overlay it.
     */
    public void setTargetView(View view) {
        // Detaching first means a repeat call moves the badge, and a null target leaves it
        // detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }

        if (view == null) {
            return;
        }
        // If the target has no ViewGroup parent, nothing is wrapped and the badge stays
        // unattached.
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup iViewGroup = (ViewGroup) view.getParent();
            // The index is read before removal so the wrapper takes the same slot and sibling
            // order is kept.
            int iIndex = iViewGroup.indexOfChild(view);
            iViewGroup.removeView(view);
            FrameLayout iFrameLayout = new FrameLayout(getContext());
            ViewGroup.LayoutParams iLayoutParams = view.getLayoutParams();
            iFrameLayout.setLayoutParams(iLayoutParams);
            // The target fills the wrapper, and the wrapper now carries the target's old params.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iViewGroup.addView(iFrameLayout, iIndex, iLayoutParams);
            iFrameLayout.addView(view);
            // Added after the target, so it is drawn above it.
            iFrameLayout.addView(this);
        }
    }
}
