package com.home.workout.service;

import android.service.notification.NotificationListenerService;

/**
 * Lists the app among the notification listeners, so notification access can be granted to it.
 */
public class NotificationService extends NotificationListenerService {
}
