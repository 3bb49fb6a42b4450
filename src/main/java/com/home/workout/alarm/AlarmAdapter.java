/*
 * Binds a list of AlarmClock items to cards in a RecyclerView, each showing the time, the repeat
 * label, an on/off toggle and a delete icon, with text colors that depend on whether the clock is
 * on. Card taps and long presses go to the ItemListener if one was set and clicks are enabled.
 * Deleting after confirmation, or switching a clock off, updates AlarmRepository, cancels the
 * clock's scheduled alarms and its notification, and posts an event on the shared bus so other
 * code can refresh.
 */
package com.home.workout.alarm;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.home.workout.R;
import com.home.workout.analytics.AnalyticsTracker;
import com.home.workout.data.AlarmRepository;
import com.home.workout.info.AlarmClock;
import com.home.workout.listener.ItemListener;
import com.home.workout.util.AlarmScheduler;
import com.home.workout.util.HttpClientHolder;
import com.home.workout.util.SoundPlayer;
import com.home.workout.widget.reminder.ReminderItem;
import com.home.workout.widget.reminder.ReminderPlaceholder;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
    private List<AlarmClock> alarmClocks;
    private final Context context;
    private int blackColor;
    private int grayColor;
    private int closeTimeColor;
    private int closeRepeatColor;
    private ItemListener listener;
    private boolean clickEnabled = true;

    public AlarmAdapter(Context context, List<AlarmClock> alarmClocks) {
        this.context = context;
        this.alarmClocks = alarmClocks;
        // Colors are resolved once here and reused on every bind rather than looked up per row.
        blackColor = context.getResources().getColor(R.color.item_black);
        grayColor = context.getResources().getColor(R.color.item_gary);
        closeTimeColor = context.getResources().getColor(R.color.reminder_close_time);
        closeRepeatColor = context.getResources().getColor(R.color.reminder_close_repeat);
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View alarmClockLayout = LayoutInflater.from(context).inflate(R.layout.lv_alarm_clock, parent, false);
        return new AlarmViewHolder(alarmClockLayout);
    }

    public void setItemClickListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder holder, int position) {
        // Listeners are attached on every bind and read the holder's position when clicked, not
        // the bind-time position, so they stay correct if rows move.
        final AlarmClock clock = alarmClocks.get(position);
        if (listener != null) {
            holder.cardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickEnabled) {
                            listener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
            holder.cardView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (clickEnabled) {
                            listener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                            // Returns false after notifying, so the long press is not consumed.
                            // While clicks are disabled it returns true, swallowing the press.
                            return false;
                        }
                        return true;
                    }
                });
        }
        // Enabled clocks use black and gray text; disabled ones use the two reminder-close colors.
        if (clock.isOnOff()) {
            holder.timeText.setTextColor(blackColor);
            holder.repeatTitleText.setTextColor(grayColor);
            holder.repeatText.setTextColor(grayColor);
        } else {
            holder.timeText.setTextColor(closeTimeColor);
            holder.repeatTitleText.setTextColor(closeRepeatColor);
            holder.repeatText.setTextColor(closeRepeatColor);
        }
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder deleteAlarm = new AlertDialog.Builder(context);
                deleteAlarm.setMessage(R.string.delete_alarm);
                deleteAlarm.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        AlarmRepository.getInstance().delete(clock);
                        // The event carries the row's current adapter position and the clock, so
                        // whoever handles it can remove that row.
                        HttpClientHolder.getBus().post(new ReminderItem(holder.getAdapterPosition(), clock));
                        // Alarms are registered under both the clock's id and its negation, so
                        // both are cancelled. Example: id 5 cancels 5 and -5. The notification is
                        // cancelled under the positive id only.
                        AlarmScheduler.cancelAlarm(context, clock.getId());
                        AlarmScheduler.cancelAlarm(context, -clock.getId());
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(clock.getId());
                        di.dismiss();
                    }
                });
                deleteAlarm.setNegativeButton("CanCel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                });
                deleteAlarm.show();
            }
        });

        String time = AlarmScheduler.formatTime(clock.getHour(), clock.getMinute());
        holder.timeText.setText(time);
        holder.repeatText.setText(clock.getRepeat());
        // The listener is replaced before the setChecked call at the end of this method, so a
        // recycled holder never fires the previous clock's listener. When that restore call fires
        // this one, the isOnOff checks keep it from writing to the repository.
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    AnalyticsTracker.getInstance(context).trackEvent("reminder_switch", "ON");
                    if (!clock.isOnOff()) {
                        setAlarmEnabled(true);
                    }
                } else {
                    AnalyticsTracker.getInstance(context).trackEvent("reminder_switch", "OFF");
                    if (clock.isOnOff()) {
                        setAlarmEnabled(false);
                        AlarmScheduler.cancelAlarm(context, clock.getId());
                        AlarmScheduler.cancelAlarm(context, -clock.getId());
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(clock.getId());
                        SoundPlayer.getInstance(context).stop();
                    }
                }
            }

            // Stores the new state in the repository by id, then posts an empty
            // ReminderPlaceholder event so listeners on the bus reload.
            private void setAlarmEnabled(boolean enabled) {
                AlarmRepository.getInstance().setEnabled(enabled, clock.getId());
                HttpClientHolder.getBus().post(new ReminderPlaceholder());
            }
        });

        holder.toggleButton.setChecked(clock.isOnOff());

    }

    @Override
    public int getItemCount() {
        return alarmClocks.size();
    }

    /**
     * Caches the view lookups for one card so binding does not repeat findViewById.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView timeText;
        TextView repeatTitleText;
        TextView repeatText;
        ToggleButton toggleButton;
        ImageView deleteButton;

        public AlarmViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.ripple_view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            repeatTitleText = (TextView) view.findViewById(R.id.repeat_title);
            repeatText = (TextView) view.findViewById(R.id.tv_repeat);
            toggleButton = (ToggleButton) view.findViewById(R.id.toggle_btn);
            deleteButton = (ImageView) view.findViewById(R.id.alarm_list_delete_btn);
        }
    }
}
