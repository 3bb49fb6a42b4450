/*
 * Gives every day in a MaterialCalendarView the same selection drawable, loaded once in the
 * constructor from R.drawable.my_selector.
 */
package com.home.workout.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.home.workout.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class SelectedDayDecorator implements DayViewDecorator {
    private final Drawable selectorDrawable;

    public SelectedDayDecorator(Activity context) {
        selectorDrawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for each day applies the decorator to all dates.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
    }

}
