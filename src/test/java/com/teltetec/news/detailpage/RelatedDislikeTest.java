/*
 * Checks that unliking a related news item on a native article removes it and reports the reason.
 * The test opens n1002 and polls until the related list holds n1001. It lays the list out so that
 * row has a view holder, then taps its unlike button, a first-level reason and that reason's first
 * sub-reason. Last, it polls the report server for a batch sent after the tap that names the
 * reason. indexOf, reported, layout and idle are the lookups and waits the test leans on.
 */
package com.teltetec.news.detailpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltemex.R;
import com.google.gson.JsonObject;
import com.teltetec.news.detailpage.ui.NativeDetailFragment;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.detailpage.ui.UnlikeDialog;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.model.INewsItemModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;
import server.ReportRoutes;

/**
 * On a native article, the unlike button of a related news opens the bottom dialog of its
 * reasons; a second-level reason drops the news from the list and is reported to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedDislikeTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void dislikedRelatedNewsLeavesTheListWithItsReason() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra(NewsDetailActivity.newsIdKey, "n1002");
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // Polled for up to 100 rounds of idle, about 3 seconds of sleep, until the container is
        // attached.
        Fragment container = null;
        for (int i = 0; i < 100 && container == null; i++) {
            idle();
            container = activity.getSupportFragmentManager().findFragmentById(R.id.news2345_container);
        }
        // One more idle lets the container add its detail fragment.
        idle();
        Fragment page = container.getChildFragmentManager().findFragmentById(R.id.news2345_detail_container);
        assertTrue(page instanceof NativeDetailFragment);
        RecyclerView related = page.getView().findViewById(R.id.recycler_detail);
        NewsListAdapter adapter = (NewsListAdapter) related.getAdapter();
        // The related news arrive later than the page, so the loop waits until n1001 is among
        // them.
        for (int i = 0; i < 100 && indexOf(adapter.getDataList(), "n1001") < 0; i++) {
            idle();
        }
        int index = indexOf(adapter.getDataList(), "n1001");
        assertTrue(index >= 0);
        // An exact height of 8000 pixels gives the related rows room to be laid out, so the view
        // holder asked for below exists.
        related.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        related.layout(0, 0, 1080, 8000);
        // The data index goes through toAdapterPosition before the lookup, because view holders
        // are found by adapter position.
        RecyclerView.ViewHolder row = related.findViewHolderForAdapterPosition(adapter.toAdapterPosition(index));
        assertNotNull(row);
        View unlike = row.itemView.findViewById(R.id.rel_news_unlike);
        assertNotNull(unlike);
        assertEquals(View.VISIBLE, unlike.getVisibility());
        // Batches already on the server are counted so that reported() only looks at those sent
        // after the tap; with 3 earlier batches, for example, it starts scanning at index 3.
        int before = ReportRoutes.batches().size();

        unlike.performClick();
        // The dialog is taken as the latest one shown, so the click must open it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnlikeDialog);
        assertTrue(dialog.isShowing());
        RecyclerView reasons = dialog.findViewById(R.id.recycler_item);
        // Without a measure and a layout, the reason list has no view holders to click.
        layout(reasons);
        // "内容质量差" has reasons of its own: they show in place of the first list
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_content).getVisibility());
        RecyclerView second = dialog.findViewById(R.id.recycler_content);
        layout(second);
        // The test expects this first sub-reason to be the one whose text, 标题党, is looked for in
        // the reports below.
        second.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.news2345_dislike_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(indexOf(adapter.getDataList(), "n1001") < 0);
        // The report is polled with plain sleeps for up to 8 seconds of real time, with no looper
        // idling. It is asserted again after the loop because the loop may end on the deadline.
        long deadline = System.currentTimeMillis() + 8000;
        while (!reported(before, "标题党") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(reported(before, "标题党"));
    }

    /**
     * True when any batch from index from onward contains the reason anywhere in its JSON text.
     */
    private static boolean reported(int from, String reason) {
        List<JsonObject> batches = ReportRoutes.batches();
        for (int i = from; i < batches.size(); i++) {
            if (batches.get(i).toString().contains(reason)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Position of the first item with this news id in the data list, or -1 when none has it.
     */
    private static int indexOf(List<INewsItemModel> items, String newsId) {
        for (int i = 0; i < items.size(); i++) {
            if (newsId.equals(items.get(i).iGetNewsId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Width is exactly 1080 and height at most 1920, so the dialog's lists lay out their rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Sleeps 30 ms of real time so background work can post, then runs everything queued on the
     * main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
