/*
 * Text view that counts seconds up or down and shows them as HH:MM:SS. startCount sets the
 * starting value from the mode and schedules a java.util.Timer that runs mTimerTask once a second
 * on the timer's own thread. The task changes mCurTime and posts a message so that displayTime
 * runs on the handler's looper thread. When the count passes its end, the task cancels the timer
 * and calls the Callback from the timer thread.
 */
package com.ixvitro.sdk.widget.time_clock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 数字显示时钟
 * 格式  HH:MM:SS
 */
public class TimeClock extends AppCompatTextView {

    /**
     * 显示模式
     *      MODE_COUNT_DN - 倒计时
     *      MODE_COUNT_UP - 顺计时
     */
    public static final int MODE_COUNT_DN = 0;
    public static final int MODE_COUNT_UP = 1;
    public int mMode = MODE_COUNT_DN;
    public int mMaxTime = 0; //总计时时长
    public int mCurTime = 0; //当前时间
    public final int MSG_SHOW_TIME = 0; //界面更新消息ID
    public Callback mCallback = null; //计时器完成回调

    /* 界面更新 */
    public Handler mHandler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_SHOW_TIME)
                displayTime();
        }
    };
    /* 计时器 */
    public Timer mTimer = null;
    /* 计时器工作 */
    public TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            //倒计时
            if(mMode == MODE_COUNT_DN){
                // Countdown from 3: the ticks at 0, 1000 and 2000 ms show 2, 1 and 0, and the tick
                // at 3000 ms reaches -1 and ends the count, so the start value itself is never
                // shown.
                mCurTime--;
                //倒计时结束
                if(mCurTime < 0){
                    mTimer.cancel();
                    if(mCallback != null)
                        mCallback.timeover();
                }
                else
                    mHandler.sendEmptyMessage(MSG_SHOW_TIME);
            }
            //顺计时
            else{
                mCurTime++;
                //计时完成
                if(mCurTime > mMaxTime){
                    mTimer.cancel();
                    if(mCallback != null)
                        mCallback.timeover();
                }
                else
                    mHandler.sendEmptyMessage(MSG_SHOW_TIME);
            }
        }
    };

    public TimeClock(Context context) {
        super(context);
    }

    public TimeClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* 界面显示当前时间 */
    private void displayTime(){
        // For 3725 s: hour 1, minute 62 % 60 = 2 and second 5 give 01:02:05. Only single-digit
        // parts get a leading zero, so 100 hours or more show three digits.
        String hour = String.valueOf((mCurTime / 60) / 60);
        String minute = String.valueOf((mCurTime / 60) % 60);
        String second = String.valueOf(mCurTime % 60);
        StringBuffer buffer = new StringBuffer();
        if(hour.length() == 1)
            buffer.append(0);
        buffer.append(hour);
        buffer.append(":");
        if(minute.length() == 1)
            buffer.append(0);
        buffer.append(minute);
        buffer.append(":");
        if(second.length() == 1)
            buffer.append(0);
        buffer.append(second);
        setText(buffer.toString());
    }

    /**
     * 结束计时
     */
    public void cancel() {
        //停止计时器
        if(mTimer != null)
            mTimer.cancel();
        // Only drops the timer; startCount schedules a fresh task that runs mTimerTask.
        mTimer = null;
    }

    /**
     * 设置计时器停止回调
     */
    public void setCallback(Callback callback){
        mCallback = callback;
    }

    /**
     * 设置计时限制
     * @param maxTime  总计时时长
     */
    public void setMaxTime(int maxTime){
        mMaxTime = maxTime;
    }

    /**
     * 设置计时器显示模式
     * @param mode  MODE_COUNT_DN - 倒计时
     *              MODE_COUNT_UP - 顺计时
     */
    public void setMode(int mode){
        // startCount reads mMode to pick the start value, and every tick reads it again, so
        // changing it while running flips the direction.
        mMode = mode;
    }

    /**
     * 开始计时
     */
    public void startCount() {
        //清除计时
        if(mMode == MODE_COUNT_DN)
            mCurTime = mMaxTime;
        else
            mCurTime = 0;
        //启动计时器
        mTimer = new Timer();
        // First tick at delay 0, then one per 1000 ms. A TimerTask can be scheduled only once,
        // so each start wraps mTimerTask in a new one.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Delegating to the single mTimerTask keeps all ticks working on the same mCurTime
                // and mCallback fields.
                mTimerTask.run();
            }
        }, 0, 1000);
    }

    public interface Callback{
        /**
         * Invoked on the Timer's background thread, not through mHandler.
         */
        void timeover();
    }
}
