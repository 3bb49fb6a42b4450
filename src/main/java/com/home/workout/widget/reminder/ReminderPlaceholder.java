/*
 * Has no fields or behaviour, so its instances carry no data.
 */
package com.home.workout.widget.reminder;

public class ReminderPlaceholder {

    public ReminderPlaceholder() {

    }
}
