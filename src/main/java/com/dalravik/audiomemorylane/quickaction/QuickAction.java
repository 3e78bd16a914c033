package com.dalravik.audiomemorylane.quickaction;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Pop-up menu shown under an anchor view. Items are listed in the order they were added; picking
 * one calls the listener with its position and action id.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final int orientation;
	private final boolean dismissOnPick;
	private final List<ActionItem> items = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;
	private PopupWindow window;

	/**
	 * @param orientation LinearLayout.HORIZONTAL (0) or LinearLayout.VERTICAL (1)
	 * @param dismissOnPick whether the pop-up closes once an item is picked
	 */
	public QuickAction(Context context, int orientation, boolean dismissOnPick) {
		this.context = context;
		this.orientation = orientation;
		this.dismissOnPick = dismissOnPick;
	}

	public void addActionItem(ActionItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds fresh rows from the current items on every call, so items added after one show appear
	 * on the next.
	 */
	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(orientation);
		for (int i = 0; i < items.size(); i++) {
			// Copied per row so each click reports its own index, not the loop's last value.
			final int pos = i;
			final ActionItem item = items.get(i);
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setTextColor(0xFFFFFFFF);
			row.setPadding(24, 16, 24, 16);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener set, a pick still closes the pop-up when dismissOnPick is
					// true.
					if (listener != null)
						listener.onItemClick(QuickAction.this, pos, item.actionId);
					// window is read when the row is clicked, after it is assigned below.
					if (dismissOnPick)
						window.dismiss();
				}
			});
			list.addView(row);
		}

		// The last argument makes the pop-up focusable, so back or a touch outside closes it.
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is what lets outside touches dismiss a pop-up on older systems.
		window.setBackgroundDrawable(new ColorDrawable(0xFF263238));
		window.showAsDropDown(anchor);
	}
}
