/*
 * Lays out one year's days as day-of-month labels, using the year's length to decide how long
 * February is. Static helpers turn an offset from the current week's Sunday into an integer
 * yyyyMMdd key.
 */
package com.home.workout.util;

import com.home.workout.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class YearCalendar {
    private final String tag = YearCalendar.class.getSimpleName();

    private Calendar calendar = Calendar.getInstance();

    /**
     * Each instance gets its own copy, so the leap-year change to February affects only that
     * instance; getMonthDays returns this same array.
     */
    private int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private int daysInYear = 365;

    private int year = 0;

    public YearCalendar(int year) {
        Logger.debug(tag, "------>year:"+year);

        this.year = year;

        // Dec 31's day-of-year is 366 in a leap year and 365 otherwise.
        calendar.set(year, Calendar.DECEMBER, 31);

        daysInYear = calendar.get(Calendar.DAY_OF_YEAR);

        // 365不是闰年；366是闰年
        if(daysInYear == 366)
            monthDays[1] = 29; // 二月29天

    }

    public String[]  getDayNumbers(){
        // daysInYear equals the sum of monthDays after the leap adjustment, so position stops
        // exactly at the array length. That gives 365 or 366 labels running 1 to 31, then 1 to 28
        // or 29, and so on.
        String[] daysString = new String[daysInYear];
        int position = 0;

        for(int i = 0; i < monthDays.length; i++) {
            int days = monthDays[i];

            for(int day = 1; day < (days+1); day++) {

                daysString[position++] = String.valueOf(day);
            }
        }

        return daysString;
    }

    public int[] getMonthDays(){
        return monthDays;
    }

    public int getDaysInYear(){
        return daysInYear;
    }

    /** 获取今天到本周开始日（周日）的天数偏移 */
    private static int getWeekStartOffset() {
        Calendar calendar = Calendar.getInstance();
        int offsetday = calendar.get(Calendar.DAY_OF_WEEK); // Get the current day of week（1 to 7)
        // Sunday gives 0, and any other day gives 1 minus its weekday number; for example,
        // Wednesday (4) gives -3, which lands on the previous Sunday.
        if (offsetday == Calendar.SUNDAY) {
            offsetday = 0;
        } else {
            offsetday = 1 - offsetday;
        }

        return offsetday;
    }

    /** 获取本周开始日之后第position天的date key（yyyyMMdd） */
    public static int getDateKey(int position) {
        int offsetday = getWeekStartOffset();
        GregorianCalendar calday = new GregorianCalendar();
        // For example, on a Wednesday, position 0 gives the past Sunday and position 6 gives
        // Saturday; positions above 6 run into later weeks.
        calday.add(Calendar.DATE, offsetday + position);

        Date date = calday.getTime();
        SimpleDateFormat matter = new SimpleDateFormat("yyyyMMdd");
        // The eight-digit result fits in an int, and comparing keys numerically keeps calendar
        // order.
        return Integer.valueOf(matter.format(date));
    }

}
