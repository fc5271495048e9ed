/*
 * Main screen. It shows an earnings wheel, daily and monthly point totals, an expiration date and
 * a toggle that switches the ad session. When milestones are enabled in the configuration, it also
 * lists milestone rows whose progress bars are computed from the current balance. onCreate picks
 * the layout, wires the listeners and fills the milestone adapter. It then acts on an
 * "interstitial" or "alertDialogBonus" extra and registers itself with the controller. onResume
 * asks for overlay permission once, marks the screen as foreground and scrolls to the milestone
 * position recorded during binding. switchAccountState installs a pending callback on the
 * controller and then posts a cancel or reactivate event.
 */
package com.almetix.adc.modules.application.activities;

import app.ads.AdType;
import app.ads.AdUtils;
import app.ads.RepeatingTask;
import app.ads.SubscriptionAction;
import app.ads.controller.AdController;
import app.ads.controller.BaseActivity;
import app.ads.controller.ConfirmDialog;
import app.ads.controller.WaitDialog;
import a.a.a.t.c.events.AccountCreatedEvent;
import app.ads.core.modules.controller.home.AdLoadCallback;
import app.core.sdk.modules.controller.ui.ScrollToMilestoneTask;
import app.core.sdk.modules.controller.ui.AccountToggleListener;
import app.core.sdk.modules.controller.ui.HistoryClickListener;
import app.core.sdk.modules.controller.ui.AboutClickListener;
import app.core.sdk.modules.controller.ui.MilestoneViewHolder;
import app.core.sdk.modules.controller.ui.MilestoneStarter;
import app.ui.recycler.BaseListAdapter;
import app.model.data.AccountModel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.almetix.adc.R;
import com.almetix.adc.api.services.AccountApiService;
import com.almetix.adc.api.services.NetworkApiService.MilestoneItemModel;
import com.almetix.adc.modules.application.CircularProgressBar;

import java.util.Calendar;

public class HomeActivity extends BaseActivity implements OnUserEarnedRewardListener {



    public static final int defaultValue = 0;

    /**
     * accountUpdating is set to false by each callback in switchAccountState and can also be set
     * through setAccountUpdating. onResume always clears reloadPending.
     */
    public boolean accountUpdating = false,
            reloadPending = false;

    /**
     * Filled from controller.adState.name only in the layout without milestones, where it is shown
     * in tv_accountId.
     */
    public String
            accountId = "";
    public CircularProgressBar progressBar;

    public TextView expirationDayText,
            secondsText,
            pointsDayText,
            pointsMonthText,
            remindPointsMonthText;

    public Button
            toggleButton;

    /**
     * Assigned only when milestones are enabled. onResume reads these views only under the same
     * check.
     */
    public RecyclerView
            milestonesList;
    public NestedScrollView
            scrollView;

    /**
     * Set at the end of onCreate. bindItem records milestonePosition only once this is true.
     */
    public boolean initialized;

    public RepeatingTask milestoneHelper;

    /**
     * The row before a partly filled milestone, recorded by bindItem. For example, a partly filled
     * row 3 stores 2. If several rows are partly filled, the last row bound wins. It stays 0 until
     * such a row binds.
     */
    public int milestonePosition;

    /**
     * Keeps the overlay settings screen from opening more than once per activity instance.
     */
    private boolean overlayPermissionRequested;

    public BaseListAdapter<MilestoneItemModel> milestoneAdapter = new BaseListAdapter<MilestoneItemModel>(this, false) {
        @Override
        public void bindItem(RecyclerView.ViewHolder holder, MilestoneItemModel item) {
            MilestoneItemModel milestoneItemModel = item;
            if (holder instanceof MilestoneViewHolder) {

                int progress = 0;

                // Rows are looked up in the configuration list by adapter position, so that list
                // must match the adapter data, which onCreate fills from it. A balance exactly
                // equal to the milestone value takes the ratio branch and still yields 100. The
                // cast to int drops any fraction of the balance.
                if ( (int) controller.adState.balance.amount > controller.getConfiguration().milestoneModel.milestones.get(holder.getAdapterPosition()).value) {
                    progress = 100;
                } else {

                    int init_points = 0;
                    // The first row measures progress from zero points.
                    if (holder.getAdapterPosition() > 0) {
                        init_points = controller.getConfiguration().milestoneModel.milestones.get(holder.getAdapterPosition() - 1).value;
                    }

                    int current_points = (int) controller.adState.balance.amount - init_points;
                    int milestones = controller.getConfiguration().milestoneModel.milestones.get(holder.getAdapterPosition()).value - init_points;

                    // Example: previous milestone 100, this one 300, balance 200 gives (100 * 100)
                    // / 200 = 50. Integer division truncates, and equal consecutive milestone
                    // values count as complete once reached. Points below the previous milestone
                    // give a negative progress.
                    progress = milestones != 0 ? (current_points * 100) / milestones : (current_points >= 0 ? 100 : 0);
                }

                // True for the final row of the milestone list.
                boolean last_one = holder.getLayoutPosition() == controller.getConfiguration().milestoneModel.milestones.size() - 1;

                MilestoneViewHolder vh = (MilestoneViewHolder) holder;

                // Every row's box is checked; only complete rows switch its drawable to the blue
                // one.
                if (vh.checkBox != null)
                    vh.checkBox.setChecked(true);

                // Every row's drawables are set here, so a recycled view does not keep the
                // styling of an earlier row.
                if (vh.tvPoints != null) {
                    if (progress == 100) {
                        vh.progressBar.setProgressDrawable(vh.context.getResources().getDrawable(R.drawable.custom_progress_bar_final));
                        vh.layoutLineTop.setBackgroundResource(R.drawable.background_white_line_green);
                        vh.checkBox.setButtonDrawable(R.drawable.checkbox_rounded_blue);
                        // A complete final row also shows its bottom line in green, while other
                        // complete rows hide it.
                        if (last_one) {
                            vh.layoutLineTop.setBackgroundResource(R.drawable.background_white_line_green);
                            vh.layoutLineBottom.setBackgroundResource(R.drawable.background_white_line_green);
                            vh.layoutLineBottom.setVisibility(View.VISIBLE);
                        } else {
                            vh.layoutLineBottom.setVisibility(View.GONE);
                        }
                    } else {
                        // Any positive partial progress makes the top line green; zero or negative
                        // progress gets the plain line.
                        vh.layoutLineTop.setBackgroundResource(progress > 0 ? R.drawable.background_white_line_green : R.drawable.background_white_line);
                        vh.progressBar.setProgressDrawable(vh.context.getResources().getDrawable(R.drawable.custom_progress_bar));
                        vh.layoutLineBottom.setVisibility(View.GONE);
                    }
                    vh.progressBar.setProgress(progress);
                }

                // Layout position 0 is excluded, so the stored value never becomes -1.
                if (initialized && progress > 0 && progress < 100 && holder.getLayoutPosition() != 0)
                    milestonePosition = holder.getAdapterPosition()-1;

                // A bonus row with a non-empty description uses the two-line bonus layout. A null
                // or empty description uses the single-line name. The second argument of setPoints
                // marks a bonus row.
                if (item.isBonus) {
                    if (item.description != null && !item.description.equals("")) {
                        vh.setBonusLayout(true, false);
                        String tvBonusNameString = item.name;
                        String tvBonusDescriptionString = item.description;
                        if (vh.tvBonusName != null && vh.tvBonusDescription != null) {
                            vh.tvBonusName.setText(tvBonusNameString);
                            vh.tvBonusDescription.setText(tvBonusDescriptionString);
                        }
                    } else {
                        vh.setBonusLayout(true, true);
                        String tvBonusNameString = item.name;
                        if (vh.tvBonusSingleLineName != null) {
                            vh.tvBonusSingleLineName.setText(tvBonusNameString);
                        }
                    }
                    vh.setPoints(item.value, true);
                } else {
                    vh.setBonusLayout(false, false);
                    String tvMilestoneNameString = milestoneItemModel.name;
                    if (vh.tvMilestoneName != null) vh.tvMilestoneName.setText(tvMilestoneNameString);
                    String tvMilestoneDescriptionString = milestoneItemModel.description;
                    if (vh.tvMilestoneDescription != null)
                        vh.tvMilestoneDescription.setText(tvMilestoneDescriptionString);
                    vh.setPoints(milestoneItemModel.value, false);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_progress_bars, parent, false);

            return new MilestoneViewHolder(context, view);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same flag guards every later access to milestonesList and scrollView.
        int resId = !controller.getConfiguration().appModel.feature.milestonesEnable ?
                R.layout.home_activity_normal :
                R.layout.home_activity_milestones;

        setContentView(resId);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setupToolbar(toolbar);

        progressBar = findViewById(R.id.home_activity_progress_to_credit);
        progressBar.setColor(ContextCompat.getColor(this, R.color.adc_color_accent));

        expirationDayText = findViewById(R.id.txt_expiration_day);
        secondsText = findViewById(R.id.txt_seconds);
        pointsDayText = findViewById(R.id.txt_points_day);
        pointsMonthText = findViewById(R.id.txt_points_month);
        remindPointsMonthText = findViewById(R.id.txt_remind_points_month);

        View headerHistory = findViewById(R.id.btn_ic_history);

        RelativeLayout circularLayout = findViewById(R.id.relative_wheels_layout);

        // The padding is 12 times the display density: 24 pixels at density 2.0, and 18 at density
        // 1.5 after truncation.
        float padding_px = 12;
        float scale = getResources().getDisplayMetrics().density;
        int padding_dp_top = (int) (padding_px * scale);


        circularLayout.setPadding(padding_dp_top, padding_dp_top, padding_dp_top, padding_dp_top);

        ImageButton btnInfo = (ImageButton) findViewById(R.id.adc_info);

        toggleButton = findViewById(R.id.btnOnOffFloatingWindow);

        toggleButton.setOnClickListener(new AccountToggleListener(this));
        headerHistory.setOnClickListener(new HistoryClickListener(this));

        btnInfo.setOnClickListener(new AboutClickListener(this));

        // The toggle receives the negation of the session state, so with no active session it gets
        // true and shows the "on" text.
        setToggleState(!controller.isAdSessionActive());
        updateProgressStyle(controller.isBannerEnabled, controller.isBannerShown);

        if (controller.getConfiguration().appModel.feature.milestonesEnable) {
            milestonesList = findViewById(R.id.listview_milestones);
            scrollView = findViewById(R.id.nested_scroll_view);
            milestoneAdapter.addItems(controller.getConfiguration().milestoneModel.milestones);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.VERTICAL, false);
            milestonesList.setLayoutManager(mLayoutManager);

            milestonesList.setAdapter(milestoneAdapter);
            milestonesList.setNestedScrollingEnabled(false);

            // A no-argument Handler posts to the calling thread's looper, here the main thread.
            // The scroll task runs 1000 ms after this call.
            Handler handler = new Handler();
            Runnable setMilestoneViewHeight = new ScrollToMilestoneTask(this);
            handler.postDelayed(setMilestoneViewHeight, 1000);
        }

        // Because of short-circuit evaluation, accountId is assigned only when milestones are
        // disabled.
        if (!controller.getConfiguration().appModel.feature.milestonesEnable
                && !AdUtils.isNullOrEmpty(accountId = controller.adState.name)) {
            ((TextView) findViewById(R.id.tv_accountId)).setText(accountId);
        }

        initialized = true;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // This key is checked first, so a bonus extra in the same intent is ignored.
            if (extras.containsKey("interstitial")) {

                // The waterfall type is parsed only when AdUtils.adProvider is set. Otherwise the
                // comparison is against null and fails. A false extra or a non-interstitial type
                // leads to the rewarded-video confirmation dialog.
                if (getIntent().getBooleanExtra("interstitial", false)
                        && AdType.INTERSTITIAL.equals(AdUtils.adProvider == null ? null : AdType.fromString(AdUtils.waterfallEntry.type))) {

                    controller.prepareInterstitialAd(this);

                } else {

                    final String mDialogTitle = getString(R.string.alertdialog_rewarded_video_title),
                            mDialogText = getString(R.string.alertdialog_rewarded_video_text),
                            mDialogPositiveText = getString(R.string.positive_rewarded_action),
                            mDialogNegativeText = getString(R.string.negative_rewarded_action);

                    // Cancelling the dialog falls back to preparing an interstitial.
                    final ConfirmDialog.DialogCallback callback = new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onCancel() {
                            controller.prepareInterstitialAd(HomeActivity.this);
                        }
                    };

                    ConfirmDialog dialog = new ConfirmDialog(this);

                    dialog.showAlert(mDialogTitle, mDialogText, mDialogPositiveText, mDialogNegativeText, null, 5, callback);
                }

            } else if(extras.containsKey("alertDialogBonus")){
                if (getIntent().getBooleanExtra("alertDialogBonus", false)) {
                    controller.showBonusDialog(HomeActivity.this);
                }
            }
        }

        // By this point every view field read by the update methods has been assigned.
        controller.setHomeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Overlay permission
        boolean canDrawOverlays = true;
        // True only in the onResume call that opened the settings screen.
        boolean overlayRequestPending = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            canDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
            if (!canDrawOverlays && !overlayPermissionRequested) {
                overlayPermissionRequested = true;
                overlayRequestPending = true;
                // onActivityResult matches this request code.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, 5469);
            }
        }

        // Without overlay permission on M and later the screen is not registered as foreground
        // until the user returns from the permission request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || canDrawOverlays || !overlayRequestPending) {

            // On later resumes overlayPermissionRequested is already true, so the screen registers
            // here even if permission is still missing.
            controller.setHomeActivity(this);
            controller.setForegroundState(true);
        }
        
        reloadPending = false;

        if (controller.getConfiguration().appModel.feature.milestonesEnable) {
            // Scroll offset assumes equal row heights: a 1000 px list with 5 items and
            // milestonePosition 2 scrolls to 400 px. An empty milestone list scrolls to the top.
            int listHeight = milestonesList.getHeight();
            int lastItem = milestoneAdapter.data.size();
            int oneItemHeight = lastItem > 0 ? listHeight / lastItem : 0;
            int scroll_up_to = oneItemHeight * (milestonePosition);
            scrollView.scrollTo(0, scroll_up_to);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the registration that onCreate and onResume set.
        controller.setHomeActivity(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A running home screen brought forward by the flags the other screens use receives its
        // extras here. Only "interstitial" is handled here, not "alertDialogBonus".
        if (intent.getBooleanExtra("interstitial", false))
            controller.prepareInterstitialAd(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any non-empty result sets the foreground state, whatever the grant values are.
        if (requestCode == 0) {
            if (grantResults.length > 0)
                controller.setForegroundState(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5469) {
            Settings.canDrawOverlays(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateProgress(final AccountModel.Metrics metrics) {
        // With bannerRate 30000 and accumulated 14000, the step is 3.333 and seconds is 15, giving
        // 50. The added 1000 moves the wheel one unit ahead. With accumulated 29000 the total
        // reaches 100 and the wheel resets.
        float stepValuePerMillis = 100f / (float) (metrics.bannerRate / 1000d);

        double seconds = (metrics.accumulated + 1000d) / 1000d;
        float totalValue = (float) (stepValuePerMillis * seconds);

        // A result of 100 or more resets the wheel; anything below is passed to setProgress.
        if (totalValue >= 100)
            runOnUiThread(new MilestoneStarter(this));
        else
            progressBar.setProgress(totalValue);
    }

    public final void updateStats(AccountModel.Metrics metrics) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(metrics.expirationTime);

        StringBuilder builder = new StringBuilder();

        builder.append(" ");
        // A leading space and then the medium date format of the device locale.
        builder.append(DateFormat.getMediumDateFormat(getApplicationContext()).format(calendar.getTime()));

        expirationDayText.setText(builder.toString());

        // With accumulated 14000, ticks 1000 and bannerRate 30000, the text is 50. The int cast
        // truncates the value.
        float calculated = (float) (((double) metrics.accumulated + (double) metrics.ticks) / metrics.bannerRate) * 100;
        secondsText.setText(String.valueOf((int) calculated));

        // %.1f uses the default locale, which can produce a comma, so it is replaced. For example,
        // 12.34 in a comma locale becomes "12,3" and then "12.3".
        String dayPoints = String.format("%.1f", metrics.todayCredits);
        pointsDayText.setText(dayPoints.replace(",", "."));

        // For example, minDebit -500 and totalCredits 120 give 380.0, printed by
        // String.valueOf(float).
        remindPointsMonthText.setText(String.valueOf((float) -(metrics.minDebit + metrics.totalCredits)));

        String formatMonthPoints = String.format("%.1f", metrics.totalCredits);
        pointsMonthText.setText(formatMonthPoints.replace(",", "."));
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        controller.onViewabilityUpdate(true, 2000L);
    }

    public final void updateProgressStyle(boolean enabled, boolean shown) {
        // The green style applies only when the banner is both enabled and shown. Any other state
        // uses the accent4 background and empties the wheel.
        if (enabled && shown) {
            progressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.adc_wheels_green));
            progressBar.setColor(ContextCompat.getColor(this, R.color.adc_wheels_foreground_green));
        } else {
            progressBar.setBackgroundColor(ContextCompat.getColor(this, R.color.adc_color_accent4));
            progressBar.setProgress(0f);
        }
    }

    public void setToggleState(boolean active) {
        // Both states use the same background; only the text differs.
        if (active) {
            this.toggleButton.setBackgroundResource(R.drawable.button_orange);
            this.toggleButton.setText(getResources().getString(R.string.homeActivity_btn_on));
        } else {
            this.toggleButton.setBackgroundResource(R.drawable.button_orange);
            this.toggleButton.setText(getResources().getString(R.string.homeActivity_btn_off));
        }
    }

    public final void switchAccountState(final String title) {
        // The dialog stays up until one of the three callbacks below dismisses it, and each of
        // them also clears accountUpdating.
        final WaitDialog accountCreationWaitDialog = new WaitDialog(HomeActivity.this, title, getString(R.string.progress_dialog_wait), false);
        accountCreationWaitDialog.show();

        // Installed before the event is posted, so it is already in place whatever path handles
        // the event.
        controller.pendingCallback = new AdController.AdCallback() {
            @Override
            public void onSuccess() {
                setToggleState(true);
                controller.onAdStatusChanged("account onCanceled");
                updateProgressStyle(controller.isBannerEnabled, controller.isBannerShown);
                accountCreationWaitDialog.dismiss();
                accountUpdating = false;
            }

            @Override
            public void onResult(boolean success) {
                // onResult sets the same "off" state whatever value success has.
                setToggleState(false);
                controller.onAdStatusChanged("account onActivated");
                updateProgressStyle(controller.isBannerEnabled, controller.isBannerShown);
                accountCreationWaitDialog.dismiss();
                accountUpdating = false;
            }

            @Override
            public void onTick(int next) {
                // This callback is passed into AdLoadCallback for the ad request.
                controller.requestAd(HomeActivity.this, new AdLoadCallback(this));

                accountCreationWaitDialog.dismiss();
                accountUpdating = false;
            }
        };

        AccountApiService.UpdateAccountModel model = new AccountApiService.UpdateAccountModel();
        model.deviceId = controller.adState.description;

        // An active session posts CANCEL and an inactive one posts REACTIVATE. Both require
        // controller.adState.provider to be non-null for toString.
        if (controller.isAdSessionActive())
            controller.eventBus.post(new AccountCreatedEvent(controller, SubscriptionAction.CANCEL, controller.adState.name, null, controller.adState.provider.toString()));
        else
            controller.eventBus.post(new AccountCreatedEvent(controller, SubscriptionAction.REACTIVATE, controller.adState.name, null, controller.adState.provider.toString()));
    }

    public interface StateCallback {
    }

    /**
     * Returns the value it stored, so a caller can use the call as an expression.
     */
    public static boolean setReloadPending(HomeActivity activity, boolean reloadPending) {
        activity.reloadPending = reloadPending;
        return reloadPending;
    }

    public static boolean setAccountUpdating(HomeActivity activity, boolean accountUpdating) {
        activity.accountUpdating = accountUpdating;
        return accountUpdating;
    }
}
