/*
 * Holds one joke's text, its images and local view state, and derives the list row style and the
 * report strings from the image list. The like state moves among default, like and unlike. The
 * two-argument setter compares the old and new state to decide whether the praise and dislike
 * records change. It then stores the new state and mirrors it onto the item model. Last,
 * dealChange calls the praise and dislike helpers, and it must run after the store because it
 * reads the new value.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.teltetec.news.detailpage.helper.DislikeHelper;
import com.teltetec.news.detailpage.helper.NewsPraiseHelper;
import com.teltetec.news.list.model.INewsItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * 笑话信息类
 */
@NotProguard
public class JokesInfoModel implements Serializable {
    /**
     * content : 高亮
     * styleCode : 0
     * imgList : [{"imgWidth":236,"imgHeigth":390,"imgUrl":"https://img.yzcdn.cn/vant/leaf.jpg","imgType":"default"}]
     * showExpend : false
     */
    public static final int LIKE_DEFAULT = 0;
    public static final int LIKE = 1;
    public static final int UNLIKE = 2;

    /**
     * 服务器信息字段
     */
    //笑话内容
    @SerializedName("content")
    public String content;
    //笑话的图片信息
    @SerializedName("imgList")
    public List<JokesImageModel> imgList;

    /**
     * 前端业务逻辑相关字段（注意并非是服务器相关字段）
     */
    //是否展开查看笑话内容
    public boolean showExpend;
    //点赞或者取消点赞状态，0：默认状态，1，点赞，2，反赞
    public int likeState;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int FOUR = 4;

    //图片数量在1个的笑话，1个大图的类型，图片宽大于高
    private static final String JOKES_ONE_BIG_PIC = "one_big";
    //图片数量在1个的笑话，1个缩小的图的类型
    private static final String JOKES_ONE_SMALL_PIC = "one_mini";
    //图片数量为3或者大于4的，按宫格形式展示类型
    private static final String JOKES_GRID_NINE_PIC = "three_pics";
    //图片数量为2或者4的，按二宫格形式展示类型
    private static final String JOKES_GRID_FOUR_PIC = "two_pics";
    //笑话是文字类型
    private static final String JOKES_TEXT = "words";
    //具体图片类型上报，无图
    private static final String JOKES_PIC_NO = "无图";
    //具体图片类型上报，长图
    private static final String JOKES_PIC_LONG = "长图";
    //具体图片类型上报，动图
    private static final String JOKES_PIC_GIF = "动图";
    //具体图片类型上报，其他
    private static final String JOKES_PIC_OTHER = "其他";

    //=====================================================================
    /**
     * ===============sub-item数据类型===========================
     * 1、笑话是无图类型 | sub-item类型16
     * 2、笑话是图片类型，分3种
     * 2.1、一张普通图 --sub-item类型17
     * 2.2、一张长图，或者2张、4张图片 ---sub-item类型18
     * 2.3、其他数量的多张图片（不论长图还是普通图）--sub-item类型19
     ==========================================================
     */
    public boolean hasImage() {
        return !EmptyUtil.isCollectionEmpty(imgList);
    }

    /**
     *
     * 根据不同的情况，返回不同的子类item类型
     * @param isLongImage 是否是长图，包含gif图和长图，是否是长图是由业务层判断
     */
    public int getSubItemStyle(boolean isLongImage) {
        // Counts map to styles: 0 gives 16, 1 gives 17 or 18 by the caller's flag, 2 or 4 give 18,
        // and 3 or 5 and up give 19; image sizes are not looked at here.
        if (imgList == null || imgList.isEmpty()) {
            //无图
            return 16;
        }

        int count = imgList.size();
        if (count == ONE) {
            //一张图(长图和普通图)
            if (isLongImage) {
                return 18;
            }

            return 17;
        }

        if (count == TWO || count == FOUR) {
            return 18;
        }

        return 19;
    }

    /**
     * 根据不同的情况，返回不同的字段上报
     */
    public String getReportTypeString() {
        if (!hasImage()) {
            return JOKES_TEXT;
        }

        int size = imgList.size();
        if (size == ONE) {
            JokesImageModel image = imgList.get(0);
            // Only a width strictly greater than the height is big; a square 300 by 300 image
            // reports as one_mini.
            if (image.imgWidth > image.imgHeigth) {
                //大图
                return JOKES_ONE_BIG_PIC;
            }

            return JOKES_ONE_SMALL_PIC;
        }

        // Same count split as getSubItemStyle: 3, or 5 or more, images report as three_pics.
        if (size == TWO || size == FOUR) {
            return JOKES_GRID_FOUR_PIC;
        }

        return JOKES_GRID_NINE_PIC;
    }

    /**
     * 获取详细的图片类型上报类型，分别是4种：无图，长图，动图，其他（包含普通图）
     */
    public String getReportPicString() {
        if (!hasImage()) {
            //无图
            return JOKES_PIC_NO;
        }

        int gifCount = 0;
        int longPic = 0;
        int size = imgList.size();
        for (int i = 0; i < size; i++) {
            JokesImageModel image = imgList.get(i);
            // Screen height is read again for each image; this test uses >=, so an image exactly
            // twice the screen height counts as long.
            int screenHeight = PopNewsScreenUtil.getScreenHeight();
            // A GIF is never also counted as long, whatever its height.
            if (image.isGif()) {
                gifCount++;
            } else if (image.imgHeigth >= (screenHeight * 2)) {
                longPic++;
            }
        }

        // Every image must fall in one bucket: with two images, one GIF and one long, neither
        // count equals 2 and the result is JOKES_PIC_OTHER.
        if (longPic == size) {
            return JOKES_PIC_LONG;
        }

        if (gifCount == size) {
            return JOKES_PIC_GIF;
        }

        return JOKES_PIC_OTHER;
    }

    public boolean isLike() {

        return LIKE == likeState;
    }

    public boolean isUnLike() {
        return UNLIKE == likeState;
    }

    /**
     * 设置是否点赞，是否反赞状态
     * @param state
     */
    public void setLikeState(int state) {
        this.likeState = state;
    }

    /**
     * 设置是否点赞，是否反赞状态
     * @param state
     * @param newsItemModel item model
     */
    public void setLikeState(int state, INewsItemModel newsItemModel) {
        // Returning early means a repeated state makes no helper calls and leaves the item model
        // untouched.
        if (likeState == state) {
            // 状态值没变则不处理
            return;
        }

        // needBatchPraise marks a change into or out of like; needBatchUnPraise marks a change
        // into or out of unlike; a target outside 0 to 2 sets neither flag but is still stored.
        boolean needBatchPraise = false;
        boolean needBatchUnPraise = false;

        if (!isLike()) {
            //原始是否点赞为false
            if (isUnLike()) {
                //自定义默认状态为反赞状态
                if (state == LIKE) {
                    // Example: unlike to like changes both records, so dealChange calls praise and
                    // then removeDislike.
                    needBatchPraise = true;
                    needBatchUnPraise = true;
                } else if (state == LIKE_DEFAULT) {
                    needBatchUnPraise = true;
                }
            } else {
                //自定义默认状态为正常状态
                if (state == LIKE) {
                    needBatchPraise = true;
                } else if (state == UNLIKE) {
                    needBatchUnPraise = true;
                }
            }
        } else {
            //原始是否点赞为true
            if (state == LIKE_DEFAULT) {
                needBatchPraise = true;
            } else if(state == UNLIKE) {
                needBatchPraise = true;
                needBatchUnPraise = true;
            }
        }

        // The state is stored before dealChange because that method chooses between praise and
        // cancel, and between add and remove, from the new likeState.
        likeState = state;
        // A null model skips the praise flag update and the dislike change.
        if (newsItemModel != null)
            newsItemModel.iSetIsPraise(likeState == LIKE);

        dealChange(needBatchPraise, needBatchUnPraise, newsItemModel);
    }

    private void dealChange(boolean needBatchPraise, boolean needBatchUnPraise, INewsItemModel newsItemModel) {
        // The flags only say that a record changed; the direction comes from the current state, so
        // like to default calls cancelPraise.
        if (needBatchPraise) {
            if (isLike()) {
                NewsPraiseHelper.praise(newsItemModel);
            } else {
                NewsPraiseHelper.cancelPraise(newsItemModel);
            }
        }

        // Dislike ids come from the item model, so this branch needs it to be non-null.
        if (needBatchUnPraise && newsItemModel != null) {
            if (likeState == UNLIKE) {
                //反赞
                DislikeHelper.INSTANCE.addDislike(newsItemModel.iGetNewsId());
            } else {
                //默认状态或者点赞的状态
                DislikeHelper.INSTANCE.removeDislike(newsItemModel.iGetNewsId());
            }
        }
    }
}
