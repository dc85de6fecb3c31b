package com.belrora.manele.manele;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrora.manele.manele.model.SongObject;
import com.belrora.manele.manele.ui.DashboardActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the dashboard as the app starts it, clicks on its views, what a list or
 * grid holds, a grid cell, the first row's heart, and waiting for work that the io thread hands
 * back to the main thread.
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

    static List<String> ids(List<SongObject> songs) {
        List<String> ids = new ArrayList<>();
        for (SongObject song : songs) {
            ids.add(song.getVideoId());
        }
        return ids;
    }

    static View cell(Activity activity, int position) {
        return activity.<GridView>findViewById(R.id.categories_grid_view).getChildAt(position);
    }

    static View heart(Activity activity) {
        return activity.<ListView>findViewById(R.id.list_view).getChildAt(0).findViewById(R.id.favourite_button);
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
