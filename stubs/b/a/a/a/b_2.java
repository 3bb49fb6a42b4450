/*
 * Stand-in for the reminder list's item animator library (not served): the support library's
 * DefaultItemAnimator, with its add, remove, move and change animations run through the
 * Interpolator given (HWReminderActivity passes an OvershootInterpolator).
 */
package b.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class b_2 extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public b_2(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    // DefaultItemAnimator resets a view's interpolator when an animation is queued and starts
    // it later in runPendingAnimations, so the interpolator is set once it is queued.
    private void useInterpolator(RecyclerView.ViewHolder holder) {
        if (holder != null) {
            holder.itemView.animate().setInterpolator(interpolator);
        }
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean queued = super.animateAdd(holder);
        useInterpolator(holder);
        return queued;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean queued = super.animateRemove(holder);
        useInterpolator(holder);
        return queued;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean queued = super.animateMove(holder, fromX, fromY, toX, toY);
        useInterpolator(holder);
        return queued;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        boolean queued = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        useInterpolator(oldHolder);
        useInterpolator(newHolder);
        return queued;
    }
}
