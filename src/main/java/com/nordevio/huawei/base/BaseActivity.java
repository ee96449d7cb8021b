/*
 * Base activity that sets a shared layout holding a work area and a waiting overlay; subclasses
 * call onCreate first and then inflateView to place their content. showWaiting hides the soft
 * keyboard, swaps the work area for the overlay and starts a looping frame animation, which
 * onDestroy stops. showToast displays a short message centred on screen.
 */
package com.nordevio.huawei.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordevio.huawei.R;

/**
 * 程序公共基础界面
 */
public class BaseActivity extends Activity {
    public FrameLayout workSpace = null;
    public FrameLayout waitSpace = null;
    public ImageView animView = null;
    public TextView animHint = null;

    /**
     * 显示Toast信息
     * @param msgRes 字符串资源ID
     */
    public void showToast(int msgRes) {
        //文字
        Toast toast = Toast.makeText(this, msgRes, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 布局工作区
     * @param layoutId 布局资源ID
     */
    public void inflateView(int layoutId){
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        // Needs onCreate to have run so that workSpace exists; each call adds another child on top
        // of the previous ones.
        workSpace.addView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置基础布局
        setContentView(R.layout.layout_base_activity);
        workSpace = findViewById(R.id.workSpace);
        waitSpace = findViewById(R.id.waitSpace);
        animView = findViewById(R.id.animView);
        animHint = findViewById(R.id.animHint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation that showWaiting left looping; the background must be an
        // AnimationDrawable for this cast to succeed.
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();
        if(drawable != null && drawable.isRunning())
            drawable.stop();
    }

    /**
     * 启动等待动画
     * @param animId 动画资源ID
     * @param hintId 提示文字资源ID
     */
    public void showWaiting(int animId, int hintId){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if(imm != null && focus != null){
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        animView.setBackgroundResource(animId);
        animHint.setText(hintId);
        // Reading the background back after setBackgroundResource requires animId to be an
        // animation-list drawable, or the cast fails.
        AnimationDrawable drawable = (AnimationDrawable) animView.getBackground();
        drawable.setOneShot(false);
        workSpace.setVisibility(View.GONE);
        waitSpace.setVisibility(View.VISIBLE);
        drawable.start();
    }
}
