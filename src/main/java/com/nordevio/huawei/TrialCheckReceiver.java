/*
 * Shows a trial prompt ten seconds after each scheduled check, using an exact alarm that
 * broadcasts a custom action back to this receiver registered on the activity. register must run
 * before the alarm fires for the prompt to appear. Confirming the dialog schedules the next check
 * until the eighth prompt, where confirming instead clears stored preferences and finishes the
 * activity. The alarm objects and the prompt count are static, so every instance in the process
 * shares them.
 */
package com.nordevio.huawei;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import app.settings.AppUtils;

import com.ixvitro.sdk.SdkManager;
import com.ixvitro.sdk.widget.dialog.RecordDialog;

/**
 * 试用到期检查
 */
public class TrialCheckReceiver  extends BroadcastReceiver {

    public Activity activity = null;
    public static int trialCount;

    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;

    public TrialCheckReceiver(Activity activity){
        this.activity = activity;
        // Only the first instance builds the alarm manager and pending intent; later instances
        // reuse them, even though they hold a different activity.
        if(alarmManager == null && pendingIntent == null){
            alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("com.nordevio.huawei.action_trial_prompt");
            pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    /**
     * 取消定时
     */
    public void cancelAlarm(){
        if(alarmManager != null && pendingIntent != null){
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 注册广播
     */
    public void register(){
        if(activity != null){
            activity.registerReceiver(this, new IntentFilter("com.nordevio.huawei.action_trial_prompt"));
        }
    }

    /**
     * 重置提示次数
     */
    public void resetCount(){
        trialCount = 0;
    }

    /**
     * 启动定时检查
     */
    public void scheduleCheck(){
        if(alarmManager == null)
            return;
        /*取消已有定时*/
        cancelAlarm();
        /*启动定时器，10秒后检查*/
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // ELAPSED_REALTIME measures from boot and does not wake the device;
            // setExactAndAllowWhileIdle also lets the alarm fire in Doze idle mode.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10 * 1000, pendingIntent);
        }
        else{
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 10 * 1000, pendingIntent);
        }
    }

    /**
     * 取消广播
     */
    public void unregister(){
        if(activity != null){
            activity.unregisterReceiver(this);
        }
    }

    /**
     * 检查处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ++trialCount;
        // Prompts 1 to 7 offer to continue, and the eighth and any later one offer to exit;
        // resetCount starts the series over.
        boolean isExit = (trialCount >= 8);
        /*用户提示*/
        RecordDialog dlg = new RecordDialog(activity);
        dlg.setTitle(R.string.prompt);
        dlg.setMessage(isExit? R.string.reach_trial_max_times : R.string.trial_account_prompt);
        dlg.hideNicknameZone(true);
        dlg.setButton(isExit ? R.string.exit : R.string.continue_try, new RecordDialog.Callback() {
            @Override
            public void onConfirm(RecordDialog dialog) {
                if(isExit){
                    /*清除本地保存的数据*/
                    Context ctx = SdkManager.getContext();
                    SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.clear();
                    // commit writes synchronously, so the cleared preferences are on disk before
                    // the activity finishes.
                    edit.commit();
                    /*关闭程序*/
                    AppUtils.saveLoginState(3);
                    activity.finish();
                }
                /*启动下一轮检查*/
                else{
                    scheduleCheck();
                }
            }
        });
        dlg.show();
    }
}
