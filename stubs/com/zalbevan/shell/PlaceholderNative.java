/*
 * Part of the cloud ad SDK stand-in (outside code, not served): a placeholder native ad for one ad
 * id. It has a title and source but no images, icon or video; it reports its show and clicks.
 */
package com.zalbevan.shell;

import android.view.View;
import android.view.ViewGroup;

import com.zalbevan.protocol.core.ICloudNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlaceholderNative implements ICloudNative {
    private final String codeId;
    private boolean shown;

    PlaceholderNative(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    @Override
    public String getTitle() {
        return "广告";
    }

    @Override
    public String getSource() {
        return "占位广告";
    }

    @Override
    public String getAppIcon() {
        return null;
    }

    @Override
    public List<String> getImageList() {
        return new ArrayList<>();
    }

    @Override
    public int getImageMode() {
        return IMAGE_MODE_SMALL;
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public int getClientAdLogoResId() {
        return 0;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public Object getExpressDrawFeedEntity() {
        return null;
    }

    @Override
    public void onShow(View view) {
        if (shown || view == null) {
            return;
        }
        shown = true;
        report("show");
    }

    @Override
    public void registerClickViews(ViewGroup container, List<View> clickViews, final ClickListener listener) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report("click");
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(onClick);
                }
            }
        } else if (container != null) {
            container.setOnClickListener(onClick);
        }
    }

    private void report(String action) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("action", action);
        fields.put("codeId", codeId);
        new EventReporter().postCommonTrrsEvent(fields);
    }
}
