/*
 * Robolectric tests of picking users to mention. AtFriendActivity lists followed users and
 * FindFriendActivity searches. Both read and write the static AtFriendActivity.selectedUsers map
 * of id to name, which is how a pick made during search shows up back in the list. Finishing the
 * picker returns result 102 with parallel userIds and nameList extras. The helpers read rows from
 * the RecyclerView's attached child views, so they only see rows that are laid out.
 */
package com.pelnetro.miaohi.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetro.miaohi.R;
import com.pelnetro.miaohi.TestApi;
import com.pelnetro.miaohi.activity.AtFriendActivity;
import com.pelnetro.miaohi.activity.FindFriendActivity;
import com.pelnetro.miaohi.widget.pulltorefreshview.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AtFriendTest {

    @Test
    public void picksFollowedAndSearchedUsersAndReturnsThem() {
        TestApi.useServer();
        // A stale entry is planted before launch; the isEmpty check after setup shows that
        // starting the activity clears the map.
        AtFriendActivity.selectedUsers.put("old", "旧的");
        ActivityController<AtFriendActivity> controller = Robolectric.buildActivity(AtFriendActivity.class).setup();
        AtFriendActivity at = controller.get();
        assertTrue(AtFriendActivity.selectedUsers.isEmpty());
        RecyclerView follows = list(at);
        TestApi.waitFor(() -> names(follows).equals(Arrays.asList("小明", "小红")));

        row(follows, "小明").performClick();
        row(follows, "小红").performClick();
        // The second tap on 小红 unchecks it, so only u1 remains selected.
        row(follows, "小红").performClick();
        assertEquals(Collections.singletonMap("u1", "小明"), AtFriendActivity.selectedUsers);
        assertTrue(picked(follows, "小明"));
        assertFalse(picked(follows, "小红"));

        // The right title-bar area opens the search screen; its intent is then used to build that
        // activity.
        bar(at, 2).performClick();
        Intent next = shadowOf(at).getNextStartedActivity();
        assertEquals(FindFriendActivity.class.getName(), next.getComponent().getClassName());
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class, next).setup().get();
        ((EditText) find.findViewById(R.id.et_keyword)).setText("小");
        find.findViewById(R.id.tv_search).performClick();
        RecyclerView found = list(find);
        TestApi.waitFor(() -> names(found).equals(Arrays.asList("小明", "小红", "小明明")));
        // 小明 was picked on the other screen, and the search list shows it checked from the shared
        // map.
        assertTrue(picked(found, "小明"));
        row(found, "小红").performClick();
        // Picking a search result closes the search screen at once.
        assertTrue(find.isFinishing());

        // Pausing and resuming the picker makes it show the pick made during search, which the
        // wait below checks.
        controller.pause().resume();
        TestApi.waitFor(() -> picked(follows, "小红"));
        at.findViewById(R.id.tv_conform).performClick();
        assertResult(at, "u1", "小明", "u2", "小红");
    }

    @Test
    public void backKeyAndLeftButtonSubmitToo() {
        TestApi.useServer();
        AtFriendActivity at = Robolectric.buildActivity(AtFriendActivity.class).setup().get();
        // Back with nothing picked still finishes with result 102 and empty lists.
        at.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertResult(at);

        at = Robolectric.buildActivity(AtFriendActivity.class).setup().get();
        // The entry is added after setup because starting the activity empties the map.
        AtFriendActivity.selectedUsers.put("u2", "小红");
        bar(at, 0).performClick();
        assertResult(at, "u2", "小红");
    }

    @Test
    public void aNewSearchReplacesTheMatches() {
        TestApi.useServer();
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        EditText keyword = (EditText) find.findViewById(R.id.et_keyword);
        RecyclerView found = list(find);
        keyword.setText("小明");
        find.findViewById(R.id.tv_search).performClick();
        TestApi.waitFor(() -> names(found).equals(Arrays.asList("小明", "小明明")));
        keyword.setText("没有这个人");
        find.findViewById(R.id.tv_search).performClick();
        // A search with no match leaves zero rows, so new results replace the earlier ones rather
        // than being appended.
        TestApi.waitFor(() -> found.getAdapter().getItemCount() == 0);
        assertFalse(find.isFinishing());
    }

    /** Result 102 with ids and "@name " in matching order; expected is id, name pairs in any order. */
    private static void assertResult(Activity activity, String... expected) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(102, shadow.getResultCode());
        List<String> ids = shadow.getResultIntent().getStringArrayListExtra("userIds");
        List<String> names = shadow.getResultIntent().getStringArrayListExtra("nameList");
        assertEquals(expected.length / 2, ids.size());
        assertEquals(ids.size(), names.size());
        for (int i = 0; i < expected.length; i += 2) {
            // Each name is looked up at its id's index, so pairs may come in any order while ids
            // and names stay aligned. For ("u1", "小明") the name at indexOf("u1") must be "@小明 ".
            assertEquals("@" + expected[i + 1] + " ", names.get(ids.indexOf(expected[i])));
        }
    }

    /** The title bar's left (0) or right (2) area. */
    private static View bar(Activity activity, int index) {
        return ((ViewGroup) activity.findViewById(R.id.navigation)).getChildAt(index);
    }

    private static RecyclerView list(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fl_container);
        // The pull-to-refresh view is taken to be the container's first child.
        return ((PullToRefreshRecyclerView) container.getChildAt(0)).getRefreshableView();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        // A name not on screen gives index -1, and getChildAt then returns null.
        return list.getChildAt(names(list).indexOf(name));
    }

    private static boolean picked(RecyclerView list, String name) {
        return ((CheckBox) row(list, name).findViewById(R.id.cb_picked)).isChecked();
    }
}
