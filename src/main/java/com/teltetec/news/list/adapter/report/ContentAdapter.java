/*
 * Shows a list of plain text lines in a report popup. setContents copies the given strings into
 * the adapter's own list and redraws everything. Each row is bound through ReportViewHolder, which
 * picks the row's background by its place in the list and hides the divider under the last row. A
 * click on a row passes that row's string to the listener set on the adapter. The listener is
 * handed to the holder on every bind, so rows already on screen pick up a newly set listener only
 * when they are bound again.
 */
package com.teltetec.news.list.adapter.report;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ReportViewHolder> {
	private List<String> contents;
	private OnItemClickListener itemClickListener;

	/**
	 * The caller's list is copied rather than kept, so later changes to it are not shown until
	 * setContents is called again. The argument must be non-null: addAll throws on null, and by
	 * then the old entries are already cleared.
	 */
	public void setContents(List<String> contents) {
		if (this.contents == null) {
			this.contents = new ArrayList<>();
		}
		this.contents.clear();
		this.contents.addAll(contents);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
		if (holder == null) {
			return;
		}
		holder.setOnItemClickListener(itemClickListener);
		// The bounds check stops a stale position from reading past the list. The last flag makes
		// the holder use the bottom background and hide the divider.
		if (contents != null && position < contents.size()) {
			holder.bind(contents.get(position), position == contents.size() - 1);
		}
	}

	@Override
	public int getItemCount() {
		return contents == null ? 0 : contents.size();
	}

	@NonNull
	@Override
	public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_pop_content, parent, false);
		return new ReportViewHolder(itemView);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(String content);
	}

	public static class ReportViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout rootLayout;
		private TextView contentText;
		private View dividerLine;
		private OnItemClickListener itemClickListener;

		public ReportViewHolder(View itemView) {
			super(itemView);
			contentText = itemView.findViewById(R.id.tv_content);
			dividerLine = itemView.findViewById(R.id.view_line);
			rootLayout = itemView.findViewById(R.id.root);
		}

		public void setOnItemClickListener(OnItemClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		public void bind(final String content, boolean isLast) {
			// Position 0 always takes the first-item background, even when it is also the last
			// row, so a single row never gets the last-item background. For example, with three
			// rows, row 0 is first, row 1 is plain and row 2 is last.
			if (getAdapterPosition() == 0) {
				rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_first_item));
			} else {
				if (isLast) {
					rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_last_item));
				} else {
					rootLayout.setBackground(ResourceUtils.getDrawable(R.drawable.news2345_bg_report_pop_item));
				}
			}
			contentText.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
			dividerLine.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_e6e6e6));
			// Holders are recycled, so a null or empty string must clear the text; otherwise the
			// row would keep the text from its previous bind.
			if (!TextUtils.isEmpty(content)) {
				contentText.setText(content);
			} else {
				contentText.setText("");
			}
			// The listener field is read when the click happens, not when the row is bound. The
			// click passes the bound string, which may be null.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(content);
					}
				}
			});
			// Visibility is set both ways on every bind because a recycled holder may have been
			// the last row before.
			if (isLast) {
				dividerLine.setVisibility(View.GONE);
			} else {
				dividerLine.setVisibility(View.VISIBLE);
			}
		}
	}
}
