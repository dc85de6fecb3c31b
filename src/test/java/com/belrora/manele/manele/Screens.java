package com.belrora.manele.manele;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.belrora.manele.manele.ui.DashboardActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the dashboard as the app starts it, clicks on its views, what a list or
 * grid holds, and waiting for work that the io thread hands back to the main thread.
 */
final class Screens {

    static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> items(Activity activity, int id) {
        ListAdapter adapter = activity.<AbsListView>findViewById(id).getAdapter();
        List<T> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((T) adapter.getItem(i));
        }
        return items;
    }

    /**
     * Runs the main looper until the condition holds; fails after about five seconds.
     */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
