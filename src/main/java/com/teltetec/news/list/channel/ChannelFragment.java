/*
 * Runs the channel editor shown as a bottom sheet: two grids list the chosen channels and the
 * remaining ones, both loaded from NewsChannelDao for the media id given in the arguments. Tapping
 * an unselected channel moves it into the chosen grid. A chosen channel is moved out through the
 * callback handed to the selected adapter; outside edit mode, tapping it makes it current and
 * closes the sheet. Each move flies a bitmap copy of the cell across a full-window overlay, and
 * ItemAnimationListener and ItemRemoveRunnable finish the move when the flight ends. Dragging the
 * sheet down far or fast, the close button, or back outside edit mode all reach exitWithAnimation,
 * which sets the activity result if anything changed and slides the sheet away before finishing
 * the activity. Once that exit has started, onPause writes both lists back on a background thread.
 */
package com.teltetec.news.list.channel;

import com.alneria.util.CommonLogger;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.customview.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.utils.BackgroundExecutor;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.beltemex.widget.fontsize.FontSizeScale;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.channel.adapter.ChannelSelectedAdapter;
import com.teltetec.news.list.channel.adapter.ChannelUnselectedAdapter;
import com.teltetec.news.list.channel.widget.DragContentView;
import com.teltetec.news.list.channel.widget.DragGridView;
import com.teltetec.news.list.channel.widget.OtherGridView;
import com.teltetec.news.list.channel.widget.RtextView;
import com.teltetec.news.list.db.NewsChannelDao;
import com.teltetec.news.list.model.ChannelListUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * 频道类型
     */
    public static final String ARG_CHANNEL_TYPE = "channel_type";

    /**
     * 媒体id
     */
    public static final String ARG_MEDIA_ID = "channel_media_id";
    /**
     * Optional; when non-empty it replaces the title of each local channel loaded from the
     * database.
     */
    public static final String ARG_CITY_NAME = "channel_city_name";
    private static final int DEFAULT_COLUMN_COUNT = 2;

    /**
     * Length in milliseconds of both the exit slide and the parent fade, which run together.
     */
    private static final int ANIMATION_DURATION = 300;
    @Nullable
    private String channelType;
    @Nullable
    private String mediaId;
    @Nullable
    private String cityName;
    @Nullable
    private RelativeLayout titleLayout;
    @Nullable
    private DragGridView selectedGridView;
    @Nullable
    private OtherGridView unselectedGridView;
    /**
     * Filled by loadChannelData, then passed to the two adapters in initData.
     */
    ArrayList<ChannelNewsDataModel> unselectedChannels = new ArrayList<>();
    ArrayList<ChannelNewsDataModel> selectedChannels = new ArrayList<>();
    ChannelSelectedAdapter selectedAdapter;
    ChannelUnselectedAdapter unselectedAdapter;
    /**
     * Set by ItemAnimationListener when a moved item starts flying and cleared by
     * ItemRemoveRunnable; onItemClick ignores taps meanwhile.
     */
    boolean isAnimating = false;
    /**
     * Set by any move or channel pick here; with the adapter's own change flag it decides whether
     * exitWithAnimation sets a result.
     */
    boolean channelChanged = false;
    /**
     * Once set, exitWithAnimation does nothing more, onItemClick ignores taps, and onPause saves
     * the channels.
     */
    boolean isExiting = false;
    @Nullable
    private ViewDragHelper dragHelper;
    @Nullable
    private TextView myCategoryText;
    @Nullable
    private TextView myCategoryTipText;
    @Nullable
    private TextView moreCategoryText;
    @Nullable
    private RtextView editModeButton;
    @Nullable
    private View dividerLine;
    @Nullable
    private DragContentView rootView;
    /**
     * Created in onViewCreated before initData hands it to the selected adapter.
     */
    @Nullable
    private EditModeClickCallBack editModeCallBack;
    /**
     * In edit mode, taps on the selected grid via onItemClick are ignored, and the grid, adapter
     * and header views are switched to their edit state.
     */
    private boolean editMode = false;
    private ImageView closeButton;

    /**
     * Adds view to group with left and top margins taken from margin[0] and margin[1], so on the
     * full-window overlay it sits at those window coordinates. Returns null and adds nothing when
     * an argument is null or margin does not have exactly two entries.
     */
    private View addViewWithMargins(@Nullable ViewGroup group, @Nullable View view, @Nullable int[] margin) {
        if (group == null || view == null || margin == null || margin.length != 2) {
            return null;
        }
        int marginLeft = margin[0];
        int marginTop = margin[1];
        group.addView(view);
        // LinearLayout params match the LinearLayout overlay that addOverlayLayout creates; they
        // replace whatever params addView assigned.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Copies how the view is drawn right now into a new bitmap shown by a new ImageView, so a
     * look-alike of a cell can fly while the real item changes; returns null for a null view.
     */
    private ImageView createViewSnapshot(@Nullable View view) {
        if (view != null) {
            // Dropping any old cache first makes the copy reflect the view's current drawing.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            ImageView snapshotView = new ImageView(getContext());
            snapshotView.setImageBitmap(bitmap);
            return snapshotView;
        } else {
            return null;
        }
    }

    /**
     * 列表数据集合有数据，并且有分城市名称
     * 设置标题
     *
     * @param list
     */
    private void applyCityNameToLocalChannels(@Nullable List<ChannelNewsDataModel> list) {
        // Models are changed in place. For example, with cityName "X", each non-null model whose
        // isLocalChannel() is true gets title "X"; the others keep theirs.
        if (TextUtils.isEmpty(cityName) || list == null || list.isEmpty()) {
            return;
        }
        for (ChannelNewsDataModel model : list) {
            if (model == null || !model.isLocalChannel()) {
                continue;
            }
            model.title = cityName;
        }
    }

    /**
     * Finds the child views, sets column counts and colours, starts the slide-in and installs
     * drag-to-dismiss. rootView must already be assigned, as onViewCreated does before calling
     * this.
     */
    private void initViews(@Nullable View contentView) {
        if (contentView == null) {
            return;
        }

        titleLayout = contentView.findViewById(R.id.rl_title_layout);
        selectedGridView = contentView.findViewById(R.id.channel_selected_gv);
        unselectedGridView = contentView.findViewById(R.id.channel_unselected_gv);
        int column = DEFAULT_COLUMN_COUNT;
        int currentFontLevel = FontSizeManager.getInstance().getFontLevel();
        // Font levels above BIG use 3 columns and any other level uses 4; at exactly BIG the
        // comparison is false, so 4 are used.
        if (currentFontLevel > FontSizeScale.BIG.getFontLevel()) {
            column = 3;
        } else {
            column = 4;
        }
        selectedGridView.setNumColumns(column);
        unselectedGridView.setNumColumns(column);
        myCategoryText = contentView.findViewById(R.id.my_category_text);
        myCategoryTipText = contentView.findViewById(R.id.my_category_tip_text);
        moreCategoryText = contentView.findViewById(R.id.more_category_text);
        editModeButton = contentView.findViewById(R.id.edit_mode_tv);
        closeButton = contentView.findViewById(R.id.close_windows_btn);
        dividerLine = contentView.findViewById(R.id.line);
        myCategoryTipText.setTextColor(ResourceUtils.getColor(R.color.news2345_999999));
        myCategoryText.setTextColor(ResourceUtils.getColor(R.color.news2345_C010));
        moreCategoryText.setTextColor(ResourceUtils.getColor(R.color.news2345_C010));
        dividerLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B050));
        // The whole sheet slides in from the bottom when the view is first set up.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.news2345_channel_translate_in_from_bottom);
        rootView.startAnimation(animation);
        // Lets the sheet be dragged down. The callback sums the downward drag and, on release,
        // either exits or snaps back.
        dragHelper = ViewDragHelper.create(rootView, new ViewDragHelper.Callback() {

            // Position of the sheet when the drag began; a release that does not exit settles back
            // here.
            private int capturedLeft;
            private int capturedTop;

            // Sum of dy while the sheet is below its start; reset after each release.
            private int totalDragOffset;

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Exits when dragged more than a quarter of the screen height (>>> 2 divides by 4,
                // so a 2000 px screen gives 500 px) or when the downward release speed is at least
                // 7000 px/s.
                if (totalDragOffset > (PopNewsScreenUtil.getScreenHeight() >>> 2) || yvel >= 7000) {
                    // The drag distance becomes the starting translation of the exit slide.
                    exitWithAnimation(totalDragOffset);
                } else {
                    // Not far or fast enough: animate the sheet back to where the drag began and
                    // redraw.
                    dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                    rootView.invalidate();
                }
                // Cleared so the next drag starts counting from zero.
                totalDragOffset = 0;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);
                capturedLeft = capturedChild.getLeft();
                capturedTop = capturedChild.getTop();
            }

            // Upward positions clamp to 0, so the sheet never rises above its start. Only moves
            // that leave top above 0 add their dy; for example, drags of +30 then -10 sum to 20.
            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                if (top > 0) {
                    totalDragOffset = totalDragOffset + dy;
                    return top;
                } else {
                    return 0;
                }
            }

            // Any child may be captured, so a drag anywhere on the sheet moves it.
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return true;
            }
        });
        rootView.setViewDragHelper(dragHelper);
        updateEditModeViews();
    }

    /**
     * Used when there was no drag, so the exit slide starts from offset 0.
     */
    private void closeChannel() {
        exitWithAnimation(0);
    }

    /**
     * Puts the snapshot on a new full-window overlay and plays a 250 ms translation from
     * sourceLocation to targetLocation. ItemAnimationListener then removes the snapshot and
     * reveals the real item. Returns before animating if the snapshot was not added or a location
     * has fewer than two entries.
     */
    private void animateItemToTarget(View icon, int[] sourceLocation, int[] targetLocation, @Nullable ChannelNewsDataModel model, GridView originGridView) {
        int[] layerLocation = new int[2];
        if (icon != null) {
            // The snapshot's own window position becomes its margins on the overlay.
            icon.getLocationInWindow(layerLocation);
        }
        ViewGroup group = addOverlayLayout();
        View iconItemView = addViewWithMargins(group, icon, layerLocation);
        if (iconItemView == null || sourceLocation == null || sourceLocation.length <= 1 || targetLocation == null || targetLocation.length <= 1) {
            return;
        }
        // TranslateAnimation takes fromX, toX, fromY, toY, so the x and y values of the two points
        // are interleaved here.
        TranslateAnimation animation = new TranslateAnimation(sourceLocation[0], targetLocation[0], sourceLocation[1], targetLocation[1]);
        animation.setDuration(250);
        AnimationSet set = new AnimationSet(true);
        // The snapshot is not held at the target after the animation ends.
        set.setFillAfter(false);
        set.addAnimation(animation);
        iconItemView.startAnimation(set);
        set.setAnimationListener(new ItemAnimationListener(this, group, iconItemView, originGridView));
    }

    /**
     * Returns the first selected channel whose type equals channelType, else the first selected
     * channel, or null when none are selected. For example, types [a, b, c] with channelType b
     * give b; with channelType z they give a.
     */
    private ChannelNewsDataModel findDefaultChannel() {
        if (selectedChannels == null || selectedChannels.isEmpty()) {
            return null;
        }
        for (ChannelNewsDataModel model : selectedChannels) {
            if (TextUtils.equals(model.type, channelType)) {
                return model;
            }
        }
        return selectedChannels.get(0);
    }

    /**
     * Adds a new empty, full-size LinearLayout to the activity's decor view on each call, so
     * snapshots are drawn above the fragment's content. The fragment must be attached, since
     * getActivity() is used directly.
     */
    @NonNull
    private ViewGroup addOverlayLayout() {
        ViewGroup group = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout viewGroup = new LinearLayout(getContext());
        viewGroup.setLayoutParams(lp);
        group.addView(viewGroup);
        return viewGroup;
    }

    /**
     * Starts leaving at most once: the first call with an adapter and an attached activity sets
     * isExiting, sets the result if needed and plays the exit. Other calls do nothing.
     */
    private void exitWithAnimation(int totalDragOffset) {
        if (selectedAdapter == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !isExiting) {
            isExiting = true;
            // Either the adapter or this fragment may have recorded a change; when neither did, no
            // result is set.
            if (selectedAdapter.isChannelChanged() || channelChanged) {
                // Per-media flag recording that channels for this media id have been edited.
                String editedKey = "key_news_channel_is_edited_" + mediaId;
                PopNewsCacheUtil.putBoolean(editedKey, true);
                Intent intent = new Intent();
                // The serialized selected list and the current channel are returned in the result
                // under these keys.
                intent.putExtra("channel_editor_result_channels", ChannelListUtil.serialize(selectedAdapter.channelList));
                intent.putExtra("channel_editor_result_current_channel", selectedAdapter.getCurrentChannel());
                activity.setResult(Activity.RESULT_OK, intent);
            }
            playExitAnimation(totalDragOffset);
        }
    }

    /**
     * Reads selected (true) and unselected (false) channels for mediaId, applies the city name,
     * and appends them to the lists. It appends rather than replaces, so it runs once, from
     * initData.
     */
    private void loadChannelData() {
        List<ChannelNewsDataModel> list = NewsChannelDao.getInstance().queryChannels(true, mediaId);
        if (list != null && !list.isEmpty()) {
            applyCityNameToLocalChannels(list);
            selectedChannels.addAll(list);
        }
        list = NewsChannelDao.getInstance().queryChannels(false, mediaId);
        if (list != null && !list.isEmpty()) {
            applyCityNameToLocalChannels(list);
            unselectedChannels.addAll(list);
        }
    }

    /**
     * Needs initViews first, since both grids are used here. The selected grid gets taps and long
     * presses; the unselected grid gets taps only.
     */
    private void initData() {
        loadChannelData();
        selectedAdapter = new ChannelSelectedAdapter(getContext(), selectedChannels);
        selectedGridView.setAdapter(selectedAdapter);
        selectedGridView.setOnItemClickListener(this);
        // A long press outside edit mode enters edit mode; returning true consumes the long press.
        selectedGridView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!editMode) {
                editMode = true;
                updateEditModeViews();
                if (selectedAdapter != null) {
                    selectedGridView.setEditMode(editMode);
                    selectedAdapter.setEditMode(editMode);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
            return true;
        });
        selectedAdapter.setEditModeClickCallBack(editModeCallBack);
        // Set after the adapter holds its list, because findDefaultChannel reads selectedChannels.
        selectedAdapter.setCurrentChannel(findDefaultChannel());
        unselectedAdapter = new ChannelUnselectedAdapter(getContext(), unselectedChannels);
        unselectedGridView.setAdapter(unselectedAdapter);
        unselectedGridView.setOnItemClickListener(this);
    }

    /**
     * Replaces the stored channels for mediaId on a background thread: it deletes them, then saves
     * the selected list followed by the unselected one. Exceptions are logged and not rethrown.
     */
    private void saveChannelData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NewsChannelDao.getInstance().deleteChannels(mediaId);
                    if (selectedAdapter != null) {
                        NewsChannelDao.getInstance().saveChannels(selectedAdapter.getChannelList(), mediaId);
                    }
                    if (unselectedAdapter != null) {
                        NewsChannelDao.getInstance().saveChannels(unselectedAdapter.getChannelList(), mediaId);
                    }
                } catch (Exception e) {
                    CommonLogger.logError("新闻频道编辑数据库保存错误");
                }
            }
        });
    }

    /**
     * Clears the backgrounds, then slides rootView from totalDragOffset down to the screen height
     * while its parent fades from 1 to 0, both over ANIMATION_DURATION. The activity finishes when
     * the slide ends. rootView must be set.
     */
    public void playExitAnimation(int totalDragOffset) {
        View parent = (View) rootView.getParent();
        if (parent != null) {
            parent.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
        }
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(ResourceUtils.getColor(android.R.color.transparent));
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, totalDragOffset, PopNewsScreenUtil.getScreenHeight());
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Activity activity = getActivity();
                // The ChannelActivity status-bar backdrop turns transparent as the slide starts,
                // unless the activity is already finishing.
                if (activity instanceof ChannelActivity && !activity.isFinishing()) {
                    ((ChannelActivity) activity).getImmersionBarView().setBackgroundColor(
                            activity.getResources().getColor(R.color.news2345_transparent));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity may be gone by the end of the slide, hence the null check.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator ele = ObjectAnimator.ofFloat(parent, View.ALPHA, 1.f, 0.f);
        ele.setDuration(ANIMATION_DURATION);
        AnimatorSet set = new AnimatorSet();
        // Both animators start together in the set.
        set.play(animator).with(ele);
        set.start();
    }

    /**
     * Moves the tapped item to the other grid; viewId names the grid it came from. It snapshots
     * the cell and records its window position. It adds the model to the target adapter with the
     * target's last item hidden. After 50 ms it measures the target's last visible child, flies
     * the snapshot there and removes the item from the source adapter.
     */
    public void handleGridItemClick(@Nullable View view, int position, int viewId) {
        if (view == null) {
            return;
        }

        if (viewId == R.id.channel_selected_gv) {
            channelChanged = true;
            if (position == 0) {
                //第一个频道不允许移除
                return;
            }
            ImageView snapshot = createViewSnapshot(view);
            if (snapshot == null) {
                return;
            }
            //创建相同大小，相同视图的快照Bitmap
            int[] sourceLocation = new int[2];
            // For the selected grid, the flight starts at the cell's subscribe_layout child.
            LinearLayout difLayout = view.findViewById(R.id.subscribe_layout);
            difLayout.getLocationInWindow(sourceLocation);
            ChannelNewsDataModel model = selectedAdapter.getItem(position);
            if (model != null) {
                // Moving out sets defaultChannel to 0; moving in, below, sets it to 1.
                model.defaultChannel = 0;
                // The new last item stays hidden so the real cell shows only when
                // ItemRemoveRunnable runs after the snapshot lands.
                unselectedAdapter.setLastItemVisible(false);
                unselectedAdapter.addItem(model);
                // The 50 ms delay lets the target grid lay out the added item before its last
                // visible child is measured.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] targetLocation = new int[2];
                            unselectedGridView.getChildAt(unselectedGridView.getLastVisiblePosition()).getLocationInWindow(targetLocation);
                            animateItemToTarget(snapshot, sourceLocation, targetLocation, model, selectedGridView);
                            selectedAdapter.removeItem(position);
                        } catch (Exception e) {
                            CommonLogger.logError("新闻频道移动动画错误");
                            selectedAdapter.removeItem(position);
                            selectedAdapter.notifyDataSetChanged();
                            unselectedAdapter.setLastItemVisible(true);
                            unselectedAdapter.notifyDataSetChanged();
                        }
                    }
                };
                handler.postDelayed(runnable, 50);
            }
        } else if (viewId == R.id.channel_unselected_gv) {
            channelChanged = true;
            ImageView snapshot = createViewSnapshot(view);
            if (snapshot == null) {
                return;
            }
            //创建相同大小，相同视图的快照Bitmap
            TextView difTextview = view.findViewById(R.id.text_item);
            int[] sourceLocation = new int[2];
            // For the unselected grid, the flight starts at the cell's text_item child.
            difTextview.getLocationInWindow(sourceLocation);
            ChannelNewsDataModel model = unselectedAdapter.getItem(position);
            if (model != null) {
                model.defaultChannel = 1;
                // Same steps as the branch above, with the roles of the two adapters swapped.
                selectedAdapter.setLastItemVisible(false);
                selectedAdapter.addItem(model);
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] targetLocation = new int[2];
                            selectedGridView.getChildAt(selectedGridView.getLastVisiblePosition()).getLocationInWindow(targetLocation);
                            animateItemToTarget(snapshot, sourceLocation, targetLocation, model, unselectedGridView);
                            unselectedAdapter.removeItem(position);
                        } catch (Exception e) {
                            CommonLogger.logError("新闻频道移动动画错误");
                            unselectedAdapter.removeItem(position);
                            unselectedAdapter.notifyDataSetChanged();
                            selectedAdapter.setLastItemVisible(true);
                            selectedAdapter.notifyDataSetChanged();
                        }
                    }
                };
                handler.postDelayed(runnable, 50);
            }
        }
    }

    /**
     * Back first leaves edit mode; only a back press outside edit mode closes the sheet.
     */
    public void handleBackPressed() {
        if (editMode) {
            editMode = false;
            updateEditModeViews();
            if (selectedAdapter != null) {
                selectedGridView.setEditMode(editMode);
                selectedAdapter.setEditMode(editMode);
                selectedAdapter.notifyDataSetChanged();
            }
        } else {
            closeChannel();
        }
    }

    /**
     * Syncs the root view, edit button and tip text with editMode: a filled button and the reorder
     * tip in edit mode, an outlined button and the tap tip otherwise. Callers update the grid and
     * adapter themselves.
     */
    public void updateEditModeViews() {
        int colorPrimary = CommonUtil.getApplication().getResources().getColor(R.color.news2345_ff3333);
        rootView.setEditing(editMode);
        if (editMode) {
            editModeButton.setText(ResourceUtils.getString(R.string.news2345_channel_edit_finish));
            editModeButton.setTextColor(ResourceUtils.getColor(R.color.news2345_B010));
            editModeButton.setSolidColor(colorPrimary);
            editModeButton.setStrokeColor(colorPrimary);
            myCategoryTipText.setText(R.string.news2345_channel_long_click_order);
        } else {
            editModeButton.setText(ResourceUtils.getString(R.string.news2345_channel_subtitle_my_edit));
            editModeButton.setTextColor(colorPrimary);
            editModeButton.setStrokeColor(colorPrimary);
            editModeButton.setSolidColor(ResourceUtils.getColor(R.color.news2345_transparent));
            myCategoryTipText.setText(R.string.news2345_channel_click_enter);
        }
    }

    /**
     * Reads the three arguments; any that are missing stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            channelType = bundle.getString(ARG_CHANNEL_TYPE);
            mediaId = bundle.getString(ARG_MEDIA_ID);
            cityName = bundle.getString(ARG_CITY_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to its container.
        return inflater.inflate(R.layout.news2345_channel_fragment, container, false);
    }

    /**
     * Ignores taps while an item is flying or the sheet is leaving. On the selected grid, nothing
     * happens in edit mode; otherwise the tapped channel becomes current and the sheet closes.
     * Taps on the unselected grid move the item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
        if (parent == null || isAnimating || isExiting) {
            return;
        }
        if (editMode && parent.getId() == R.id.channel_selected_gv) {
            return;
        } else if (!editMode && parent.getId() == R.id.channel_selected_gv) {
            channelChanged = true;
            selectedAdapter.selectChannel(position);
            closeChannel();
            return;
        }
        handleGridItemClick(view, position, parent.getId());
    }

    @Override
    public void onPause() {
        // Saves only once an exit has started; other pauses write nothing.
        super.onPause();
        if (!isExiting) {
            return;
        }
        saveChannelData();
    }

    /**
     * Order matters: rootView and editModeCallBack must exist before initViews and initData use
     * them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view.findViewById(R.id.root_view);
        // Adapter taps go straight to handleGridItemClick without the isAnimating, isExiting and
        // editMode checks in onItemClick. A long press enters edit mode, like the grid's own
        // listener.
        editModeCallBack = new EditModeClickCallBack() {
            @Override
            public void handlerClickEvent(View view, int position, int viewId) {
                handleGridItemClick(view, position, viewId);
            }

            @Override
            public void handlerLongClick(View view, int position) {
                if (!editMode) {
                    editMode = true;
                    updateEditModeViews();
                    if (selectedAdapter != null) {
                        selectedGridView.setEditMode(editMode);
                        selectedAdapter.setEditMode(editMode);
                        selectedAdapter.notifyDataSetChanged();
                    }
                }

            }
        };
        initViews(view);
        initData();
        updateEditModeViews();
        // The edit button toggles edit mode, then brings the header, grid and adapter in line with
        // it.
        editModeButton.findViewById(R.id.edit_mode_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    editMode = false;
                } else {
                    editMode = true;
                }
                updateEditModeViews();
                if (selectedAdapter != null) {
                    selectedGridView.setEditMode(editMode);
                    selectedAdapter.setEditMode(editMode);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        // The close button leaves the same way as back outside edit mode.
        closeButton.setOnClickListener(v1 -> {
            Activity activity = getActivity();
            if (activity != null) {
                closeChannel();
            }
        });
    }
}
