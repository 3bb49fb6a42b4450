/*
 * Holds one reminder alarm and carries it between Android components as a Parcelable. Fields are
 * plain values set through the constructors and setters. The id stays 0 until
 * AlarmRepository.addAlarm copies in the new row id. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, since a Parcel carries no field names.
 */
package com.home.workout.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reminder alarm. weeks lists the weekdays it repeats on ("1,2,3", sun==1); null means a
 * one-shot alarm. repeat is the text shown for those days.
 */
public class AlarmClock implements Parcelable {
    private int id;
    private int hour;
    private int minute;
    private String repeat;
    private String weeks;
    private boolean ring;
    private boolean vibrate;
    private boolean onOff;

    public AlarmClock() {
    }

    public AlarmClock(int id, int hour, int minute, String repeat, String weeks, boolean ring,
                      boolean vibrate, boolean onOff) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.weeks = weeks;
        this.ring = ring;
        this.vibrate = vibrate;
        this.onOff = onOff;
    }

    /**
     * Reads in the order writeToParcel writes: three ints, then two strings that may be null, then
     * three bytes where any non-zero value means true.
     */
    protected AlarmClock(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readString(), in.readString(),
                in.readByte() != 0, in.readByte() != 0, in.readByte() != 0);
    }

    /**
     * Android uses this to rebuild AlarmClock objects and arrays from a Parcel.
     */
    public static final Creator<AlarmClock> CREATOR = new Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel in) {
            return new AlarmClock(in);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            return new AlarmClock[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(repeat);
        dest.writeString(weeks);
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (ring ? 1 : 0));
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (onOff ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }
}
