/*
 * Shows a swipeable full-screen gallery of photos described by a JSON string and reports what the
 * user sees and does to a static IPhotoViewerCallback. start checks that the JSON holds a
 * non-empty imageList, packs it and the tags into intent extras, stores the callback, then
 * launches. initView2 builds the views, reads the extras and lets PhotoIntentParser call back into
 * showPhotoList, which fills the adapter, picks the first page and updates the counter and save
 * button. Page swipes repeat that update through the pager listener. A one-time guide overlay sits
 * on top, and the first back or tap only hides it.
 */
package com.beltemex.widget.photoviewer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alneria.util.ClickGuard;
import com.alneria.util.CommonLogger;
import com.alneria.util.ImmersionBarHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.permission.StoragePermissionManger;
import com.beltemex.utils.ActivityTransitionUtil;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.photoviewer.IPhotoViewerCallback;
import com.beltemex.widget.photoviewer.IPhotoViewerView;
import com.beltemex.widget.photoviewer.ImageSaveListener;
import com.beltemex.widget.photoviewer.adapter.PhotoAdapter;
import com.beltemex.widget.photoviewer.save.ImageSaver;
import com.beltemex.widget.photoviewer.bean.PhotoBean;
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean;
import com.beltemex.widget.photoviewer.parser.PhotoIntentParser;
import com.beltemex.widget.photoviewer.view.BounceBackViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoViewerActivity extends BaseActivity implements IPhotoViewerView, View.OnClickListener, BounceBackViewPager.OnBounceCallback {

    public static final String JSON_KEY = "photo_json";
    public static final String FROM_TYPE_KEY = "photo_from_type";
    public static final String DATABOX_KEY = "photo_databox";
    public static final String SDK_DATABOX_KEY = "photo_sdk_databox";
    public static final String SHOWED_GUIDE_KEY = "showed_photo_guide";
    public static final String CLICK_SOURCE = "click";
    public static final String BACK_SOURCE = "back";
    private static final String TAG = "PhotoViewer";

    private String fromType;
    private String databox;
    private String sdkDatabox;
    private BounceBackViewPager viewPager;
    private View guideView;
    private TextView pageText;
    private PhotoIntentParser presenter;
    private View backButton;
    private View saveButton;
    private int photoCount;
    private PhotoViewerBean photoViewerBean;
    private PhotoAdapter adapter;
    /**
     * Holds the page reported last; -1 until a page has been shown, and passed to the callback as
     * the previous page.
     */
    private int lastPosition = -1;
    /**
     * Static, so it is shared by every instance: start sets it before launching and onDestroy
     * clears it, and a later start replaces the one an open viewer reports to.
     */
    public static IPhotoViewerCallback callback;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getStringExtra(FROM_TYPE_KEY);
            databox = intent.getStringExtra(DATABOX_KEY);
            sdkDatabox = intent.getStringExtra(SDK_DATABOX_KEY);
        }
    }

    public static void setCallback(IPhotoViewerCallback callback) {
        PhotoViewerActivity.callback = callback;
    }

    /**
     * The parameter shadows the field, so the callback receives the exit source (click, back or
     * button), not the tag the viewer was opened with.
     */
    private void exitViewer(String fromType) {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            hideGuide();
        } else {
            if (callback != null) {
                callback.onExitPhotoViewer(fromType);
            }
            finish();
        }
    }

    private PhotoBean currentPhoto;

    /**
     * An out-of-range position or missing list leaves currentPhoto unchanged rather than clearing
     * it.
     */
    private void updateCurrentPhoto(int position) {
        if (photoViewerBean != null && photoViewerBean.photoList != null) {
            int listSize = photoViewerBean.photoList.size();
            if (listSize > 0 && position >= 0 && position < listSize) {
                currentPhoto = photoViewerBean.photoList.get(position);
            }
        }
    }

    private View immersionBarStub;

    private void initView() {
        viewPager = (BounceBackViewPager) findViewById(R.id.vp_photo);
        backButton = findViewById(R.id.iv_photo_back);
        guideView = findViewById(R.id.fl_photo_guide);
        pageText = (TextView) findViewById(R.id.tv_photo_page);
        saveButton = findViewById(R.id.tv_photo_save);
    }

    private void setupImmersionBar() {
        immersionBarStub = findViewById(R.id.immersion_bar_photo_stub);
        ImmersionBarHelper.setStatusBarView(immersionBarStub);
    }

    private void setupListeners() {
        guideView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // updateSaveState reads currentPhoto, so it must follow updateCurrentPhoto; lastPosition
        // is overwritten only after the callback so it still holds the previous page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePhotoPage(position, photoCount);
                updateCurrentPhoto(position);
                updateSaveState();
                if (callback != null && currentPhoto != null) {
                    callback.onShowPhoto(currentPhoto, position, lastPosition, photoViewerBean, fromType);
                }
                lastPosition = position;
            }
        });
        viewPager.setOnBounceCallback(this);
    }

    /**
     * Does not launch at all for blank JSON, JSON without an imageList array (getJSONArray throws
     * and the catch returns) or an empty array.
     */
    public static void start(Context context, String json, String fromType, IPhotoViewerCallback callback, String databox, String sdkDatabox) {
        if (TextUtils.isEmpty(json)) {
            CommonLogger.logDebugWithTag(TAG, "TextUtils.isEmpty(jsonData)");
        } else {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray jsonArray = object.getJSONArray("imageList");
                if (jsonArray == null || jsonArray.length() == 0) {
                    CommonLogger.logDebugWithTag(TAG, "jsonArray == null || jsonArray.length() == 0");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CommonLogger.logDebugWithTag(TAG, "Exception-" + e);
                return;
            }
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra(JSON_KEY, json);
            intent.putExtra(FROM_TYPE_KEY, fromType);
            if (databox != null) {
                intent.putExtra(DATABOX_KEY, databox);
            }
            if (sdkDatabox != null) {
                intent.putExtra(SDK_DATABOX_KEY, sdkDatabox);
            }
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Stored before launching so it is in place when initView2 reports the enter event.
            PhotoViewerActivity.setCallback(callback);
            if (isActivity) {
                ((Activity) context).startActivity(intent);
                ActivityTransitionUtil.overrideEnterTransition((Activity) context);
            } else if (ContextUtils.checkContext(context)) {
                context.startActivity(intent);
            }
        }
    }

    private void showGuideIfNeeded() {
        // The stored flag defaults to false, so the guide shows on first use; showGuide sets it,
        // so it appears once.
        boolean showedGuide = PopNewsCacheUtil.getBoolean(SHOWED_GUIDE_KEY, false);
        if (!showedGuide) {
            showGuide();
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        // Views must be found before setupListeners dereferences them, and readIntentExtras must
        // run before loadFromIntent because showPhotoList copies databox and sdkDatabox into the
        // parsed bean.
        setupImmersionBar();
        initView();
        presenter = new PhotoIntentParser(this);
        setupListeners();
        initData();

        readIntentExtras();
        presenter.loadFromIntent(getIntent());

        showGuideIfNeeded();

        if (callback != null) {
            callback.onEnterPhotoViewer(fromType);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the exit animation applies to this close.
        ActivityTransitionUtil.overrideExitTransition(this);
    }

    @Override
    public void onBounceBack(int direction) {
        if (callback != null) {
            callback.onBounce(direction);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_photo;
    }

    private void initData() {
    }

    @Override
    public void showGuide() {
        if (guideView != null) {
            // The flag is saved when the guide is shown, so it will not appear again even if the
            // user leaves without dismissing it.
            PopNewsCacheUtil.putBoolean(SHOWED_GUIDE_KEY, true);
            guideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        exitViewer(BACK_SOURCE);
    }

    @Override
    public void showPhotoList(PhotoViewerBean photoViewerBean) {
        if (photoViewerBean != null) {
            photoViewerBean.databox = databox;
            photoViewerBean.sdkDatabox = sdkDatabox;
            if (photoViewerBean.photoList != null) {
                if (photoViewerBean.photoList.size() > 0) {
                    for (PhotoBean photoBean : photoViewerBean.photoList) {
                        // Photos without a URL trigger one callback each but stay in the list and
                        // are still shown.
                        if (photoBean != null && TextUtils.isEmpty(photoBean.imageUrl)) {
                            if (callback != null) {
                                callback.onCheckInvalidImage();
                            }
                        }
                    }

                    this.photoViewerBean = photoViewerBean;
                    photoCount = this.photoViewerBean.photoList.size();
                    // The adapter and its click callbacks are created once; later calls only swap
                    // its data.
                    if (adapter == null) {
                        adapter = new PhotoAdapter(this);
                        adapter.setPhotoViewerCallback(new PhotoAdapter.ItemPhotoViewerCallback() {
                            @Override
                            public void onClickNoUrl() {
                                exitViewer(CLICK_SOURCE);
                            }

                            @Override
                            public void onClickPhoto(String url, int position) {
                                exitViewer(CLICK_SOURCE);
                            }

                            @Override
                            public void onClickError() {
                            }

                            @Override
                            public void showPhotoSuccess(String url, int position) {
                                if (callback != null) {
                                    callback.onShowPhotoSuccess(url, position, fromType);
                                }
                            }

                            @Override
                            public void showPhotoFail(String url, int position) {
                                if (callback != null) {
                                    callback.onShowPhotoFail(url, position);
                                }
                            }
                        });
                        viewPager.setAdapter(adapter);
                    }
                    adapter.setData(photoViewerBean.photoList);
                    adapter.notifyDataSetChanged();
                    // Recorded before moving so the code can tell whether setCurrentItem actually
                    // changed the page.
                    int previousItem = viewPager.getCurrentItem();
                    int position = 0;
                    // An out-of-range start index falls back to the first page, e.g. position 5
                    // with 3 photos opens page 0.
                    if (photoViewerBean.position >= 0 && photoViewerBean.position < photoCount) {
                        viewPager.setCurrentItem(photoViewerBean.position);
                        position = photoViewerBean.position;
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                    // Same order as the page listener: current photo first, since the counter and
                    // save button depend on it.
                    updateCurrentPhoto(position);
                    updatePhotoPage(position, photoCount);
                    updateSaveState();
                    // On the first load lastPosition is still -1, so the callback receives -1 as
                    // the previous page. A page change already reported it through the listener.
                    if (position == previousItem && callback != null && currentPhoto != null) {
                        callback.onShowPhoto(currentPhoto, position, lastPosition, this.photoViewerBean, fromType);
                    }
                    // Keeps the next swipe's previous-page argument correct whether or not the
                    // listener fired.
                    lastPosition = position;
                }
            }
        }
    }

    @Override
    public void updateSaveState() {
        if (saveButton != null) {
            // Saving is possible only when the shown photo has a non-empty URL.
            boolean enabled = currentPhoto != null && !TextUtils.isEmpty(currentPhoto.imageUrl);
            saveButton.setEnabled(enabled);
        }
    }

    @Override
    public void updatePhotoPage(int position, int count) {
        if (pageText != null && position >= 0 && position < count) {
            // Converts the zero-based position to one-based, e.g. position 0 of 4 passes 1 and 4
            // to the string resource.
            String pageDesc = ResourceUtils.getString(R.string.news2345_photo_page, position + 1, count);
            pageText.setText(pageDesc);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo_back) {
            exitViewer(BUTTON_SOURCE);
        } else if (id == R.id.fl_photo_guide) {
            hideGuide();
        } else {
            if (id != R.id.tv_photo_save) {
                return;
            }
            if (!ClickGuard.isFastClickWithin(500L)) {
                CommonLogger.logDebugWithTag(TAG, "photo_save");
                if (currentPhoto != null) {
                    StoragePermissionManger.getInstance().requestStoragePermission(this, false, () -> {
                        ImageSaver.saveImage(this, currentPhoto.imageUrl, new ImageSaveListener(fromType));
                        if (callback != null) {
                            callback.onClickSavePhoto(currentPhoto, photoViewerBean);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the callback after the viewer closes.
        callback = null;
    }

    /**
     * Exit source tags; BUTTON_SOURCE is what the back button passes to exitViewer.
     */
    public static final String DZ_SOURCE = "dz";
    public static final String BUTTON_SOURCE = "button";
    public static final String NEWS_SOURCE = "news";
    public static final String DZ_RB_SOURCE = "dz_rb";
}
