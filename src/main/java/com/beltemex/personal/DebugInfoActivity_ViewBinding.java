/*
 * Binds twelve views of DebugInfoActivity, mostly TextViews for channel, build, hash, version and
 * patch details, and clears every one on unbind. Lookups run in field order, so the first missing
 * id stops construction with an exception and leaves the later fields unset. Unbind works once.
 */
package com.beltemex.personal;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltarel.light2345.baseservice.view.CommonToolBar;
import com.beltemex.R;

public class DebugInfoActivity_ViewBinding implements Unbinder {
  private DebugInfoActivity target;

  @UiThread
  public DebugInfoActivity_ViewBinding(DebugInfoActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", CommonToolBar.class);
    target.channelText = Utils.findRequiredViewAsType(source, R.id.channelText, "field 'channelText'", TextView.class);
    target.buildText = Utils.findRequiredViewAsType(source, R.id.buildText, "field 'buildText'", TextView.class);
    // Push id text and its container are bound separately, so the activity can set the text and
    // the row's visibility independently.
    target.pushIdTt = Utils.findRequiredViewAsType(source, R.id.tv_push_id, "field 'pushIdTt'", TextView.class);
    target.pushIdLl = Utils.findRequiredViewAsType(source, R.id.ll_push_id, "field 'pushIdLl'", LinearLayout.class);
    target.md5Text = Utils.findRequiredViewAsType(source, R.id.md5Text, "field 'md5Text'", TextView.class);
    target.versionNameText = Utils.findRequiredViewAsType(source, R.id.versionNameText, "field 'versionNameText'", TextView.class);
    target.versionCodeText = Utils.findRequiredViewAsType(source, R.id.versionCodeText, "field 'versionCodeText'", TextView.class);
    target.patchVersionNameText = Utils.findRequiredViewAsType(source, R.id.patchVersionNameText, "field 'patchVersionNameText'", TextView.class);
    target.patchVersionCodeText = Utils.findRequiredViewAsType(source, R.id.patchVersionCodeText, "field 'patchVersionCodeText'", TextView.class);
    // These two are bound as plain View, so no cast check applies. Any view type under these ids
    // is accepted.
    target.debugWebView = Utils.findRequiredView(source, R.id.debugWebView, "field 'debugWebView'");
    target.patchInfoLayout = Utils.findRequiredView(source, R.id.patchInfoLayout, "field 'patchInfoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoActivity target = this.target;
    // A second unbind throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so after unbind the activity holds none of
    // these views.
    target.toolBar = null;
    target.channelText = null;
    target.buildText = null;
    target.pushIdTt = null;
    target.pushIdLl = null;
    target.md5Text = null;
    target.versionNameText = null;
    target.versionCodeText = null;
    target.patchVersionNameText = null;
    target.patchVersionCodeText = null;
    target.debugWebView = null;
    target.patchInfoLayout = null;
  }
}
