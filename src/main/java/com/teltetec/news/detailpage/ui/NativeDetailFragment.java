/*
 * Shows a news article in a web view that sits in the header of a RecyclerView, with a top ad
 * list, a middle ad list, related search words and an endlessly loading related-news list below
 * it. When the spread switch is on, the web container is clipped to a fraction of the screen
 * height under a read-more or download button; collapsed turns true once the full content is
 * shown. NativeDetailPresenter loads the lists and reports back through the onFetch callbacks,
 * which fill the adapters and set hasRelatedContent, and that flag decides the error layout
 * height. Scroll and touch listeners keep scrollOffset and touch data up to date; these feed
 * one-shot slide exposure reports and the task-monitor and page-tracker calls. createContentView
 * must build the header first, because the recycler and read-more setup use views found there.
 */
package com.teltetec.news.detailpage.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.ClickGuard;
import com.alneria.util.ScreenUtils;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.anticheat.helper.AntiCheatHelper;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.DetailGuideDismissListener;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.model.ReportEvent;
import com.teltetec.share.api.NewsShareMedia;
import com.beltemex.utils.ActivityUtils;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.detail.LikeStatusEvent;
import com.teltetec.news.detailpage.presenter.NativeDetailPresenter;
import com.teltetec.news.detailpage.DetailPresenter;
import com.teltetec.news.detailpage.base.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.bean.DetailEventModel;
import com.teltetec.news.detailpage.bean.PageConfigModel;
import com.teltetec.news.detailpage.detailbottom.DetailBottomView;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.view.INewsNativeDetailView;
import com.teltetec.news.detailpage.widget.AutoLine;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.guideapp.GuideRuleManager;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.ReadStatusRepository;
import com.teltetec.news.list.utils.NewsListUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 原生新闻详情页面
 */
public class NativeDetailFragment extends BaseNewsDetailFragment implements INewsNativeDetailView, DetailGuideDismissListener {

	private ViewGroup rootView;
	private RecyclerView contentRecycler;
	private NewsListAdapter relatedAdapter;
	private RelativeLayout errorLayout;
	private LinearLayoutManager relatedLayoutManager;
	private String newsId;
	/**
	 * Set once related news, search words, a top ad or a middle ad arrive; updateErrorLayoutHeight
	 * reads it to pick a short or full-screen error area.
	 */
	private boolean hasRelatedContent;
	private TextView errorText;
	private ImageView topAdPlaceholder;
	private LinearLayout h5Layout;
	private ImageView errorIcon;
	private View relatedLine;
	/**
	 * True once the read-more overlay is gone and the web container is sized to the full content
	 * height; false while the container is clipped to spreadRatio of the screen.
	 */
	private boolean collapsed = false;
	private TextView recommendTitle;
	/**
	 * Makes onPageFinished report the "short content" read-more failure only on the first page
	 * load.
	 */
	private boolean firstMeasure = true;
	private ImageView readMoreIcon;
	private RecyclerView topAdRecycler;
	private NewsListAdapter topAdapter;
	private RecyclerView middleRecycler;
	private NewsListAdapter middleAdapter;
	private AutoLine searchWords;
	private View searchLine;
	private TextView searchTitle;
	private NativeDetailPresenter presenter;
	/**
	 * Holds the truncated texts of search words already reported as shown, so each text is
	 * reported at most once.
	 */
	private List<String> reportedSearchWords;
	private LinearLayoutManager middleLayoutManager;
	private LinearLayoutManager topAdLayoutManager;
	private LinearLayout downloadLayout;
	private Button downloadButton;
	/**
	 * Elapsed-realtime baseline taken at the end of createContentView; slide timings in
	 * checkScrollExposure are measured from it.
	 */
	private long createTimeMillis;
	private AntiCheatHelper pageTracker;
	private RelativeLayout webContainer;
	private ObjectAnimator arrowAnimator;
	private BrowserWebView webView;
	/**
	 * Set by resumeWebView so that the next onPageFinished scrolls the list back to its first
	 * position and then clears the flag.
	 */
	private boolean needScrollTop;
	private boolean isPending;
	private int pendingIndex;
	private LinearLayout readMoreLayout;
	private View moreBackground;
	private int screenHeight;
	/**
	 * Fraction of screenHeight the web container is clipped to while the read-more overlay shows;
	 * it is 0.5 unless a config or cached value replaces it.
	 */
	private float spreadRatio;
	/**
	 * 1 turns on the clipped view with read-more or download buttons; any other value shows the
	 * full content at once.
	 */
	private int spreadMode;
	/**
	 * spreadReported and normalReported let checkScrollExposure report once for each collapsed
	 * state, so a later scroll past the bottom adds no second record.
	 */
	private boolean spreadReported;
	private boolean normalReported;

	/**
	 * 1 shows the top ad placeholder and lets onFetchTopAdSuccess fill the top list;
	 * middleAdSwitch does the same for the middle list.
	 */
	private int topAdSwitch;
	private int middleAdSwitch;

	private DetailBottomView bottomView;
	private View errorLine;

	/**
	 * 详情页滚动调用
	 */
	private int scrollOffset;
	/**
	 * scrollOffset captured at ACTION_DOWN; reportScrollExposure subtracts it from the current
	 * offset to get how far this gesture scrolled.
	 */
	private float scrollAtTouch;
	/**
	 * -1 when the last gesture moved the finger down the screen, 1 otherwise, including a tap with
	 * no movement.
	 */
	private int scrollDirection;
	private float scrollDistance;
	/**
	 * Stays 0 until the first touch, which keeps reportScrollExposure from building a slide record
	 * before any gesture happened.
	 */
	private long touchDownTime;

	/**
	 * 触摸事件记录
	 */
	private float touchStartY = 0;
	private float touchDistance;
	/**
	 * Largest web container height seen at any reportScrollExposure call.
	 */
	private int maxViewHeightValue;

	/**
	 * Puts the builder into the arguments Bundle as a Serializable, so the framework restores it
	 * with the fragment after recreation.
	 */
	public static NativeDetailFragment newInstance(DetailModelBuilder builder) {
		NativeDetailFragment fragment = new NativeDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("arg_key_builder", builder);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Serialises the current article's ids, title, url, data boxes, like count and page config,
	 * together with channel and task-page data, into JSON for the guide manager. When
	 * originItemModel is null, only channelType, taskPageFrom and the fixed open type 3 are
	 * filled.
	 */
	private String extendUrlParams(String url) {
		DetailEventModel eventModel = new DetailEventModel();
		INewsItemModel itemModel = this.originItemModel;
		if (itemModel != null) {
			eventModel.setNewsId(itemModel.iGetNewsId());
			eventModel.setTitle(currentTitle);
			eventModel.setUrl(url);
			eventModel.setMediaId(mediaId);
			eventModel.setSdkDataBox(itemModel.iGetSdkDataBox());
			eventModel.setDataBox(itemModel.iGetDataBox());
			eventModel.setLikeCnt(itemModel.iGetLikeCnt());
			eventModel.setPageConfigModel(itemModel.iGetPageConfig());
		}
		eventModel.setChannelType(channelType);
		eventModel.setTaskPageFrom(taskPageFrom);
		eventModel.setPageOpenType(3);
		return JsonUtils.toJsonNoHtmlEscaping(eventModel);
	}

	// 检测是否需要上报滑动曝光
	private void checkScrollExposure() {
		int headerHeight = 0;
		if (listener != null) {
			RelativeLayout topNav = listener.getTopNewsNavigationBar();
			if (topNav != null && topNav.getVisibility() == View.VISIBLE) {
				headerHeight = topNav.getMeasuredHeight();
			}
		}
		// Visible list height is the display height minus the top navigation bar when that bar is
		// shown; for example 2000 - 150 = 1850 px.
		int scrollOffsetHeight = PopNewsScreenUtil.getDisplayHeight(CommonUtil.getApplication()) - headerHeight;

		// The bottom edge of the viewport has passed the bottom of the web container. With 1850 px
		// visible, scrollOffset 1200 and a 3000 px container, 1850 + 1200 = 3050 > 3000, so a
		// report fires.
		boolean over = (scrollOffsetHeight + scrollOffset) > webContainer.getMeasuredHeight();
		if (over) {
			// reportScrollExposure runs before the flag is set, because it only records a slide
			// while the flag for the current state is still false.
			if (collapsed && !spreadReported) {// 展开
				reportScrollExposure();
				spreadReported = true;
				// slideDistance and slidePageDistance hold the milliseconds from view creation
				// until the reader first reached the article end in each state.
				slideDistance = SystemClock.elapsedRealtime() - createTimeMillis;
			}
			if (!collapsed && !normalReported) {// 收起
				reportScrollExposure();
				normalReported = true;
				slidePageDistance = SystemClock.elapsedRealtime() - createTimeMillis;
			}
		}
	}

	private void reportScrollExposure() {
		INewsItemModel itemModel = this.originItemModel;
		if (FeedItemTypeHelper.isVideoItem(itemModel)) {
			return;
		}
		// Tracks the tallest web container seen, because the container grows when the read-more
		// overlay is dismissed or the content height changes.
		maxViewHeightValue = Math.max(webContainer.getMeasuredHeight(), maxViewHeightValue);
		// Builds a slide record only after a touch has been seen, using the gesture's duration,
		// scrolled pixels and finger travel.
		if (touchDownTime > 0) {
			long time = SystemClock.elapsedRealtime() - touchDownTime;
			// Pixels scrolled since the last ACTION_DOWN; for example, an offset of 2400 now
			// against 1800 at touch-down gives 600.
			scrollDistance = Math.abs(scrollOffset - scrollAtTouch);
			// Records for the current state only while that state's exposure has not yet been
			// reported; after checkScrollExposure sets the flag, no more records are added.
			if (collapsed) {
				if (!spreadReported) {
					addSlidingModel(collapsed, scrollDirection, time, scrollDistance, touchDistance);
				}
			} else {
				if (!normalReported) {
					addSlidingModel(collapsed, scrollDirection, time, scrollDistance, touchDistance);
				}
			}
		}
	}

	private void setupReadMoreButtons() {
		// Registers this fragment with the task monitor for progress views, guide dismissal and
		// detail callbacks, then asks for the task list if a data manager exists.
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(progressViewManager);
			TaskServiceProxy.getTaskMonitorManager().setDetailGuideDismissListener(this);
			TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
		}
		if (TaskServiceProxy.getTaskListDataManager() != null) {
			TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
		}

		// 详情页禁止滑动
		webView.setCanScoll(false);
		// The web view itself is not allowed to scroll, so all vertical scrolling happens in
		// contentRecycler and goes through its scroll listener.
		if (spreadMode == 1) {
			NewsAnalytics.onEvent("readmore_position");
			// 展开/完整按钮
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
			// Clips the container to a share of the screen, for example 2000 px * 0.5 = 1000 px;
			// the web view inside keeps its own height.
			layoutParams.height = (int) (screenHeight * spreadRatio);
			webContainer.setLayoutParams(layoutParams);
			// 根据引导规则控制展示展开按钮还是完整按钮
			if (GuideRuleManager.getInstance().canShowDownloadButton()) {
				NewsAnalytics.onEvent("readmore2_position");
				// 显示 '完整'按钮
				downloadLayout.setVisibility(View.VISIBLE);
				startArrowAnimation();
				readMoreLayout.setVisibility(View.GONE);
				// The button keeps its layout text when the guide manager supplies none.
				if (!TextUtils.isEmpty(GuideRuleManager.getInstance().getDownloadButtonText())) {
					downloadButton.setText(GuideRuleManager.getInstance().getDownloadButtonText());
				}
			} else {
				// 显示'展开'按钮
				downloadLayout.setVisibility(View.GONE);
				readMoreLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// 展开/完整按钮
			if (GuideRuleManager.getInstance().isDownloadButtonDisplayed()) {
				NewsAnalytics.onEvent("readmore2_fail", "close1");
			} else {
				NewsAnalytics.onEvent("readmore_fail", "close");
			}
			hideReadMoreAndWatchContent();
		}

		// Starts page tracking with the url, source, channel and item known at setup time;
		// refreshNewsInfo later sends updated values through onReshow.
		if (pageTracker != null) {
			pageTracker.init(currentUrl, pageFrom, channelType, currentItemModel);
		}
		// 点击展开按钮事件
		readMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the article context as JSON to the guide manager before it decides
				// whether to show a dialog.
				GuideRuleManager.getInstance().setWebViewUrl(extendUrlParams(currentUrl));
				// 判断引导规则
				GuideRuleManager.getInstance().showGuide(getActivity(), false, new GuideRuleManager.OnDialogDismissListener() {
					@Override
					public void onNoShowDialog() {
						// All three guide outcomes reveal the content, so the reader gets the full
						// article whether or not a dialog appears and whatever its result.
						dismissReadMore();
					}

					@Override
					public void onActiveDialogDismiss(boolean isSucess) {
						dismissReadMore();
					}

					@Override
					public void onDownloadDialogDismiss(boolean isSucess, boolean isHasCopy) {
						dismissReadMore();
					}
				});
			}
		});
		// 展开图标点击事件
		readMoreIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsAnalytics.onEvent("readmore_click");
				dismissReadMore();
			}
		});
		// 完整按钮被点击
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reveals the content first, then hands off to the guide manager to start the
				// download.
				NewsAnalytics.onEvent("readmore2_download_");
				dismissReadMore();
				// 启动下载
				GuideRuleManager.getInstance().startDownload();
			}
		});
	}

	/**
	 * Sets collapsed before adjustWebViewHeight so that method takes its full-height branch; the
	 * content-height listener then re-sizes the container each time the page grows after loading.
	 */
	private void hideReadMoreAndWatchContent() {
		collapsed = true;
		adjustWebViewHeight();
		moreBackground.setVisibility(View.GONE);
		readMoreLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		webView.setContentChangeListener(new BrowserWebView.ContentHeightListener() {
			@Override
			public void onContentHeightChanged(int contentHeight) {
				adjustWebViewHeight();
			}
		});
	}

	@Override
	protected void onDialogShown() {
		super.onDialogShown();
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onClickShareButton();
		}
		if (pageTracker != null) {
			pageTracker.onShare();
		}
	}

	private void initHeaderViews() {
		// All page sections except the bottom bar live in this header view, so they scroll
		// together with the related list as a single RecyclerView.
		View headerView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_header_native_detail, null);
		// 错误
		errorText = headerView.findViewById(R.id.news2345_tv_error_descp);
		errorIcon = headerView.findViewById(R.id.news2345_img_error_icon);
		topAdRecycler = headerView.findViewById(R.id.recycler_top_ad);
		middleRecycler = headerView.findViewById(R.id.recycler_middle);
		searchWords = headerView.findViewById(R.id.auto_search);
		searchTitle = headerView.findViewById(R.id.tv_search);
		recommendTitle = headerView.findViewById(R.id.tv_recommend);
		webContainer = headerView.findViewById(R.id.webview_container);
		webView = headerView.findViewById(R.id.wv_news_detail);
		readMoreLayout = headerView.findViewById(R.id.linear_read_more);
		moreBackground = headerView.findViewById(R.id.view_more_bg);
		topAdPlaceholder = headerView.findViewById(R.id.img_top_ad_place_holder);
		relatedLine = headerView.findViewById(R.id.view_line);
		searchLine = headerView.findViewById(R.id.view_search_line);
		errorLine = headerView.findViewById(R.id.view_line_error);
		h5Layout = headerView.findViewById(R.id.linear_h5);
		errorLayout = headerView.findViewById(R.id.rel_error);
		downloadLayout = headerView.findViewById(R.id.news2345_ll_download);
		readMoreIcon = headerView.findViewById(R.id.news2345_iv_read_more);
		downloadButton = headerView.findViewById(R.id.news2345_btn_download);

		relatedAdapter = new NewsListAdapter();
		// The header takes adapter position 0, which is why handleItemClick adds getHeaderCount to
		// data positions when it refreshes a row.
		relatedAdapter.addHeaderView(headerView);
		// The top ad request is delayed by 300 ms and dropped if the activity is no longer valid
		// by then; load-more on the related list asks the presenter for the next page.
		relatedLayoutManager = new AdLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		contentRecycler.setLayoutManager(relatedLayoutManager);
		contentRecycler.setAdapter(relatedAdapter);
		// 推荐流加载
		if (needRecommend) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Guards against the fragment having been detached during the 300 ms delay.
					if (ContextUtils.checkContext(getActivity())) {
						presenter.loadTopAd(getActivity(), newsId, middleAdSwitch, topAdSwitch);
					}
				}
			}, 300);
			relatedAdapter.setOnLoadMoreListener(
					new BaseAdapter.RequestLoadMoreListener() {
						@Override
						public void onLoadMoreRequested() {
							// 在详情相关底部加载更多
							presenter.loadMoreRelated(getActivity(), newsId);
						}
					},
					contentRecycler);
		}
		// Tapping the error area reloads the article.
		errorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshNews();
			}
		});

		// 相关推荐绑定数据时按需插入广告
		relatedAdapter.setOnBindDataListener(new BaseAdapter.OnBindDataListener<INewsItemModel>() {
			@Override
			public void onBindViewHolder(INewsItemModel itemModel, int position) {
				// 缓存数据或非插入广告位不做广告请求
				if (itemModel == null || itemModel.iGetNewsCache() == INewsItemModel.IS_NEWS_CACHE || !FeedItemTypeHelper.isInsertableAd(itemModel)) {
					// 第三方广告的处理
					if (itemModel != null && itemModel.iIsSdkAd() && presenter != null) {
						// SDK ads are not fetched here; each bind only re-checks their exposure
						// against the current list position.
						presenter.checkSdkAdExposure(relatedAdapter, relatedLayoutManager, currentItemModel);
					}
					return;
				}
				// A new fetch helper per bind requests one ad for this slot, using the item's main
				// and child ad positions.
				OneAdFetchHelper oneAdFetchHelper = new OneAdFetchHelper();
				oneAdFetchHelper.fetchOneAd(getActivity(),
						position, itemModel.iGetAdMainPosition(), itemModel.iGetAdChildPosition(),
						channelType, 0,
						new OneAdFetchHelper.OneAdFetchListener() {
							@Override
							public void onFetchSuccess(final int adPosition, final NewsListAdModel adItemModel) {
								// The callback can arrive late; it does nothing if the adapter has
								// gone.
								if (relatedAdapter == null) {
									return;
								}
								if (adItemModel != null) {
									CommonLogger.logInfoWithTag("adInsert", "详情页相关推荐创建一个商业化广告");
									CommonLogger.logDebugWithTag("adInsert", "AdItemType=" + adItemModel.getAdItemType());
									CommonLogger.logDebugWithTag("adInsert", "iIsDownloadAd=" + adItemModel.iIsDownloadAd());
								} else {
									CommonLogger.logInfoWithTag("adInsert", "详情页相关推荐未获取到广告或广告ID为空");
								}
								// The result replaces the placeholder row only when the item still
								// asks for an in-place ad; it inherits the item's report tips,
								// data boxes and scene type. A null ad counts as a deleted
								// position.
								if (itemModel.iGetInsertAdType() == INewsItemModel.INSERT_AD_CURRENT) {
									if (adItemModel != null) {
										adItemModel.reportTipsModels = itemModel.iGetReportTips();
										adItemModel.sdkDataBox = itemModel.iGetSdkDataBox();
										adItemModel.databox = itemModel.iGetDataBox();
										adItemModel.sceneType = itemModel.iGetSceneType();
										relatedAdapter.updateItem(adPosition, adItemModel);
										NewsAnalytics.onEvent("ad_insert_success");
										NewsAnalytics.onEvent("adxq_insert_success");
									} else {
										NewsAnalytics.onEvent("ad_position_delete", "nodata");
										NewsAnalytics.onEvent("adxq_position_list_delete", "nodata");
									}
								}
								// Resetting the insert type after success, failure or a missing id
								// marks this slot as handled; the early return for a missing
								// adapter skips the reset.
								itemModel.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
							}

							@Override
							public void onFetchFail(int requestCode, Throwable throwable) {
								itemModel.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
								NewsAnalytics.onEvent("ad_position_fail", "requestfail");//广告接口请求失败的上报
								NewsAnalytics.onEvent("adxq_position_list_fail", "requestfail");//广告接口请求失败的上报
							}

							@Override
							public void onNoAdId() {
								itemModel.iSetInsertAdType(INewsItemModel.INSERT_AD_DEFAULT);
								NewsAnalytics.onEvent("ad_position_fail", "id");//广告ID为空的上报
								NewsAnalytics.onEvent("adxq_position_list_fail", "id");//广告ID为空的上报
								presenter.reportAdError("ad_position_fail_id", null, null, null);
							}
						});
			}
		});

		// 相关推荐列表 点击跳转详情
		relatedAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
			@Override
			public void onItemClick(View itemView, INewsItemModel itemModel, int position) {
				// Sends a type-1 click report that links the clicked item to the article being
				// read, then opens the item and counts the click as video, ad or news.
				ReportEvent event = new ReportEvent();
				if (currentItemModel != null) {
					event.setNewsId(currentItemModel.iGetNewsId());
				}
				event.setMediaId(mediaId);
				event.setNewsItem(itemModel).setSessionId(String.valueOf(presenter.getSessionId())).setPosition(position);
				event.setCurrentItem(currentItemModel).setChannelType(channelType)
						.setReportType(1);
				NewsReportUtils.sendReportEvent(event.getReportType(), event);
				handleItemClick(itemView, itemModel, position);
				if (FeedItemTypeHelper.isVideoItem(itemModel)) {
					NewsAnalytics.onEvent("related_list_click", "video");
					NewsListUtil.reportEvent("related_list_source_click", itemModel.iGetThirdSource());
				} else if (FeedItemTypeHelper.isAdItem(itemModel)) {
					NewsAnalytics.onEvent("adxq_click", "list");
				} else {
					NewsAnalytics.onEvent("related_list_click", "news");
					if (itemModel != null) {
						NewsListUtil.reportEvent("related_list_source_click", itemModel.iGetThirdSource());
					}
				}
			}

			@Override
			public void onModuleMoreClick(View itemView, INewsItemModel itemModel, int position) {
			}

			@Override
			public void onJokeLikeClick(INewsItemModel itemModel, int position, boolean isLike) {

			}

			@Override
			public void onJokeUnLikeClick(INewsItemModel itemModel, int position, boolean isUnLike) {

			}

			@Override
			public void onShareClick(View itemView, INewsItemModel itemModel, int position, Drawable thumb) {

			}

			@Override
			public void onItemHorizontalClick(View itemView, INewsItemModel itemModel, int position) {

			}

			@Override
			public void onUnLikeClick(View itemView, INewsItemModel itemModel, int position) {
				// The dislike dialog needs a live activity; without one the tap is ignored.
				if (!ContextUtils.checkContext(getActivity())) {
					return;
				}
				// The related item's reasons in the bottom dialog; the chosen one drops the item.
				UnlikeDialog unlikeDialog = new UnlikeDialog(getActivity());
				unlikeDialog.setUnlikeClickListener(new UnlikeDialog.OnUnlikeClickListener() {
					@Override
					public void onItemClick(String value) {
						dislikeRelated(value, itemModel, position);
					}

					@Override
					public void onContentClick(String value) {
						dislikeRelated(value, itemModel, position);
					}
				});
				unlikeDialog.showReportTips(itemModel);
			}

			@Override
			public void onExposureView(LinearLayoutManager layoutManager, List<INewsItemModel> items) {
			}
		});

		contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// scrollOffset is the sum of every dy since the list was created, so it tracks the
				// distance from the top only as long as each scroll goes through this listener.
				scrollOffset += dy;
				if (TaskServiceProxy.getTaskMonitorManager() != null) {
					TaskServiceProxy.getTaskMonitorManager().onPageScrolled(scrollOffset, currentUrl, taskPageFrom);
				}
				if (pageTracker != null) {
					pageTracker.onScroll(scrollOffset);
				}
				if (presenter != null) {
					presenter.checkSdkAdExposure(relatedAdapter, relatedLayoutManager, currentItemModel);
					presenter.checkTopAdExposure(topAdLayoutManager);
					presenter.checkMiddleAdExposure(middleLayoutManager);
				}
				// Called on every scroll step; the spreadReported and normalReported flags keep it
				// to one report per state.
				checkScrollExposure();
			}
		});
		contentRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				// Only observes gestures; returning false at the end leaves every touch to the
				// RecyclerView.
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A pending slide record is flushed before the new gesture overwrites the
						// touch start data.
						reportScrollExposure();
						touchStartY = e.getY();
						scrollAtTouch = scrollOffset;
						touchDownTime = SystemClock.elapsedRealtime();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						float y = e.getY();
						// Screen y grows downward, so an end point below the start means the
						// finger moved down; a start at 400 and an end at 700 give direction -1
						// and distance 300.
						if (y > touchStartY) {
							scrollDirection = -1;// 下
						} else {
							scrollDirection = 1;
						}
						touchDistance = Math.abs(y - touchStartY);
						break;
				}
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {

			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}
		});
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// screenHeight must be set before setupReadMoreButtons, which clips the container with it.
		rootView = (ViewGroup) inflater.inflate(R.layout.news2345_fragment_detail_native, container, false);
		contentRecycler = rootView.findViewById(R.id.recycler_detail);
		bottomView = rootView.findViewById(R.id.dt_view);
		// 屏幕高度
		screenHeight = PopNewsScreenUtil.getDisplayHeight(getActivity());
		// The header must exist first, since the top and middle recycler setup and the read-more
		// setup use views it finds.
		initHeaderViews();
		initTopRecycler();
		setupReadMoreButtons();
		initMiddleRecycler();
		// Taken after setup, so slide timings start once the view tree is built.
		createTimeMillis = SystemClock.elapsedRealtime();
		return rootView;
	}

	@Override
	protected BrowserWebView createWebView() {
		// Hands the web view from the header to the base class, which loads the article into it.
		return webView;
	}

	/**
	 * 开始播放
	 */
	@Override
	protected void onVideoStart2(String js) {
		super.onVideoStart2(js);
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onVideoStart(js);
		}
	}

	/**
	 * 视频播放完成回调
	 */
	@Override
	protected void onVideoFinished(String js) {
		super.onVideoFinished(js);
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onVideoFinish(js);
		}
	}

	/**
	 * 暂停播放
	 */
	@Override
	protected void onVideoPause2(String js) {
		super.onVideoPause2(js);
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onVideoPause(js);
		}
	}

	/**
	 * 点击屏幕内的URL
	 */
	@Override
	protected void onLoadUrl2(String url) {
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			// Forwards in-page link loads to the task monitor along with the item type and task
			// source.
			TaskServiceProxy.getTaskMonitorManager().onLoadUrl(url, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId, supportTask);
		}
	}

	/**
	 * 全屏回调
	 */
	@Override
	protected void showCustomView(View view) {
		super.showCustomView(view);
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(true);
		}
		if (pageTracker != null) {
			pageTracker.onFullScreen();
		}
	}

	/**
	 * 刷新时，上报任务引导
	 */
	@Override
	protected void onReloadUrl(String url) {
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onRefresh(url, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId);
		}
	}

	private void restoreSpreadState() {
		// Only re-clips a page whose full content was shown, and only when spread mode is on;
		// otherwise resuming keeps the current layout.
		if (collapsed && spreadMode == 1) {// 开启了展开按钮
			if (webView != null) {
				// 展开/完整按钮
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				// Both the web view and its container get the clipped height here. The casts
				// assume the web view sits in a RelativeLayout and the container in a
				// LinearLayout; other parents would throw ClassCastException.
				layoutParams.height = (int) (screenHeight * spreadRatio);
				webView.setLayoutParams(layoutParams);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
				layoutParams1.height = (int) (screenHeight * spreadRatio);
				webContainer.setLayoutParams(layoutParams1);
				moreBackground.setVisibility(View.VISIBLE);
				// 根据引导规则控制展示展开按钮还是完整按钮
				if (GuideRuleManager.getInstance().canShowDownloadButton()) {
					NewsAnalytics.onEvent("readmore2_position");
					// 显示 '完整'按钮
					downloadLayout.setVisibility(View.VISIBLE);
					startArrowAnimation();
					readMoreLayout.setVisibility(View.GONE);
					// Unlike setupReadMoreButtons, an empty guide text puts back the default
					// button string, so text set for an earlier article does not remain.
					if (!TextUtils.isEmpty(GuideRuleManager.getInstance().getDownloadButtonText())) {
						downloadButton.setText(GuideRuleManager.getInstance().getDownloadButtonText());
					} else {
						downloadButton.setText(ResourceUtils.getString(R.string.news2345_btn_download));
					}
				} else {
					// 显示'展开'按钮
					downloadLayout.setVisibility(View.GONE);
					readMoreLayout.setVisibility(View.VISIBLE);
				}
				// Clearing collapsed lets adjustWebViewHeight and checkScrollExposure treat the
				// page as clipped again; spreadReported can still block a second report.
				collapsed = false;
			}
		}
	}

	private void dismissReadMore() {
		// A detail-exit report with the article ids, title and url is sent before the content is
		// revealed.
		NewsReportUtils.reportDetailExit(mediaId, newsId, currentTitle, currentUrl);
		// Stops the endless arrow animation before the overlay is hidden.
		if (arrowAnimator != null) {
			arrowAnimator.end();
		}
		hideReadMoreAndWatchContent();
	}

	private void adjustWebViewHeight() {
		if (webView == null) {
			return;
		}
		// A zero measure spec is UNSPECIFIED, so the web view reports the height it wants for its
		// content rather than its current laid-out height.
		webView.measure(0, 0);
		int webViewMeasuredHeight = webView.getMeasuredHeight();
		// When the full content is shown, the web view wraps its content and the container matches
		// it.
		if (collapsed) {
			ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
			webViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			webView.setLayoutParams(webViewLayoutParams);
			LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
			// 测量高度过小时使用屏幕高度
			if (webViewMeasuredHeight <= 200) {
				// A measured height of 200 px or less is treated as not yet laid out, so the
				// container falls back to the full display height.
				layoutParams1.height = PopNewsScreenUtil.getDisplayHeight(getActivity());
			} else {
				layoutParams1.height = webViewMeasuredHeight;
			}
			webContainer.setLayoutParams(layoutParams1);
		} else {
			// Clipped content shorter than the clip line is shown in full; with screenHeight 2000
			// and ratio 0.5, a 700 px page is below 1000, so it becomes a 700 px container with
			// the overlay hidden and collapsed set.
			if (webViewMeasuredHeight < spreadRatio * screenHeight) {
				// webview 没有铺满全屏，调整一下高度
				ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
				webViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				webView.setLayoutParams(webViewLayoutParams);
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
				if (webViewMeasuredHeight <= 200) {
					layoutParams1.height = PopNewsScreenUtil.getDisplayHeight(getActivity());
				} else {
					layoutParams1.height = webViewMeasuredHeight;
				}
				webContainer.setLayoutParams(layoutParams1);
				moreBackground.setVisibility(View.GONE);
				readMoreLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.GONE);
				collapsed = true;
				webView.setContentChangeListener(new BrowserWebView.ContentHeightListener() {
					@Override
					public void onContentHeightChanged(int contentHeight) {
						adjustWebViewHeight();
					}
				});
			}
		}
	}

	/**
	 * 完整按钮加载动画
	 */
	private void startArrowAnimation() {
		// The arrow moves between -15 and 0 px in 500 ms steps, reversing forever until
		// dismissReadMore ends it or onDestroy cancels it.
		if (arrowAnimator != null) {
			// Only one arrow animator runs at a time; a repeat call replaces the previous one.
			arrowAnimator.cancel();
		}
		arrowAnimator = ObjectAnimator.ofFloat(readMoreIcon, "translationY", -15, 0);
		arrowAnimator.setDuration(500);
		arrowAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		arrowAnimator.start();
	}

	@Override
	public void isPayCoin() {
		super.isPayCoin();
		if (pageTracker != null) {
			pageTracker.onPayCoin();
		}
	}

	@Override
	protected void onReceiveTitle(String title, String url) {
		super.onReceiveTitle(title, url);
		// The latest title and url also feed extendUrlParams and the exit and task reports.
		currentTitle = title;
		currentUrl = url;
		if (pageTracker != null) {
			pageTracker.onReceiveTitle(url, title, pageFrom);
		}
	}

	@Override
	protected void onTouch(MotionEvent ev) {
		super.onTouch(ev);
		if (pageTracker != null) {
			pageTracker.dispatchTouch(ev);
		}
		if (motionEventMonitor != null) {
			MotionEventMonitorFactory.recordEvent(motionEventMonitor, ev);
		}
	}

	@Override
	protected void onPageFinished() {
		super.onPageFinished();
		if (webView == null) {
			return;
		}
		try {
			// Cached share content is passed into the page through a javascript: url; a failure
			// here is only printed and does not stop the sizing below.
			String jsonString = com.teltetec.news.detailpage.detailbottom.bean.ShareCache.INSTANCE.get("dsp");
			if (!TextUtils.isEmpty(jsonString)) {
				webView.loadUrl("javascript:window.StarNewsCommonJsBridge.fetchedShareContent(" + jsonString + ");");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Sizing waits for the page to finish, because only then does the web view measure its
		// real content height.
		webView.measure(0, 0);
		int webViewContentHeight = webView.getMeasuredHeight();
		if (spreadMode == 1) {
			// A page shorter than the clip line cannot be clipped, so it is shown in full and its
			// read-more failure is counted as short content.
			if (webViewContentHeight < spreadRatio * screenHeight) {
				// webview 没有铺满全屏，调整一下高度
				adjustWebViewHeight();
				// readMoreLayout和完整按钮背景不显示
				moreBackground.setVisibility(View.GONE);
				readMoreLayout.setVisibility(View.GONE);
				downloadLayout.setVisibility(View.GONE);
				// firstMeasure limits the short-content event to the first finished load.
				if (firstMeasure) {
					firstMeasure = false;
					if (GuideRuleManager.getInstance().isDownloadButtonDisplayed()) {
						NewsAnalytics.onEvent("readmore2_fail", "short");
					} else {
						NewsAnalytics.onEvent("readmore_fail", "short");
					}
				}
				collapsed = true;
				webView.setContentChangeListener(new BrowserWebView.ContentHeightListener() {
					@Override
					public void onContentHeightChanged(int contentHeight) {
						adjustWebViewHeight();
					}
				});

			} else {
				// A page already shown in full keeps matching its content height; otherwise the
				// container stays clipped while the web view wraps its full content inside it.
				if (collapsed) {
					adjustWebViewHeight();
				} else {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webContainer.getLayoutParams();
					layoutParams.height = (int) (screenHeight * spreadRatio);
					webContainer.setLayoutParams(layoutParams);

					ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
					webViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					webView.setLayoutParams(webViewLayoutParams);
				}
			}
		} else {
			adjustWebViewHeight();
		}

		// Set by resumeWebView; the list jumps back to the header once and the flag is cleared.
		if (needScrollTop) {
			if (contentRecycler != null) {
				needScrollTop = false;
				contentRecycler.scrollToPosition(0);
			}
		}
	}

	@Override
	protected void showErrorPage2(String msg, String code) {
		super.showErrorPage2(msg, code);
		// The height is recomputed first, so the error area reflects whether related content has
		// arrived.
		updateErrorLayoutHeight();
		// A second error while the error area is visible only shows a no-network toast and returns
		// early, so the error count is not raised again.
		if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
			ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
			return;
		} else {
			if (errorLayout != null) {
				errorLayout.setVisibility(View.VISIBLE);
			}
			if (currentItemModel != null) {
				if (FeedItemTypeHelper.isVideoItem(currentItemModel)) {
					NewsAnalytics.onEvent("errorpagenum", "video");
				} else {
					NewsAnalytics.onEvent("errorpagenum", "news");
				}
			} else {
				NewsAnalytics.onEvent("errorpagenum");
			}
		}
		// The article area is hidden behind the error layout.
		h5Layout.setVisibility(View.GONE);
	}

	/**
	 * 初始化中间推荐列表
	 */
	private void initMiddleRecycler() {
		middleAdapter = new NewsListAdapter();
		middleAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
			@Override
			public void onItemClick(View itemView, INewsItemModel newsItemModel, int position) {
				handleItemClick(itemView, newsItemModel, position);
				NewsAnalytics.onEvent("adxq_click", "button");
			}

			@Override
			public void onModuleMoreClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onJokeUnLikeClick(INewsItemModel newsItemModel, int position, boolean isUnLike) {
			}

			@Override
			public void onJokeLikeClick(INewsItemModel newsItemModel, int position, boolean isLike) {
			}

			@Override
			public void onShareClick(View itemView, INewsItemModel newsItemModel, int position,
									 Drawable thumb) {

			}

			@Override
			public void onItemHorizontalClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onUnLikeClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onExposureView(LinearLayoutManager layoutManager, List<INewsItemModel> items) {

			}
		});
		middleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		middleRecycler.setLayoutManager(middleLayoutManager);
		middleRecycler.setAdapter(middleAdapter);
		// Not focusable, so the nested list does not take focus and shift the outer list when it
		// lays out.
		middleRecycler.setFocusable(false);
	}

	/**
	 * 初始化顶部广告
	 */
	private void initTopRecycler() {
		topAdapter = new NewsListAdapter();
		topAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
			@Override
			public void onItemClick(View itemView, INewsItemModel newsItemModel, int position) {
				handleItemClick(itemView, newsItemModel, position);
				NewsAnalytics.onEvent("adxq_click", "top");
			}

			@Override
			public void onModuleMoreClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onJokeUnLikeClick(INewsItemModel newsItemModel, int position, boolean isUnLike) {
			}

			@Override
			public void onJokeLikeClick(INewsItemModel newsItemModel, int position, boolean isLike) {
			}

			@Override
			public void onShareClick(View itemView, INewsItemModel newsItemModel, int position,
									 Drawable thumb) {

			}

			@Override
			public void onItemHorizontalClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onUnLikeClick(View itemView, INewsItemModel newsItemModel, int position) {

			}

			@Override
			public void onExposureView(LinearLayoutManager layoutManager, List<INewsItemModel> items) {

			}
		});
		topAdLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		topAdRecycler.setLayoutManager(topAdLayoutManager);
		topAdRecycler.setAdapter(topAdapter);
		topAdRecycler.setFocusable(false);
		// The placeholder holds space for the top ad until onFetchTopAdSuccess, onFetchTopAdError
		// or resumeWebView hides it.
		if (topAdSwitch == 1) {
			topAdPlaceholder.setVisibility(View.VISIBLE);
		} else {
			topAdPlaceholder.setVisibility(View.GONE);
		}
	}

	private void dislikeRelated(String reason, INewsItemModel itemModel, int position) {
		ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_dislike_toast));
		// Drops the row at the position the list reported, then sends the chosen reason with the
		// item.
		relatedAdapter.removeItem(position);
		NewsReportUtils.reportDislike(mediaId, itemModel, reason, null);
	}

	/**
	 * 详情页列表条目点击事件处理
	 */
	private void handleItemClick(View view, INewsItemModel itemModel, int position) {
		// Null items and item types 1007 and 3002 are ignored.
		if (itemModel == null) return;
		if (itemModel.iGetItemType() != 1007 && itemModel.iGetItemType() != 3002) {
			ReadStatusRepository.getInstance().markRead(itemModel.iGetNewsId());
			// Finds the adapter that holds the item by list membership: the top list first, then
			// the middle list, and otherwise the related list.
			NewsListAdapter clickedAdapter = topAdapter.getDataList().contains(itemModel) ? topAdapter
					: middleAdapter.getDataList().contains(itemModel) ? middleAdapter : relatedAdapter;
			// Data positions exclude header rows, so the header count is added; a related item at
			// data position 2 with one header refreshes adapter row 3.
			clickedAdapter.notifyItemChanged(position + clickedAdapter.getHeaderCount());
			if (!FeedItemTypeHelper.isAdItem(itemModel)) {
				refreshTaskState();
				if (TaskServiceProxy.getTaskMonitorManager() != null) {
					TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
				}
			}
			// Ad clicks skip the task refresh but still open through the item's own click handler,
			// which receives the session id and fixed source codes.
			itemModel.iHandlerClick(getActivity(), view, mediaId, channelType,
					presenter.getSessionId(),
					position,
					4,
					8, channelCityName, currentItemModel);
		}
	}

	@Override
	protected boolean isBackHandled() {
		// Flushes a slide record from the last gesture before leaving the page.
		reportScrollExposure();
		return super.isBackHandled();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The bottom bar's more-share button opens the navigation share entry, and its other
		// button shares straight to the WECHAT media.
		bottomView.bind(getActivity(), getOriginItemModel(), new DetailBottomView.IDetailBottomViewListener() {
			@Override
			public void moreShareClick() {
				onNavBarItemClick(null, 1);
			}

			@Override
			public void wxShareClick() {
				shareToMedia(NewsShareMedia.WECHAT);
			}
		}, false);
		bottomView.setMediaId(mediaId);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter is created before the config is read; currentItemModel must already be set
		// by the base class for the values below to load.
		presenter = new NativeDetailPresenter(this, channelType, mediaId, getActivity());
		// 读取展开与广告开关配置
		if (currentItemModel != null) {
			// Cached values from an earlier article are the fallback; all switches stay 0 when
			// there is no current item.
			newsId = currentItemModel.iGetNewsId();
			PageConfigModel config = currentItemModel.iGetPageConfig();
			spreadMode = PopNewsCacheUtil.getInt("news_is_show_spread", 0);
			spreadRatio = PopNewsCacheUtil.getFloat("news_spread_num", 0.5f);

			topAdSwitch = PopNewsCacheUtil.getInt("news_is_top_ad_switch", 0);
			middleAdSwitch = PopNewsCacheUtil.getInt("news_is_middle_ad_switch", 0);
			// 优先使用config
			if (config != null) {
				// The page config overrides the cache and is written back, so later articles
				// without a config reuse these values.
				spreadMode = config.isShowSpreadBtn;
				topAdSwitch = config.isAdSwitch;
				middleAdSwitch = config.isMiddleAdSwitch;
				PopNewsCacheUtil.putInt("news_is_show_spread", spreadMode);
				//设置展开比例
				if (config.spreadNum >= 0.5f) {
					// Ratios below 0.5 are ignored; a config of 0.3 keeps the cached or default
					// ratio, while 0.7 replaces it and is cached.
					spreadRatio = config.spreadNum;
					PopNewsCacheUtil.putFloat("news_spread_num", config.spreadNum);
				}
				PopNewsCacheUtil.putInt("news_is_top_ad_switch", topAdSwitch);
				PopNewsCacheUtil.putInt("news_is_middle_ad_switch", middleAdSwitch);
			}
		}
		// The page tracker shares the base class motion monitor, which onTouch also feeds.
		pageTracker = new AntiCheatHelper(getMotionEventMonitor());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onResume();
		}
		// Each resume restarts the read-time clock.
		this.readStartTime = SystemClock.elapsedRealtime();
	}

	private void updateErrorLayoutHeight() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) errorLayout.getLayoutParams();
		boolean hasRelated = hasRelatedContent;
		// With related content, the error area is 226 dp with a divider. Otherwise it fills the
		// screen below the status bar and 70 dp: 2000 px - 210 px (70 dp at density 3) - 72 px =
		// 1718 px.
		if (hasRelated) {
			layoutParams.height = ResourceUtils.dp2px(226);
			errorLine.setVisibility(View.VISIBLE);
		} else {
			layoutParams.height = screenHeight - ResourceUtils.dp2px(70) - ScreenUtils.getStatusBarHeight(getActivity());
			errorLine.setVisibility(View.GONE);
		}
		errorLayout.setLayoutParams(layoutParams);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeDataLikeStatus(LikeStatusEvent likeStatusEvent) {
		// Runs on the main thread through EventBus and is ignored while the activity is not
		// visible.
		if (likeStatusEvent == null || !ContextUtils.isActivityVisible(getActivity())) {
			return;
		}
		// Replaces the first related row with the same news id with the event's item; failures
		// such as a null item are caught and printed.
		try {
			INewsItemModel itemModel = likeStatusEvent.getNewsItem();
			String newsId = itemModel.iGetNewsId();
			List<INewsItemModel> allNewsList = relatedAdapter.getDataList();
			int commentPosition = -1;
			int dataSize = allNewsList.size();
			for (int i = 0; i < dataSize; i++) {
				INewsItemModel tempItemModel = allNewsList.get(i);
				if (TextUtils.equals(newsId, tempItemModel.iGetNewsId())) {
					commentPosition = i;
					break;
				}
			}
			if (commentPosition > -1) {
				relatedAdapter.updateItem(commentPosition, itemModel);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// The infinitely repeating animator is cancelled before teardown so it does not keep
		// animating the icon after the fragment is destroyed.
		if (arrowAnimator != null) {
			arrowAnimator.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onDataReport() {
		// Only sets the page source code used by the tracker and reports.
		pageFrom = 4;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().onPause();
		}
	}

	@Override
	public void onFetchRecommendError(String error) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		if (relatedAdapter != null) {
			// A failed page request ends the load-more footer with the no-data text.
			relatedAdapter.setLoadMoreEndText(ResourceUtils.getString(R.string.news2345_list_load_more_no_data));
		}
	}

	@Override
	public void onFetchRecommendSuccess(List<INewsItemModel> itemList, int errCode) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// An empty page ends load-more with the no-data text; a non-empty page is appended and the
		// footer reset for the next request.
		if (itemList == null || itemList.size() == 0) {
			if (relatedAdapter != null) {
				relatedAdapter.setLoadMoreEndText(ResourceUtils.getString(R.string.news2345_list_load_more_no_data));
			}
		} else {
			hasRelatedContent = true;
			// The error area shrinks to its short form now that related news exists.
			updateErrorLayoutHeight();
			relatedLine.setVisibility(View.VISIBLE);
			recommendTitle.setVisibility(View.VISIBLE);
			relatedAdapter.addData(itemList);
			relatedAdapter.loadMoreComplete();
		}
		// New rows may bring SDK ads into view without a scroll, so exposure is checked after
		// every result.
		if (presenter != null) {
			presenter.checkSdkAdExposure(relatedAdapter, relatedLayoutManager, currentItemModel);
		}
	}

	@Override
	public void onFetchNextPage(boolean hasNextPage) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// Turns off load-more once the presenter reports no further page.
		if (!hasNextPage) {
			if (relatedAdapter != null) {
				relatedAdapter.setLoadMoreEnabled(false);
			}
		}
	}

	@Override
	public void onFetchLock() {

	}

	@Override
	public void onFetchTopAdSuccess(List<INewsItemModel> itemList) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// The placeholder is hidden on every successful fetch, even if the list is empty or the
		// switch is off.
		topAdPlaceholder.setVisibility(View.GONE);
		// Ads are shown only while the top ad switch is 1; replaceData drops any earlier ads.
		if (topAdSwitch == 1 && itemList != null && itemList.size() > 0) {
			hasRelatedContent = true;
			topAdapter.replaceData(itemList);
		}
		if (topAdRecycler != null) {
			// Exposure is checked once, after the next layout pass has placed the new rows, and
			// the listener then removes itself.
			topAdRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (presenter != null) {
						presenter.checkTopAdExposure(topAdLayoutManager);
					}
					topAdRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

	@Override
	public void onFetchTopAdError(String error) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		topAdPlaceholder.setVisibility(View.GONE);
	}

	@Override
	public void onFetchMiddleAdSuccess(List<INewsItemModel> itemList) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// Sets hasRelatedContent, which updateErrorLayoutHeight reads on its next call.
		if (middleAdSwitch == 1 && itemList != null && itemList.size() > 0) {
			hasRelatedContent = true;
			relatedLine.setVisibility(View.VISIBLE);
			middleAdapter.replaceData(itemList);
		}
		if (middleRecycler != null) {
			// Same one-shot layout check as the top list, using the middle layout manager.
			middleRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (presenter != null) {
						presenter.checkMiddleAdExposure(middleLayoutManager);
					}
					middleRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		}
	}

	@Override
	public void onFetchMiddleAdError(String error) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// A failed middle ad request hides the whole middle list.
		middleRecycler.setVisibility(View.GONE);
	}

	@Override
	public void onFetchSearchWordSuccess(List<String> wordList) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		// Old word views are cleared first so a repeat result does not stack on the previous
		// words.
		searchWords.removeAllViews();
		if (wordList != null && wordList.size() > 0) {
			// The event carries the received count, including words that are skipped or not shown.
			NewsAnalytics.onEvent("related_searches_reqnum", "" + wordList.size());
			hasRelatedContent = true;
			updateErrorLayoutHeight();
			relatedLine.setVisibility(View.VISIBLE);
			searchLine.setVisibility(View.VISIBLE);
			searchTitle.setVisibility(View.VISIBLE);
			int maxLength = 8;
			for (int i = 0; i < wordList.size(); i++) {
				// At most 20 entries are looked at; empty words are skipped but still count toward
				// the 20.
				if (i >= 20) {
					break;
				}
				String word = wordList.get(i);
				final String fullWord = word;
				if (!TextUtils.isEmpty(word)) {
					// 截取后补充“…”
					if (word.length() > maxLength) {
						// Words longer than 8 characters are cut: "breakingnews" becomes
						// "breaking…".
						word = word.substring(0, maxLength) + "…";
					}
					final String searchWord = word;
					View wordView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_item_auto_line, null);
					final TextView wordText = wordView.findViewById(R.id.tv_auto_line);
					wordText.setText(searchWord);
					// The tag holds the shortened text used in click and exposure reports;
					// navigation uses fullWord.
					wordView.setTag(searchWord);
					wordText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String key = (String) wordView.getTag();
								NewsAnalytics.onEvent("related_searches_click");
								NewsReportUtils.reportSearchWordClick(mediaId, key, currentItemModel);
								final Context context = getContext();
								// The click is reported before the context and fast-click checks,
								// so a rejected rapid tap is still counted.
								if (context == null || ClickGuard.isFastClick()) {
									return;
								}
								Bundle bundle = new Bundle();
								bundle.putString("media_id", mediaId);
								bundle.putInt("detail_from", 5);
								bundle.putInt("detail_open_type", DetailPresenter.OPEN_TYPE_SEARCH_WORDS);
								// The search page gets the untruncated word together with the
								// article, channel and city context.
								bundle.putString("list_search_word", fullWord);
								bundle.putString("detail_news_detail_id", newsId);
								bundle.putString("channel_type", channelType);
								bundle.putString("channel_city_name", channelCityName);
								ARouterNavigator.getInstance().route(RouterRequest.builder().context(context).options(bundle).path("/activity/searchResult").build());
								// The current detail activity is closed after routing to the
								// search results.
								if (context instanceof Activity) {
									ActivityUtils.exitActivity((Activity) context);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					searchWords.addView(wordView);
				}
			}
			// Exposure is checked once after the words are laid out, since visibility cannot be
			// measured before layout.
			searchWords.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					reportSearchWordExposure();
					searchWords.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			});
		} else {
			NewsAnalytics.onEvent("related_searches_fail", "null");
		}
	}

	private void reportSearchWordExposure() {
		if (searchWords != null) {
			if (reportedSearchWords == null) {
				reportedSearchWords = new ArrayList<>();
			}
			final int count = searchWords.getChildCount();
			// Each child at least 50% visible with a non-empty tag is reported once; two words
			// that shorten to the same text are reported only once.
			for (int i = 0; i < count; i++) {
				View itemView = searchWords.getChildAt(i);
				if (itemView != null) {
					String text = null;
					try {
						text = (String) itemView.getTag();
					} catch (Exception ex) {
					}
					//计算view可见面积
					if (!TextUtils.isEmpty(text) && !reportedSearchWords.contains(text)
							&& NewsReportUtils.getVisiblePercent(itemView) >= 50) {
						NewsAnalytics.onEvent("related_searches_show");
						NewsReportUtils.reportSearchWordShow(mediaId, text, currentItemModel);
						reportedSearchWords.add(text);
					}
				}
			}
		}
	}

	@Override
	public void onFetchSearchWordError(String error) {
		if (!ContextUtils.checkContext(getActivity())) {
			return;
		}
		NewsAnalytics.onEvent("related_searches_fail", "null");
		// Hides the search word area when the request fails.
		searchWords.setVisibility(View.GONE);
	}

	@Override
	public void onGuideDismiss() {
		if (listener != null) {
			listener.onGuideDismiss();
		}
	}

	@Override
	protected void refreshTaskState() {
		super.refreshTaskState();
		if (webContainer != null) {
			// The container's measured height is stored in reportSortIndex before the page tracker
			// sends read and video time for the previous item.
			reportSortIndex = webContainer.getMeasuredHeight();
		}
		if (pageTracker != null) {
			if (previousItemModel != null) {
				pageTracker.setNewsId(previousItemModel.iGetNewsId());
			}
			pageTracker.reportAntiCheatData(newsReadTime, videoPlayTime);
		}
	}

	@Override
	protected void refreshNewsInfo() {
		super.refreshNewsInfo();
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(progressViewManager);
			TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
			TaskServiceProxy.getTaskMonitorManager().onReshow(currentUrl, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId, supportTask);
		}
		if (pageTracker != null) {
			pageTracker.onReshow(currentUrl, pageFrom, channelType, currentItemModel);
		}
	}

	@Override
	protected void resumeWebView() {
		super.resumeWebView();
		// Makes the next onPageFinished scroll back to the top, and hides the top ad placeholder.
		needScrollTop = true;
		topAdPlaceholder.setVisibility(View.GONE);
		if (pageTracker != null) {
			pageTracker.onResume();
		}
		// Puts back the clipped read-more view when a fully shown page is resumed with spread mode
		// on.
		restoreSpreadState();
	}

	@Override
	public void onFetchTaskListSuccess() {
		super.onFetchTaskListSuccess();
		if (TaskServiceProxy.getTaskMonitorManager() != null) {
			// Once the task list arrives, the task monitor is told about the open detail, its url
			// and item type, and the received title.
			TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
			TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(currentUrl, FeedItemTypeHelper.getItemType(originItemModel), mediaId);
			TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
		}
	}
}
