/*
 * Shows a paged list of balance history entries, each with credit, bonus and expiration totals and
 * a date, in a list that can be refreshed by swiping. loadHistory posts a page request for the
 * current pageIndex on the controller's event bus and installs an error callback on the shared
 * controller. When showEntries is called, it appends entries to the adapter and closes the wait
 * dialog and the refresh spinner. The activity registers itself as controller.historyActivity in
 * onCreate and clears that in onDestroy. If the controller's floating window was expanded on
 * entry, it is hidden and is shown again when leaving by back.
 */
package com.almetix.adc.modules.application.activities.history;

import app.ads.ViewMode;
import app.ads.controller.AdController;
import app.ads.controller.BaseActivity;
import app.ads.controller.ConfirmDialog;
import app.ads.controller.WaitDialog;
import app.home.ui.history.HistoryListener;
import app.sdk.core.modules.application.activities.history.HistoryViewHolder;
import app.sdk.core.modules.application.activities.history.MilestoneCallback;
import a.a.a.t.c.events.HistoryPageEvent;
import app.ui.recycler.BaseListAdapter;
import app.ui.recycler.EndlessScrollListener;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.almetix.adc.R;
import com.almetix.adc.api.services.BalanceApiService;
import com.almetix.adc.modules.application.floatingWindow.FloatingWindow;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own swipe refresh listener, so a pull gesture calls onRefresh.
 */
public class HistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	public SwipeRefreshLayout swipeRefresh;

	public RecyclerView recyclerView;

	public LinearLayout historicList, emptyStateLayout;
	public ImageView emptyIcon;
	public TextView emptyTitle;
	public TextView emptyText;
	public Button emptyButton;

	{
		// Allocates a list that is never used.
		new ArrayList<>();
	}

	/**
	 * Page number sent in each HistoryPageEvent; it starts at 0 and onRefresh resets it to 0.
	 */
	public int pageIndex;

	/**
	 * Set only by embedFloatingWindow when it hid an expanded window; onBackPressed shows the
	 * window again only when this is true.
	 */
	public boolean floatingWindowShown = false;

	/**
	 * Holds the latest dialog made by loadHistory; showEntries dismisses it, so showEntries relies
	 * on loadHistory having taken its session branch first.
	 */
	public WaitDialog waitDialog;

	/**
	 * Binds each entry into a HistoryViewHolder inflated from list_item_history.
	 */
	public BaseListAdapter<BalanceApiService.HistoryEntryModel> historyAdapter
			= new BaseListAdapter<BalanceApiService.HistoryEntryModel>(this, true) {
		@Override
		public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(context).inflate(R.layout.list_item_history, parent, false);

			return new HistoryViewHolder(context, view);
		}

		@Override
		public void bindItem(final RecyclerView.ViewHolder holder, BalanceApiService.HistoryEntryModel item) {
			BalanceApiService.HistoryEntryModel entry = item;

			if (holder instanceof HistoryViewHolder) {
				// An entry whose three totals are all exactly zero is drawn as a loading row: the
				// data layout is hidden and the progress layout shown.
				if (entry.totalCredits == 0.0 && entry.totalDebits == 0.0 && entry.totalExpired == 0.0) {
					HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
					viewHolder.layoutItem.setVisibility(View.GONE);
					viewHolder.layoutProgress.setVisibility(View.VISIBLE);
				} else {
					HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
					viewHolder.layoutItem.setVisibility(View.VISIBLE);
					viewHolder.layoutProgress.setVisibility(View.GONE);

					if (entry.totalCredits > 0.0)
						viewHolder.tvCredits.setVisibility(View.VISIBLE);
					else
						viewHolder.tvCredits.setVisibility(View.GONE);

					if (entry.totalDebits > 0.0)
						viewHolder.tvBonus.setVisibility(View.VISIBLE);
					else
						viewHolder.tvBonus.setVisibility(View.GONE);

					// Unlike credits and debits, which must be positive, an expired total is shown
					// only when negative; an expired total of 5.0 hides the row.
					if (entry.totalExpired < 0.0)
						viewHolder.tvExpiration.setVisibility(View.VISIBLE);
					else
						viewHolder.tvExpiration.setVisibility(View.GONE);

					double totalDebits = entry.totalDebits;
					if (viewHolder.tvBonus != null && totalDebits != 0.0) {
						// The double is concatenated as-is, so a debit total of 12.0 shows as
						// "12.0" before the bonus label.
						String text = " <font color='#CB2068'><b> " + totalDebits + " "
								+ viewHolder.itemView.getResources().getString(R.string.bonus) + "</b></font>";
						Spanned spanned;
						// The Html.fromHtml overload that takes flags exists only from API 24 (N);
						// older devices use the one-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
							spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
						else
							spanned = Html.fromHtml(text);
						viewHolder.tvBonus.setText(spanned);
					}

					double totalCredits = entry.totalCredits;
					if (viewHolder.tvCredits != null && totalCredits != 0.0) {
						String text = " <font color='#376ea5'><b>" + totalCredits + " "
								+ viewHolder.itemView.getResources()
								.getString(totalCredits == 1.0 ? R.string.point : R.string.points)
								+ "</b></font>";
						viewHolder.tvCredits.setTypeface(null, Typeface.BOLD);
						Spanned spanned;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
							spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
						else
							spanned = Html.fromHtml(text);
						viewHolder.tvCredits.setText(spanned);
					}

					double totalExpired = entry.totalExpired;
					if (viewHolder.tvExpiration != null && totalExpired != 0.0) {
						String text = " <font color='#CB2068'><b> " + totalExpired + " "
								+ viewHolder.itemView.getResources().getString(R.string.expiration) + "</b></font>";
						Spanned spanned;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
							spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
						else
							spanned = Html.fromHtml(text);
						viewHolder.tvExpiration.setText(spanned);
					}

					// The timestamp is read as epoch milliseconds, then formatted in the device's
					// long date style and upper-cased.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(entry.timestamp);
					String date = DateFormat.getLongDateFormat(context).format(calendar.getTime()).toUpperCase();
					if (viewHolder.tvDate != null)
						viewHolder.tvDate.setText(date);
				}
			}
		}
	};

	public final void loadHistory() {
		// Check if the session is active, if so request the history page, otherwise show the session dialog.
		if (controller.isSessionActive) {
			// The dialog is kept in waitDialog so that showEntries can dismiss it later.
			final WaitDialog dialog = waitDialog = new WaitDialog(HistoryActivity.this, getString(R.string.progress_dialog_history));

			// For any page after the first, cancel is called on the dialog straight away.
			if ( pageIndex != 0 ) {
				dialog.cancel();
			}

			// Replaces whatever error callback the shared controller held; on error it closes the
			// dialog and the refresh spinner, then shows the starting notification.
			controller.errorCallback = new LoadCallback(this) {
				@Override
				public void onError() {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (swipeRefresh.isRefreshing()) {
						swipeRefresh.setRefreshing(false);
					}
					controller.showStartingNotification(HistoryActivity.this, new MilestoneCallback(this));
				}
			};

			controller.eventBus.post(new HistoryPageEvent(controller, ViewMode.NORMAL, pageIndex));
		} else {
			// Without a session, both confirm and cancel leave the screen through onBackPressed.
			controller.showStartingNotification(this, new ConfirmDialog.DialogCallback() {
				@Override
				public void onConfirm() {
					onBackPressed();
				}

				@Override
				public void onCancel() {
					onBackPressed();
				}

			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FloatingWindow floatingWindow = controller.floatingWindow;
		// The floating window is shown again when it exists and this screen hid it; every path
		// ends in finish().
		if (floatingWindow != null) {
			// The window is shown again only if this screen hid it; in every case the activity
			// finishes.
			if (floatingWindow != null && floatingWindowShown) {
				controller.onFloatingWindowHidden(false);
			}
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_activity);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Views must be looked up before loadHistory runs, because its error callback uses
		// swipeRefresh.
		setupTitledToolbar(getString(R.string.title_history_activity), findViewById(R.id.toolbar), findViewById(R.id.tvTitle));

		recyclerView = findViewById(R.id.listviewMoments);

		recyclerView.setHasFixedSize(true);

		swipeRefresh = findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnRefreshListener(this);

		historicList = findViewById(R.id.historicList);
		emptyStateLayout = findViewById(R.id.emptyState);
		emptyIcon = findViewById(R.id.empty_icon);
		emptyButton = findViewById(R.id.empty_button);
		emptyText = findViewById(R.id.empty_text);
		emptyTitle = findViewById(R.id.empty_title);

		// Registered before the first load, so the controller can reach this activity when results
		// come back.
		controller.historyActivity = this;

		// Load the first page, or show the session dialog if no session is active.
		loadHistory();

		// Configure an adapter for recyclerView list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(historyAdapter);

		// The adapter owns the endless scroll listener; it gets the same layout manager as the
		// list, and a HistoryListener as its load-more hook.
		final EndlessScrollListener scrollListener = this.historyAdapter.scrollListener;
		scrollListener.layoutManager = layoutManager;
		scrollListener.loadMoreListener = new HistoryListener(this);
		recyclerView.addOnScrollListener(scrollListener);

		embedFloatingWindow();
	}

	/**
	 * Hides an expanded floating window while this screen is open and records that in
	 * floatingWindowShown.
	 */
	private void embedFloatingWindow() {
		FloatingWindow floatingWindow = controller.floatingWindow;
		if (floatingWindow != null && floatingWindow.expanded) {
			controller.onFloatingWindowHidden(true);
			floatingWindowShown = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.historyActivity = null;
	}

	/**
	 * Shows the list and hides the empty state; notifyDataSetChanged after addItems makes every
	 * row bind again.
	 */
	public final void showEntries(ArrayList<BalanceApiService.HistoryEntryModel> entries) {
		historyAdapter.addItems(entries);
		waitDialog.dismiss();
		swipeRefresh.setRefreshing(false);
        historicList.setVisibility(View.VISIBLE);
        emptyStateLayout.setVisibility(View.GONE);
		historyAdapter.notifyDataSetChanged();
    }

	@Override
	public void onRefresh() {
		// Both of the adapter's collections are cleared and the view is notified before page 0 is
		// requested again, so no stale rows remain.
		historyAdapter.data.clear();
		historyAdapter.items.clear();
		historyAdapter.notifyDataSetChanged();
		pageIndex = 0;

		loadHistory();
	}

	/**
	 * Base for this screen's error callbacks that keeps the owning activity; subclasses supply
	 * onError.
	 */
	public abstract static class LoadCallback extends AdController.ErrorCallback {
		public final HistoryActivity activity;

		public LoadCallback(HistoryActivity activity) {
			this.activity = activity;
		}
	}
}
