/*
 * Static wrappers around the Umeng SDK. init sets it up for a phone device with the normal
 * scenario type, and the other methods pass lifecycle and event calls through with the caller's
 * Context.
 */
package com.home.workout.analytics;

import android.content.Context;

import com.home.workout.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengTracker {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        Logger.debug("hwo", "");
        // devicetype参数为1表示手机
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 设置场景类型
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Umeng collects uncaught exceptions, and the next line turns off the SDK's own logging.
        MobclickAgent.setCatchUncaughtExceptions(true);
        UMConfigure.setLogEnabled(false);
    }

    /**
     * onResume
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * onPause
     */
    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 统计点击行为事件
     *
     * @param eventId 事件ID
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * 统计自定义事件发生次数及属性
     */
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }
}
