/*
 * Entry point of the basic module. start() records the first-launch time, initialises the event
 * store, loads config, launches PService and then starts the session tracker. saveAttribution()
 * keeps only non-empty attribution values. flushIfNeeded() sends the report only when reporting is
 * enabled and nothing has been reported yet. A single process-wide listener lives in the static
 * callback field.
 */
package com.ralveren.basic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralveren.basic.callback.Listener;
import com.ralveren.basic.manager.ConfigLoader;
import com.ralveren.basic.manager.EventStore;
import com.ralveren.basic.manager.ReportSender;
import com.ralveren.basic.manager.SessionTracker;
import com.ralveren.basic.service.PService;
import com.ralveren.basic.util.PrefsHelper;

public class BasicCore {

    /**
     * One listener shared by the whole process; each setCallback call replaces the previous one.
     */
    public static Listener callback;

    public static void start(Context context) {
        // start service
        startServices(context);

        SessionTracker.getInstance(context).start();
    }

    public static void saveAttribution(Context context, String status, String media) {

        if (!TextUtils.isEmpty(status)) {
            PrefsHelper.putString(context, "af_status", status);
        }
        if (!TextUtils.isEmpty(media)) {
            PrefsHelper.putString(context, "af_media_source", media);
        }
    }

    public static void flushIfNeeded(Context context) {

        // Both flags come from preferences, so the send is skipped once isReported turns true.
        if (PrefsHelper.isReportEnabled(context)) {
            if (!PrefsHelper.isReported(context)) {
                ReportSender.getInstance(context).send();
            }
        }
    }

    private static void startServices(Context context) {
        recordFirstStart(context);
        EventStore.getInstance(context).init();
        ConfigLoader.getInstance(context).load();
        // Only the service start is guarded; the three calls above already received this context
        // even when it is null.
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, PService.class));
    }

    private static void recordFirstStart(Context context) {
        long ft = PrefsHelper.getLong(context, "pref_first_start", 0L);
        // The timestamp is written only when it is missing or non-positive, so repeated starts
        // keep the first value.
        if (ft <= 0L) {
            PrefsHelper.putLong(context, "pref_first_start", System.currentTimeMillis());
        }
    }

    public static void setCallback(Listener callback) {
        BasicCore.callback = callback;
    }


}
