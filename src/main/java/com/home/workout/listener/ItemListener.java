/*
 * Callback for a click or long-click on the item at a given position.
 */
package com.home.workout.listener;

import android.view.View;

public interface ItemListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
