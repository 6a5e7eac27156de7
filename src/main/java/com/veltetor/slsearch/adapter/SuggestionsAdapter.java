/*
 * Backs a suggestion dropdown for a search or URL input box, turning a list of IInput entries into
 * rows with highlighted text, icons and an optional confirm button. A SuggestionFilter, built with
 * this adapter and a shared SuggestionCacheHelper, serves as the adapter's Filter, and
 * updateSuggestions replaces the item list with a cache result. setQuery must run before binding
 * so that bindItem can highlight the current query inside titles and URLs. getView inflates one of
 * two layouts, binds text through bindItem and then the icon through bindIcon, and reports
 * exposure statistics. Taps on the confirm area or the trailing action icon reach the
 * CompletionListener through onClick.
 */
package com.veltetor.slsearch.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.browser.R;
import com.veltetor.slsearch.bean.AssociationItem;
import com.veltetor.slsearch.bean.AssociationNewsItemModel;
import com.veltetor.slsearch.bean.SuggestionItemBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.SuggestionCacheHelper;
import com.veltetor.slsearch.helper.SuggestionFilter;
import com.veltetor.slsearch.interfaces.CompletionListener;
import com.veltetor.slsearch.interfaces.IInput;
import com.veltetor.slsearch.view.UrlInputView;
import com.veltetor.utils.UrlUtils;
import com.zensanor.commonlib.CommonUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionsAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    /**
     * Values compared with the recommendation type of association items to pick icons, icon widths
     * and row heights.
     */
    public static final String NOVEL_TYPE = "novel";
    public static final String VIDEO_TYPE = "video";
    public static final String APP_TYPE = "app";
    public static final String URL_TYPE = "url";

    /**
     * Items of type 7 use the recommend layout and all others use the normal one, which is why
     * getViewTypeCount returns 2.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_RECOMMEND = 1;

    /**
     * Written to UrlInput.clickType when the confirm area is tapped. TYPE_URL and TYPE_GLOBE are
     * only used as case labels in bindIcon.
     */
    private static final int CLICK_TYPE_CONFIRM = 2;
    private static final int TYPE_URL = 3;
    private static final int TYPE_GLOBE = 2;
    /**
     * Mutated in place by updateSuggestions and setItems, and getItems hands out this same list
     * rather than a copy.
     */
    public List<IInput> items= new ArrayList<>();
    protected Context context;

    /**
     * Stays null until setQuery runs or bindItem finds it missing and compiles it from the current
     * query.
     */
    public Pattern highlightPattern;
    protected LayoutInflater inflater;

    public RecyclerView recyclerView;
    protected int iconSize=0;
    public boolean inputFocused;

    public CompletionListener completionListener;
    public boolean landscape;
    public int maxLinesLandscape;
    public int maxLinesPortrait;
    private SuggestionCacheHelper cacheHelper;
    private SuggestionFilter filter;
    private SpannableString highlightedText;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * adapter. release sets it to null, which is why cancelPendingMessages checks for null.
     */
    public Handler handler = new Handler();

    private CharSequence query;

    public List<AssociationNewsItemModel> newsItems;
    private OnRefreshDataListener refreshListener;
    public LinearLayoutManager layoutManager;
    private ClickItemCallBack clickCallback;

    /**
     * Reads the per-orientation row limits and the icon size from resources once, then hands the
     * same cache helper to the filter.
     */
    public SuggestionsAdapter(Context context, CompletionListener completionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.completionListener = completionListener;
        maxLinesPortrait = ColorUtil.getInteger(CommonUtil.getApplication(), R.integer.max_suggest_lines_portrait);
        maxLinesLandscape = ColorUtil.getInteger(CommonUtil.getApplication(), R.integer.max_suggest_lines_landscape);
        iconSize = ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(), R.dimen.urlenter_item_icon_size);
        cacheHelper = new SuggestionCacheHelper(this);
        filter = new SuggestionFilter(this, cacheHelper);
    }
    private void compilePattern(String query){
        try {
            // Flag value 66 is Pattern.CASE_INSENSITIVE (2) plus Pattern.UNICODE_CASE (64). The
            // query is compiled as literal text, so characters such as '.' or '(' match
            // themselves. A query that fails to compile falls back to an empty pattern.
            highlightPattern = Pattern.compile(Pattern.quote(query), 66);
        } catch (Exception e) {
            highlightPattern = Pattern.compile("");
            e.printStackTrace();
        }
    }
    /**
     * A null result is ignored and the current rows stay, while a non-null result with an empty or
     * null list clears every row. The refresh listener gets the full list size rather than the
     * clamped count: 12 items with a portrait limit of 8 report 12 while 8 rows show.
     */
    public void updateSuggestions(SuggestionCacheHelper.CacheResult cacheResult){
        if (cacheResult!=null){
            items.clear();
            if ((cacheResult.suggestionItems!=null)&&(!cacheResult.suggestionItems.isEmpty()))
                items.addAll(cacheResult.suggestionItems);
            if (refreshListener != null) {
                refreshListener.onRefreshData(items.size());
            }
            notifyDataSetChanged();
        }
    }
    public void setClickItemCallBack(ClickItemCallBack callBack){
        this.clickCallback = callBack;
    }
    public CharSequence getQuery(){
        return query;
    }
    /**
     * Returns the same limit that clampCount applies, chosen by the landscape flag.
     */
    public int getMaxLines() {
        return this.landscape ? maxLinesLandscape : maxLinesPortrait;
    }
    /**
     * A null query is compiled as an empty literal, and that pattern matches zero characters at
     * position 0.
     */
    public void setQuery(CharSequence query){
        this.query = query;
        compilePattern(query!=null?query.toString():"");

    }

    /**
     * Invalidates the cache and the list's views so that rows rebuild for the new focus state.
     */
    public void setInputFocused(boolean flag) {
        inputFocused = flag;
        invalidateData();
    }
    /**
     * After this call the handler is null, so later use has to go through null-checked paths such
     * as cancelPendingMessages.
     */
    public void release() {
        cacheHelper.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    /**
     * Chooses a drawable from the item type. A resId of -1 at the end means no local drawable is
     * set, either because a remote image is loading into the icon or because the type matched no
     * case.
     */
    protected void bindIcon(ItemViewHolder holder,IInput data){
        if (holder==null||data==null) return;
        int resId = -1;
        int width = iconSize;
        int type = data.getType();
        switch (type) {
			case 7:
				if (!(data instanceof SuggestionItemBO)) {
					resId = R.drawable.list_associate_logo;
					break;
				}
				// Association items default to the generic logo. Novel and video items widen the
				// image to 50dp, and app items only change the placeholder.
				AssociationItem item = ((SuggestionItemBO)data).getAssociationItem();
				resId = R.drawable.list_associate_logo;

				// Only video items get a callback, so the play badge appears only after their
				// cover image loads and is hidden if loading fails.
				GlideUtil.ImageLoadCallback callback = null;

				if (APP_TYPE.equals(item.recomType)) {
					resId = R.drawable.list_application_logo;
				} else if (NOVEL_TYPE.equals(item.recomType)) {
					resId = R.drawable.list_novel_logo;
					width = ColorUtil.getDimensionPixelOffset(CommonUtil.getApplication(),R.dimen.dimen_50dp);
				} else if (VIDEO_TYPE.equals(item.recomType)) {
					resId = R.drawable.list_video_logo;
					width = ColorUtil.getDimensionPixelOffset(CommonUtil.getApplication(),R.dimen.dimen_50dp);
					callback = new GlideUtil.ImageLoadCallback() {
						@Override
						public void onSuccess() {
							if (holder!=null&&holder.playIcon!=null){
								holder.playIcon.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onError() {
							if (holder!=null&&holder.playIcon!=null){
								holder.playIcon.setVisibility(View.GONE);
							}
						}
					};
				}

				// With no icon URL the chosen type drawable is set locally at the end of the
				// method.
				if (TextUtils.isEmpty(item.iconUrl)) {
					break;
				}
				GlideUtil.loadImageWithSizeAndCallback(CommonUtil.getApplication(), item.iconUrl,
						holder.leadingIcon, R.color.B040, resId, iconSize, width, callback);
				// Reset so the local drawable does not overwrite the image Glide is loading, which
				// uses resId only as its placeholder.
				resId = -1;
				break;
			case 4:
			case 9:
			case 10:
			case 13:
				// The title is checked first, then the URL. The globe icon shows if either looks
				// like a URL, otherwise the search icon.
				if (!TextUtils.isEmpty(data.getTitle())
						&& UrlUtils.isUrl(data.getTitle())) {
					resId = R.drawable.public_globe;
				} else if (!TextUtils.isEmpty(data.getUrl())
						&& UrlUtils.isUrl(data.getUrl())) {
					resId = R.drawable.public_globe;
				} else {
					resId = R.drawable.icon_search;
				}
				break;
			// For this type only the URL decides between globe and search icon.
			case TYPE_URL:
				if (!TextUtils.isEmpty(data.getUrl())
						&& UrlUtils.isUrl(data.getUrl())) {
					resId = R.drawable.public_globe;
				} else {
					resId = R.drawable.icon_search;
				}
				break;
			case TYPE_GLOBE:
			case 6: {
				resId = R.drawable.public_globe;
				break;
			}

			// Other types set no icon here, so the image view keeps whatever it already shows.
			default:
				break;
        }

        if (resId != -1) {
            holder.leadingIcon.setImageResource(resId);
        }
    }

    /**
     * Changing orientation changes clampCount, so the row count shown changes after the notify.
     */
    public void setLandscape(boolean landscape){
        this.landscape = landscape;
        notifyDataSetChanged();
    }
    public String getQueryString() {
        return query!=null?query.toString():"";
    }

    public List<IInput> getItems(){
        return items;
    }
    /**
     * Caps the visible rows by orientation. With a landscape limit of 4, a count of 10 gives 4 and
     * a count of 3 stays 3.
     */
    public int clampCount(int count){
        if (landscape) {

            return Math.min(maxLinesLandscape, count);
        }

        return Math.min(maxLinesPortrait, count);
    }
    public Context getContext(){
        return context;
    }
    /**
     * Replaces every row and notifies, but unlike updateSuggestions it does not call the refresh
     * listener.
     */
    public void setItems(List<UrlInput> newItems){
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }


    public void cancelPendingMessages(){
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    public void setOnRefreshDataListener(OnRefreshDataListener listener){
        refreshListener=listener;
    }
    /**
     * Binds title highlighting, description, label, secondary text, confirm button and row sizes.
     * Each optional view is set to shown or hidden on every call because rows are recycled across
     * items.
     */
    protected void bindItem(ItemViewHolder holder,IInput data){
        if (data==null) return;
        if (!TextUtils.isEmpty(data.getTitle())&&holder!=null){
            // This field is reused: it holds the title spannable here and is later replaced by the
            // URL spannable for the description.
            highlightedText = new SpannableString(data.getTitle());
            Pattern pattern = highlightPattern;
            if (pattern==null){
                compilePattern(query!=null?query.toString():"");
            }
            // Only the plain-title branch below calls find on this matcher.
            Matcher matcher = highlightPattern.matcher(highlightedText);
            ImageView actionView = holder.actionIcon;
            if (actionView!=null){
                actionView.setOnClickListener(this);
                actionView.setTag(data);
                String preString = ColorUtil.getString(R.string.suggest_search_pre);
                // For titles without the search prefix, text before and after the first query
                // match is colored color_222222 and the matched part keeps the view's default
                // color. Query "ab" in title "xaby" matches 1..3, so spans cover 0..1 and 3..4.
                if (!data.getTitle().startsWith(preString)){
                    if ((!TextUtils.isEmpty(query))&&(query.toString().trim().length()>0)&&(matcher.find())){
                        int start = matcher.start();
                        int end = matcher.end();

                        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_222222));
                        highlightedText.setSpan(span, 0, start, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ForegroundColorSpan span1 = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_222222));
                        highlightedText.setSpan(span1, end, highlightedText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    actionView.setClickable(true);
                }else if (data.getTitle().endsWith(ColorUtil.getString(R.string.suggest_search_postfix))){
                    if ((!TextUtils.isEmpty(query))&&(query.toString().trim().length()>0)){
                        String title = data.getTitle();
                        int firstIndex = data.getTitle().indexOf("“", 0);
                        int secondIndex =title.lastIndexOf("”");
                        if (secondIndex>firstIndex&&firstIndex>1){
                            ForegroundColorSpan span1 = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_3088ff));
                            highlightedText.setSpan(span1, firstIndex+1, secondIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    actionView.setClickable(false);
                }
            }
            TextView textView;
            textView = holder.titleText;
            if (textView!=null){
                textView.setText(highlightedText);
            }
            // Type 7 shows the raw URL without highlighting. Other items show the description only
            // when the URL looks like a URL, coloring its first query match blue, and hide it
            // otherwise.
            if (holder.descText!=null){
                if (data.getType()==7){
                    if (TextUtils.isEmpty(data.getUrl())){
                        holder.descText.setVisibility(View.GONE);
                    }else {
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.descText.setText(data.getUrl());
                    }
                }else if ((!TextUtils.isEmpty(data.getUrl()))&&(UrlUtils.isUrl(data.getUrl()))){
                    holder.descText.setVisibility(View.VISIBLE);

                    highlightedText = new SpannableString(data.getUrl());
                    if (!TextUtils.isEmpty(query) && (query.toString().trim().length() > 0)) {
                        Matcher descMatcher = highlightPattern.matcher(highlightedText);
                        if (descMatcher.find()) {
                            int start = descMatcher.start();
                            int end = descMatcher.end();
                            ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getColor(R.color.color_3088ff));
                            highlightedText.setSpan(span, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.descText.setText(highlightedText);
                } else {
                    holder.descText.setVisibility(View.GONE);

                }
            }


            // These values are only filled for type 7 SuggestionItemBO entries. For every other
            // item they stay null, which hides the label, the secondary description and the
            // confirm button below.
            String content=null;
            String content2=null;
            String source=null;
            String rectomType=null;
            if (data.getType()==7&&(data instanceof SuggestionItemBO)){
                source = data.getTag();
                content = data.getConfirmBtn();
                content2 = ((SuggestionItemBO)data).getContentTwo();
                rectomType = data.getRecomType();
            }

            TextView appLabel;
            appLabel = holder.appLabel;
            if (appLabel!=null){
                if (!TextUtils.isEmpty(source)){
                    holder.appLabel.setVisibility(View.VISIBLE);
                    holder.appLabel.setText(source);
                } else
                    holder.appLabel.setVisibility(View.GONE);
            }
            // When the secondary text shows, the description is capped at 90dp to leave room for
            // it. The cap is lifted otherwise because the view may be recycled from a capped row.
            if (holder.secondaryDesc!=null){
                if (!TextUtils.isEmpty(content2)){
                    holder.secondaryDesc.setVisibility(View.VISIBLE);
                    holder.secondaryDesc.setText(content2);
                    if (holder.descText!=null){
                        holder.descText.setMaxWidth(ColorUtil.getDimensionPixelOffset(CommonUtil.getApplication(),R.dimen.dimen_90dp));
                    }
                }else {
                    holder.secondaryDesc.setVisibility(View.GONE);
                    if (holder.descText!=null){
                        holder.descText.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
            }
            // The item is stored as the tag so onClick can read it back. Only the recommend layout
            // has these views, so normal rows skip this block.
            if (holder.confirmButton!=null&&holder.confirmLayout!=null){
                if (!TextUtils.isEmpty(content)){
                    holder.confirmButton.setVisibility(View.VISIBLE);
                    holder.confirmButton.setText(content);
                    holder.confirmLayout.setTag(data);
                    holder.confirmLayout.setOnClickListener(this);
                }else {
                    holder.confirmButton.setVisibility(View.GONE);
                    holder.confirmLayout.setTag(null);
                }
            }
            // Hidden on every bind. In getView bindIcon runs after this, and its video load
            // callback shows the badge again on success.
            ImageView playImage = holder.playIcon;
            if (playImage!=null){
                playImage.setVisibility(View.GONE);
            }

            // Novel and video recommendations use a 50dp icon and a 75dp row, others 40dp and
            // 65dp. Only the heights are changed.
            if (rectomType!=null){
                int iconWidth=0;
                int titleWidth=0;
                if (NOVEL_TYPE.equals(rectomType)||VIDEO_TYPE.equals(rectomType)){
                    iconWidth = ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(),R.dimen.dimen_50dp);
                    titleWidth = ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(),R.dimen.dimen_75dp);
                }else {
                    iconWidth = ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(),R.dimen.dimen_40dp);
                    titleWidth = ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(),R.dimen.dimen_65dp);
                }
                if (holder.leadingIcon!=null){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.leadingIcon.getLayoutParams();
                    layoutParams.height=iconWidth;
                }
                if (holder.wholeLayout!=null){
                    holder.wholeLayout.getLayoutParams().height=titleWidth;
                }
            }
            // The confirm area is measured without constraints, and the title gets the display
            // width minus 70dp minus that width minus the label width. On a 1080px display at 3x
            // density, 210px padding, a 240px confirm area and a 130px label give a 500px cap. A
            // result of zero or less leaves the previous cap in place.
            if (holder.confirmLayout!=null){
                holder.confirmLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.UNSPECIFIED);
                int confWidth = holder.confirmLayout.getMeasuredWidth();//确定区域宽度
                int titleWidth = PopNewsScreenUtil.getDisplayWidth(CommonUtil
                		.getApplication()) - ColorUtil.getDimensionPixelOffset(CommonUtil.getApplication(), R.dimen.dimen_70dp) - confWidth;
                if (holder.appLabel != null && holder.titleText != null) {
                    holder.appLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.UNSPECIFIED);
                    int labelWidth = titleWidth - holder.appLabel.getMeasuredWidth();
                    if (labelWidth > 0) {
                        holder.titleText.setMaxWidth(labelWidth);
                    }
                }
            }

        }


    }
    /**
     * Reports at most the orientation's row limit, so positions past the limit are never
     * requested.
     */
    @Override
    public int getCount() {
        return clampCount(items.size());
    }

    @Override
    public Filter getFilter() {
        return filter;
    }



    /**
     * Positions at or past the list end give null, which getView and getItemViewType handle.
     */
    @Override
    public IInput getItem(int position) {
        if (position<items.size()){
            return items.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
    	IInput item = getItem(position);
    	if(item != null && item.getType() == 7){
    		return VIEW_TYPE_RECOMMEND;
    	}else{
    		return VIEW_TYPE_NORMAL;
    	}
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * convertView is reused through its tagged holder. The list only passes back views of the same
     * view type, so a recycled holder always matches the layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        int itemViewType = -1;
        if (query != null) {
        	query.toString();
        }

        itemViewType = getItemViewType(position);
    	
        ItemViewHolder holder = null;
    
        // Only the recommend layout fills the four extra holder fields. In normal rows they stay
        // null, so bindItem skips them.
        if (convertView==null){
        	holder = new ItemViewHolder();
        	if(itemViewType == VIEW_TYPE_NORMAL){
        		itemView = inflater.inflate(R.layout.suggestion_item,parent, false);
        	} else {
        		itemView = inflater.inflate(R.layout.suggestion_recommend_item,parent, false);
        		holder.secondaryDesc = (TextView) itemView.findViewById(R.id.desc2);
        		holder.confirmButton = (TextView) itemView.findViewById(R.id.urlenter_confirm_btn);
        		holder.confirmLayout = itemView.findViewById(R.id.urlenter_confirm_layout);
        		holder.playIcon = (ImageView)itemView.findViewById(R.id.play_icon);
        	}
        	holder.wholeLayout = itemView.findViewById(R.id.whole_tab_layout);
        	holder.titleText = (TextView) itemView.findViewById(R.id.title);
            holder.descText = (TextView) itemView.findViewById(R.id.desc);
            holder.leadingIcon = (ImageView) itemView.findViewById(R.id.icon1);
            holder.actionIcon = (ImageView) itemView.findViewById(R.id.icon2);
            holder.appLabel = (TextView) itemView.findViewById(R.id.applabel);
            //添加下划线
            holder.listDivider = itemView.findViewById(R.id.urlenter_list_divider);
            itemView.setTag(holder);
        }else {
        	
            holder = (ItemViewHolder)convertView.getTag();
            itemView = convertView;
        }
      
      // A missing item hides the whole row instead of binding empty data. bindItem runs before
      // bindIcon so the icon callback can show the play badge after bindItem hid it.
      IInput item = getItem(position);
      if (item==null){
    	  holder.wholeLayout.setVisibility(View.GONE);
      } else {
    	  holder.wholeLayout.setVisibility(View.VISIBLE);
    	  bindItem(holder,item);
          bindIcon(holder,item);
      }
      // Items whose type maps to a non-empty ad source send a show event each time a row binds.
      // The reported link is the association URL when the open rule is "download" and that URL is
      // non-empty, otherwise the item URL.
      if (item != null) {
    	  String adSource = UrlInputView.getAdSource(item.getType());
          if (!TextUtils.isEmpty(adSource)) {
              String link = "";
              if(TextUtils.equals(item.getRecomBtnOpenRule(), "download"))
              {
                  link = item.getAssociationUrl();
              }
              link = TextUtils.isEmpty(link)?item.getUrl():link;
              StatisticsReporter.report(PropEvent.ofEventId("show").type("search").pageName("assoc")
                .adsource(adSource).picId(UrlInputView.getCategory(item.getType())).presentLink(link));
            }
      }
      return itemView;


    }
    /**
     * The view's tag holds the IInput set during binding, and the view id decides the action.
     */
    @Override
    public void onClick(View view){
        IInput item = (IInput)view.getTag();
        switch (view.getId()) {
            // Only UrlInput items are handled. The click type is marked as confirm,
            // recommendations of type 7 also send three analytics events and a click statistic,
            // and the listener is then called for any UrlInput.
            case R.id.urlenter_confirm_layout:
                if ((item!=null)&&(completionListener!=null)&&item instanceof UrlInput) {
	                UrlInput urlInput = (UrlInput) item;
	                urlInput.clickType=CLICK_TYPE_CONFIRM;
	                if (urlInput.getType() == 7) {
	                    NewsAnalytics.onEvent("search_click_button", urlInput.getRecomType());
	                    NewsAnalytics.onEvent("search_id_click", String.valueOf(urlInput.getRecomId()));
	                    NewsAnalytics.onEvent("search_all_click");
	                    
	                    String link = "";
	                    if(TextUtils.equals(urlInput.getRecomBtnOpenRule(), "download"))
	                    {
		                    link = urlInput.getRecomUrlByClickType();
	                    }
	                    link = TextUtils.isEmpty(link)?urlInput.getUrl():link;
	                    
	                    StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("assoc").position("button")
	                    	.picId(UrlInputView.getCategory(urlInput.getType())).adsource(UrlInputView.getAdSource(urlInput.getType())).presentLink(link));
	                }
                    completionListener.onClickConfirmBtn(urlInput);
                }
                break;

            // Recommendations search with their suggestion title, all other items with their
            // suggestion URL.
            case R.id.icon2:
                if ((item!=null)&&(completionListener!=null)) {
                    if (item.getType() == 7) {
                        completionListener.onSearch(item.getSuggestionTitle());
                    } else {
                        completionListener.onSearch(item.getSuggestionUrl());

                    }
                }
                break;
        }


    }
    /**
     * Clears cached suggestion data before telling the list that its current data is no longer
     * valid.
     */
    public void invalidateData(){
        cacheHelper.invalidate();
        notifyDataSetInvalidated();
    }
    /**
     * Callback that receives an int type. The adapter only stores it through setClickItemCallBack.
     */
    public interface ClickItemCallBack{
        void clickItem(int type);
    }

    /**
     * Stored as the row view's tag. Fields for views a layout lacks stay null, and every binding
     * step checks for that.
     */
    public class ItemViewHolder
    {
    	public View wholeLayout;
        public TextView titleText;
        public TextView descText;
        public TextView appLabel;
        public ImageView actionIcon;
        public ImageView leadingIcon;
        public TextView secondaryDesc;
		public TextView confirmButton;
		public View confirmLayout;
		public ImageView playIcon;
        public View listDivider;
    }

    /**
     * Plain holder of view references for a list section with header, footer, subtitle and a
     * nested RecyclerView.
     */
    public class ListHolder{
        public View footer;
        public View header;
        public TextView subtitle;
        public ViewGroup container;
        public TextView titleView;
        public RecyclerView list;

        public ListHolder(){
        }
    }
    /**
     * Plain holder of view references for a news card row.
     */
    public class NewsItemHolder {
        public View rootCard;
        public ViewGroup actionLayout;
        public TextView titleText;
        public TextView badgeText;
        public TextView tagText;
        public ViewGroup bodyLayout;
        public TextView descText;
        public TextView subtitleText;
        public View footerView;
        public View dividerView;
        public RoundedImageView avatarImage;

        public NewsItemHolder() {
        }
    }

    /**
     * Called by updateSuggestions with the unclamped number of items after each non-null result.
     */
    public interface OnRefreshDataListener {
        void onRefreshData(int count);
    }
}
