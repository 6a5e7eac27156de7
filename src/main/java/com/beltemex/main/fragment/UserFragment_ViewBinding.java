/*
 * Binds the user page's views onto fields of a UserFragment and clears them again. The constructor
 * looks up each view by id in the given root and, for most fields, checks it against the field's
 * class. A missing or mismatched view fails with a message naming the field. unbind reverses the
 * binding by nulling those fields and dropping the fragment reference, so each binding can be
 * unbound only once.
 */
package com.beltemex.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.beltemex.R;
import com.beltemex.views.MultiScrollNumber;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set for the life of the binding; null after unbind, which marks the binding as cleared.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted field name goes into that error message.
    target.mHeadIcone = Utils.findRequiredViewAsType(source, R.id.headIconView, "field 'mHeadIcone'", ImageView.class);
    target.mPhoneTextView = Utils.findRequiredViewAsType(source, R.id.phoneTextView, "field 'mPhoneTextView'", TextView.class);
    target.mInviteCodeView = Utils.findRequiredViewAsType(source, R.id.inviteCodeTextView, "field 'mInviteCodeView'", TextView.class);
    target.mSignTextView = Utils.findRequiredViewAsType(source, R.id.signTextView, "field 'mSignTextView'", TextView.class);
    target.mCoinContent = Utils.findRequiredViewAsType(source, R.id.rlCoinContent, "field 'mCoinContent'", RelativeLayout.class);
    target.mAllCoinPanel = Utils.findRequiredViewAsType(source, R.id.allCoinPanel, "field 'mAllCoinPanel'", RelativeLayout.class);
    // findRequiredView returns a plain View with no class check. It still throws when the id is
    // missing.
    target.mViewSeat = Utils.findRequiredView(source, R.id.view_seat, "field 'mViewSeat'");
    target.mTodayIncomePanel = Utils.findRequiredView(source, R.id.incomePanel, "field 'mTodayIncomePanel'");
    target.mTodayCoinView = Utils.findRequiredViewAsType(source, R.id.todayCoinTextView, "field 'mTodayCoinView'", TextView.class);
    target.mTodayReadPanel = Utils.findRequiredView(source, R.id.readPanel, "field 'mTodayReadPanel'");
    target.mTodayReadView = Utils.findRequiredViewAsType(source, R.id.todayReadTextView, "field 'mTodayReadView'", TextView.class);
    // The custom MultiScrollNumber and the ConvenientBanner are checked against their own classes.
    // A layout that uses a different widget under these ids fails here.
    target.mMultiScrollNumber = Utils.findRequiredViewAsType(source, R.id.multi_scroll_number, "field 'mMultiScrollNumber'", MultiScrollNumber.class);
    target.mLeadConfig = Utils.findRequiredViewAsType(source, R.id.ll_lead_config, "field 'mLeadConfig'", LinearLayout.class);
    target.mParentLeadConfig = Utils.findRequiredViewAsType(source, R.id.hl_lead_config, "field 'mParentLeadConfig'", HorizontalScrollView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ConvenientBanner.class);
    // The cast check is made against the support-library SwipeRefreshLayout class imported above.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mSettingLayout = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mSettingLayout'", LinearLayout.class);
    target.mQuestLayout = Utils.findRequiredViewAsType(source, R.id.ll_quest, "field 'mQuestLayout'", LinearLayout.class);
    target.mAboutLayout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mAboutLayout'", LinearLayout.class);
    target.mSafeLayout = Utils.findRequiredViewAsType(source, R.id.ll_safe, "field 'mSafeLayout'", LinearLayout.class);
    target.mForbiddenTextView = Utils.findRequiredViewAsType(source, R.id.tv_forbidden, "field 'mForbiddenTextView'", TextView.class);
    target.mHighTaskContainer = Utils.findRequiredViewAsType(source, R.id.dynamicFunctionContainer, "field 'mHighTaskContainer'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The reference is copied to a local so this.target can be cleared first. The copy is then
    // used to null the fields.
    UserFragment target = this.target;
    // A second unbind fails here instead of nulling the fragment's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled. The fragment object itself is left intact.
    target.mHeadIcone = null;
    target.mPhoneTextView = null;
    target.mInviteCodeView = null;
    target.mSignTextView = null;
    target.mCoinContent = null;
    target.mAllCoinPanel = null;
    target.mViewSeat = null;
    target.mTodayIncomePanel = null;
    target.mTodayCoinView = null;
    target.mTodayReadPanel = null;
    target.mTodayReadView = null;
    target.mMultiScrollNumber = null;
    target.mLeadConfig = null;
    target.mParentLeadConfig = null;
    target.mBanner = null;
    target.mRefreshLayout = null;
    target.mSettingLayout = null;
    target.mQuestLayout = null;
    target.mAboutLayout = null;
    target.mSafeLayout = null;
    target.mForbiddenTextView = null;
    target.mHighTaskContainer = null;
  }
}
