/*
 * Checks that DataBindingFragment.inflateBinding returns the binding registered for the inflated
 * root, and that the footer's views follow its view model's LiveData. FooterFragment inflates the
 * layout, makes itself the lifecycle owner and attaches its own view model. The test adds the
 * fragment, sets title and visibility values, idles the main looper and reads the root's children.
 */
package com.beltemex.absservice.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.beltemex.R;
import com.beltemex.databinding.DailyNewsFootBinding;
import com.beltemex.main.daily.binding.FooterAnimationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingFragmentTest {

    public static class FooterFragment extends DataBindingFragment {
        /**
         * Assigned in onCreateView, so it stays null until the fragment's view has been created.
         */
        DailyNewsFootBinding binding;
        final FooterAnimationViewModel viewModel = new FooterAnimationViewModel();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            binding = inflateBinding(inflater, R.layout.home_daily_news_fresh_item, container);
            // Without a lifecycle owner the binding does not observe LiveData, and the setValue
            // calls in the test would never reach the views.
            binding.setLifecycleOwner(this);
            binding.setViewModel(viewModel);
            return binding.getRoot();
        }
    }

    /** A data-bound layout inflates to its binding and shows its view model's live data. */
    @Test
    public void boundFooterFollowsItsViewModel() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FooterFragment fragment = new FooterFragment();
        // commitNow runs the transaction at once, so onCreateView has run and binding is set
        // before the next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Compares by reference: the binding found from the root view must be the same object the
        // fragment kept.
        assertTrue(DataBindingUtil.getBinding(fragment.binding.getRoot()) == fragment.binding);

        fragment.viewModel.getTitleLiveData().setValue("release");
        fragment.viewModel.getVisibleLiveData().setValue(true);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) fragment.binding.getRoot();
        // Relies on the layout's child order, with the icon at index 0 and the title at index 1.
        ImageView icon = (ImageView) root.getChildAt(0);
        TextView title = (TextView) root.getChildAt(1);
        assertEquals("release", title.getText().toString());
        assertEquals(View.VISIBLE, icon.getVisibility());

        // A false value must give GONE, not INVISIBLE.
        fragment.viewModel.getVisibleLiveData().setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, icon.getVisibility());
    }
}
