/*
 * Shows the user's notifications in a list, lets them filter it by category, open what a
 * notification points to, and swipe items away with an undo snackbar. NotificationPresenter loads
 * the data and calls back into setData, setFilteredNotification and setFilterValues. The fragment
 * keeps the lists and the chosen filter in NotificationPersistence, a fragment-scoped ViewModel
 * that survives rotation, and hands the list for selectedFilter to a NotificationListRv. On phones
 * the category is chosen from a bottom sheet and on tablets from a PopUpWindowFilter; both paths
 * end in onFilterClick. Pull-to-refresh and swipe-to-delete are wired up only once data has
 * arrived or state is being restored, and every onResume asks the presenter for fresh data.
 */
package com.zoho.reports.phone.notification;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.reports.R;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.UseCaseHandler;
import com.zoho.reports.phone.adapters.NotificationUserAdapter;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationMetadataModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.notification.adapters.NotificationFailureListRv;
import com.zoho.reports.phone.notification.adapters.NotificationFilterListRv;
import com.zoho.reports.phone.notification.adapters.NotificationListRv;
import com.zoho.reports.phone.notification.adapters.NotificationViewsListRv;
import com.zoho.reports.phone.reportsMainLanding.FavoriteLiveOtherFragment;
import com.zoho.reports.phone.util.AppConstants;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity;
import com.zoho.reports.utils.Constants;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.vtouch.views.VTextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragmentNew extends Fragment implements NotificationContract.View, NotificationListRv.NotificationListRvCallBack, NotificationViewsListRv.NotificationViewListRvCallBack, NotificationFilterListRv.NotificationFilterRvCallBack, PopUpWindowFilter.PopUpCallBack {

    private RecyclerView recyclerView;
    private NotificationListRv notificationAdapter;
    private CoordinatorLayout main;
    private NotificationPresenter presenter;
    private VTextView filterTitle;
    private static final String PROGRESS_DIALOG_STATE = "progressDialogState";
    private ProgressDialog progressDialog;
    /**
     * Written to the saved-state bundle under PROGRESS_DIALOG_STATE, and read back in onCreateView
     * to decide whether to show the download dialog again after recreation.
     */
    private boolean isProgressDialogShowing = false;
    private RelativeLayout emptyState;
    private ImageView emptyStateIv;
    private RelativeLayout filter;
    private BottomSheetDialog filterBottomSheet;
    private LinearLayout bottom_sheet;
    private BottomSheetBehavior sheetBehavior;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NotificationPersistence notificationPersistence;
    /**
     * Category index 0 to 6, matching the switch cases in setData and onFilterClick. It is copied
     * into notificationPersistence on pause, on save and on each filter click, and read back on
     * resume and on restore, so it survives recreation.
     */
    private int selectedFilter = 0;
    /**
     * Makes sure setData runs the slide-in animation of the filter bar only once for each fragment
     * instance.
     */
    private boolean isFilterAnimated = false;
    private RelativeLayout customSync;
    private ImageView syncArrow;
    /**
     * True while the sync indicator started in init is on screen. The first setData call without a
     * refresh hides the indicator and clears this flag.
     */
    private boolean isSnackbarShown = false;
    /**
     * Creation time in milliseconds. The refresh observer in onCreate uses it to ignore signals
     * that arrive in the first 1500 ms.
     */
    private long time;
    /**
     * Holds whether the last onScrolled delta was non-zero. While it is true, setData does not
     * pull the list back to the top, so a user who is scrolling is not interrupted.
     */
    private boolean isRecyclerviewScrolled = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only when a tablet user opens the filter popup. onFilterClick dismisses it on tablets.
     */
    PopUpWindowFilter pop;
    /**
     * Host activity, taken from onAttach. It stays null if the host does not implement
     * NotificationFragmentCallBack.
     */
    private NotificationFragmentCallBack mCallback;


    @Override
    public void onPopupFilterClick(int index) {
        // Sends the tablet popup's choice down the same path as a choice from the phone bottom
        // sheet.
        onFilterClick(index);
    }

    /**
     * Implemented by the host so it can open a detail fragment on tablets. onNotificationClick
     * passes 1, 6 or 14 as fragmentType, together with the tapped notification.
     */
    public interface NotificationFragmentCallBack {

        void nextFragment(int fragmentType, NotificationViewModel viewModel);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = System.currentTimeMillis();
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Notification.NotificationClick);
        // Scoped to this fragment, so the stored lists, filter and flags outlive a configuration
        // change while the fragment itself is rebuilt.
        notificationPersistence = ViewModelProviders.of(this).get(NotificationPersistence.class);
        presenter = new NotificationPresenter(ReportsRepository.getInstance(getActivity()), UseCaseHandler.getInstance(), this);
        // Once the notification screen is open, the app clears every status-bar notification it
        // has posted.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // The observer is tied to this fragment's lifecycle. A true value reloads local data
        // unless it comes within 1500 ms of onCreate; for example, a signal at 1200 ms is ignored
        // and one at 1600 ms reloads. isToInsert is set to true only on this path, while
        // pull-to-refresh, onResume and onPause set it to false.
        MutableLiveData<Boolean> isRefresh = FavoriteLiveOtherFragment.updateNotification(false);
        isRefresh.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                if (value != null && value) {
                    if (System.currentTimeMillis() - time > 1500) {
                        AppConstants.isToInsert = true;
                        presenter.getLocalData();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the cast fails the exception is swallowed, so mCallback is simply left null.
        try {
            mCallback = (NotificationFragmentCallBack) context;
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        main = (CoordinatorLayout) view.findViewById(R.id.main);
        filter = view.findViewById(R.id.filter);
        emptyState = (RelativeLayout) view.findViewById(R.id.empty_state);
        emptyStateIv = (ImageView) view.findViewById(R.id.empty_state_image);
        filterTitle = view.findViewById(R.id.notification_filter);
        filterTitle.setTypeface(Constants.robotoBold);
        filter.setOnClickListener(filterClickListener);


        // Not cancelable, so the user cannot dismiss it while data downloads. showDownloading and
        // hideDownloading control it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.vDownloadingData));
        progressDialog.setCancelable(false);
        customSync = view.findViewById(R.id.syncContainer);
        syncArrow = view.findViewById(R.id.syncArrowIv);
        // The sync container is made visible but fully transparent. It takes up its layout space
        // and only appears when AppUtil.showSyc animates it.
        customSync.setVisibility(View.VISIBLE);
        customSync.setAlpha(0f);


        // After recreation this reshows the download dialog if it was marked as showing, and
        // restores the filter from the ViewModel rather than the bundle.
        if (savedInstanceState != null) {
            isProgressDialogShowing = savedInstanceState.getBoolean(PROGRESS_DIALOG_STATE);
            if (isProgressDialogShowing) {
                progressDialog.show();
            }
            selectedFilter = notificationPersistence.getSelectedFilter();
        }
        init(view, savedInstanceState);

        // When offline, cached data loads at once. The online first-load path is handled in init.
        if (!AppUtil.isConnectedToNetwork()) {
            presenter.getLocalData();
        }
        return view;
    }


    private void init(View view, Bundle savedInstanceState) {
        // Pull-to-refresh stays off until setData or the restore branch below enables it and
        // attaches refreshListener.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.notification_recyclerview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        // setData later fills this same instance.
        notificationAdapter = new NotificationListRv(new ArrayList<NotificationViewModel>(), NotificationFragmentNew.this, getActivity());
        recyclerView.setAdapter(notificationAdapter);

        // Any non-zero vertical delta marks the list as being scrolled, and a zero delta clears
        // the mark. setData reads the flag before it scrolls to the top.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    isRecyclerviewScrolled = true;
                }
                if (dy == 0) {
                    isRecyclerviewScrolled = false;
                }
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        bottom_sheet = (LinearLayout) view.findViewById(R.id.bottom_sheet);


        // Runs only on the first creation while online. It loads local data, shows the sync
        // indicator after a 500 ms delay, and records viewCreated in the ViewModel so a rotation
        // does not repeat it. isSnackbarShown lets setData hide the indicator later.
        if (!notificationPersistence.isViewCreated() && AppUtil.isConnectedToNetwork()) {
            presenter.getLocalData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtil.showSyc(customSync, syncArrow);
                }
            }, 500);
            notificationPersistence.setViewCreated(true);
            isSnackbarShown = true;
        }

        // On restore, the filter bar is shown again, the filter sheet is reopened if it was open,
        // and refresh and swipe-to-delete are wired. A fresh adapter is then built from the
        // persisted list for the saved filter.
        if (savedInstanceState != null) {
            showFilter();
            if (notificationPersistence.isBottomSheetShown()) {
                initFilterBottomSheet();
            }
            swipeRefreshLayout.setEnabled(true);
            enableSwipeToDeleteAndUndo();
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
            // Only filters 0, 1, 2 and 4 are handled here. With any other saved filter the empty
            // adapter from the start of init stays in place until setData fills it.
            switch (selectedFilter) {
                case 0: {
                    filterTitle.setText(getString(R.string.notifications_category_all));
                    notificationAdapter = updateAdapter(notificationPersistence.getAllNotificationList(), NotificationFragmentNew.this, getActivity());
                    if (notificationPersistence.getAllNotificationList().size() < 1) {
                        emptyState.setVisibility(View.VISIBLE);
                        emptyStateIv.setImageResource(R.drawable.ic_notifications);
                    } else {
                        emptyState.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 1: {
                    filterTitle.setText(getString(R.string.notifications_category_shared));
                    notificationAdapter = updateAdapter(notificationPersistence.getSharedNotification(), NotificationFragmentNew.this, getActivity());
                    if (notificationPersistence.getSharedNotification().size() < 1) {
                        emptyState.setVisibility(View.VISIBLE);
                        emptyStateIv.setImageResource(R.drawable.notification_type_share);
                    } else {
                        emptyState.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 2: {
                    filterTitle.setText(getString(R.string.notifications_category_alert));
                    notificationAdapter = updateAdapter(notificationPersistence.getAlertNotification(), NotificationFragmentNew.this, getActivity());
                    if (notificationPersistence.getAlertNotification().size() < 1) {
                        emptyState.setVisibility(View.VISIBLE);
                        emptyStateIv.setImageResource(R.drawable.notification_type_warning);
                    } else {
                        emptyState.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                case 4: {
                    filterTitle.setText(getString(R.string.notifications_category_warning));
                    notificationAdapter = updateAdapter(notificationPersistence.getWarningNotification(), NotificationFragmentNew.this, getActivity());
                    if (notificationPersistence.getWarningNotification().size() < 1) {
                        emptyState.setVisibility(View.VISIBLE);
                        emptyStateIv.setImageResource(R.drawable.notification_type_alert);
                    } else {
                        emptyState.setVisibility(View.INVISIBLE);
                    }
                }

            }
            recyclerView.setAdapter(notificationAdapter);
        }
    }

    @Override
    public void showProgress() {
        // Skips the centre progress bar while the pull-to-refresh spinner is already running, so
        // two spinners are never shown at once.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setData(List<NotificationViewModel> notificationList, boolean isRefreshing) {
        try {
            // Scrolls so the target row lines up with the top of the list. It is used below to
            // jump to position 0 when new data arrives.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(AppGlobal.appGlobalInstance) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            // Skips all UI work once the fragment has been detached, since getString and the views
            // need an attached activity.
            if (getActivity() != null) {

                // The full list is stored before the switch, so filter 0 always shows the list
                // that was just received.
                notificationPersistence.setAllNotificationList(notificationList);

                // The empty state is hidden first, and each case then shows it again if its list
                // is empty.
                emptyState.setVisibility(View.INVISIBLE);
                if (getActivity() != null) {
                    if (!isFilterAnimated) {
                        showFilter();
                        isFilterAnimated = true;
                    }
                    switch (selectedFilter) {
                        case 0: {
                            filterTitle.setText(getString(R.string.notifications_category_all));
                            // Filters 0 to 4 and 6 update the current adapter in place. Filter 5
                            // builds a new adapter instead.
                            notificationAdapter.updateNotification(notificationPersistence.getAllNotificationList(), isRefreshing);
                            if (notificationPersistence.getAllNotificationList().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.ic_notifications);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            // The list scrolls to the top only when the list is not empty and the
                            // user is not in the middle of scrolling.
                            if (notificationPersistence.getAllNotificationList().size() > 0) {
                                if (!isRecyclerviewScrolled) {
                                    smoothScroller.setTargetPosition(0);
                                    linearLayoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                            break;
                        }
                        case 1: {
                            filterTitle.setText(getString(R.string.notifications_category_shared));
                            notificationAdapter.updateNotification(notificationPersistence.getSharedNotification(), isRefreshing);
                            if (notificationPersistence.getSharedNotification().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.notification_type_share);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            if (notificationPersistence.getSharedNotification().size() > 0) {
                                if (!isRecyclerviewScrolled) {
                                    smoothScroller.setTargetPosition(0);
                                    linearLayoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                            break;
                        }
                        case 2: {
                            filterTitle.setText(getString(R.string.notifications_category_alert));
                            notificationAdapter.updateNotification(notificationPersistence.getAlertNotification(), isRefreshing);
                            if (notificationPersistence.getAlertNotification().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.notification_type_warning);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            if (notificationPersistence.getAlertNotification().size() > 0) {
                                if (!isRecyclerviewScrolled) {
                                    smoothScroller.setTargetPosition(0);
                                    linearLayoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                            break;
                        }
                        case 4: {
                            filterTitle.setText(getString(R.string.notifications_category_warning));
                            notificationAdapter.updateNotification(notificationPersistence.getWarningNotification(), isRefreshing);
                            if (notificationPersistence.getWarningNotification().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.notification_type_alert);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            if (notificationPersistence.getWarningNotification().size() > 0) {
                                if (!isRecyclerviewScrolled) {
                                    smoothScroller.setTargetPosition(0);
                                    linearLayoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                            break;
                        }
                        case 5: {
                            filterTitle.setText(getString(R.string.notifications_category_datasync));
                            // The isRefreshing flag is not passed on here, and the new adapter
                            // must be attached, which the next line does.
                            notificationAdapter = updateAdapter(notificationPersistence.getDatasyncNotifications(), NotificationFragmentNew.this, getActivity());
                            recyclerView.setAdapter(notificationAdapter);
                            if (notificationPersistence.getDatasyncNotifications().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.data_sync);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            if (notificationPersistence.getDatasyncNotifications().size() > 0) {
                                if (!isRecyclerviewScrolled) {
                                    smoothScroller.setTargetPosition(0);
                                    linearLayoutManager.startSmoothScroll(smoothScroller);
                                }
                            }
                            break;
                        }
                        // The comments and account filters update the list but never auto-scroll
                        // to the top.
                        case 3: {
                            filterTitle.setText(getString(R.string.notifications_category_comments));
                            notificationAdapter.updateNotification(notificationPersistence.getCommentsNotification(), isRefreshing);
                            if (notificationPersistence.getCommentsNotification().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.notification_type_comment);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                        case 6: {
                            filterTitle.setText(getString(R.string.notifications_category_account));
                            notificationAdapter.updateNotification(notificationPersistence.getAccountNotification(), isRefreshing);
                            if (notificationPersistence.getAccountNotification().size() < 1) {
                                emptyState.setVisibility(View.VISIBLE);
                                emptyStateIv.setImageResource(R.drawable.account);
                            } else {
                                emptyState.setVisibility(View.INVISIBLE);
                            }
                            break;
                        }
                    }
                }
                // While a refresh is still running, only the listeners are wired. Otherwise the
                // pull spinner is stopped and, on the first load, the sync indicator is hidden.
                if (isRefreshing) {
                    swipeRefreshLayout.setEnabled(true);
                    swipeRefreshLayout.setOnRefreshListener(refreshListener);
                    enableSwipeToDeleteAndUndo();
                } else {
                    swipeRefreshLayout.setEnabled(true);
                    enableSwipeToDeleteAndUndo();
                    swipeRefreshLayout.setOnRefreshListener(refreshListener);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (customSync != null) {
                        if (isSnackbarShown) {
                            AppUtil.hideView(customSync);
                            isSnackbarShown = false;
                        }
                    }

                }

            }
        } catch (Exception ex) {
            // Any exception while binding is reported as a non-fatal error instead of crashing the
            // screen.
            JAnalyticsUtil.setNotFatalException(ex);
        }
    }

    /**
     * A pull-to-refresh clears isToInsert before asking the presenter for remote data, which then
     * comes back through setData.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            AppConstants.isToInsert = false;
            presenter.getData();
        }
    };

    /**
     * Left empty because onCreate builds the presenter directly with this view.
     */
    @Override
    public void setPresenter(NotificationContract.Presenter presenter) {
    }

    @Override
    public void noNetworkAvailable() {
    }

    @Override
    public void onNotificationClick(NotificationViewModel obj, int type, Boolean isComment) {
        switch (type) {
            case 2: {
                // Asks the presenter to fetch the database only when a non-empty database id is
                // present. A null or empty id makes the tap do nothing.
                if (obj.getDbId() != null && !obj.getDbId().isEmpty()) {
                    presenter.fetchDbIfNotPresent(obj);
                }

                break;
            }
            case 10: {
                if (obj.getDbId() != null && !obj.getDbId().isEmpty()) {
                    presenter.fetchDbIfNotPresent(obj);
                }
                break;
            }
            case 1: {

                // With exactly one view, that view opens straight away. With any other count,
                // including zero, tablets hand off to the host and phones list the views in a
                // bottom sheet.
                if (obj.getViewList().size() == 1) {
                    ReportViewModel view1 = obj.getViewList().get(0);
                    AppUtil.instance.openReportWeb(getActivity(), view1);
                } else {
                    if (AppUtil.instance.isTablet()) {
                        // mCallback must be non-null here, which means the host activity
                        // implements NotificationFragmentCallBack.
                        mCallback.nextFragment(1, obj);
                    } else {
                        iniBottomSheet(obj.getViewList());
                    }
                }
                break;
            }
            case 13: {
                // Opens the view details screen with the database, view and subtype. The share id
                // is added only when the tap came from a comment.
                Intent intent = new Intent(AppGlobal.appGlobalInstance, ViewDetailsActivity.class);
                intent.putExtra("dbId", obj.getDbId());
                intent.putExtra("viewId", obj.getViewId());
                intent.putExtra("viewName", obj.getViewTitle());
                intent.putExtra("canShare", false);
                intent.putExtra("fromNotification", true);
                if (isComment) {
                    intent.putExtra("shareId", obj.getShareToMail());
                }
                intent.putExtra("viewSubType", obj.getViewType());
                startActivity(intent);
                break;
            }
            case 5: {
                // Started for a result with request code 101. It passes the comment id, so
                // getCommentsVM() must not return null for this type.
                Intent intent = new Intent(AppGlobal.appGlobalInstance, ViewDetailsActivity.class);
                intent.putExtra("fromNotificationClick", true);
                intent.putExtra("dbId", obj.getDbId());
                intent.putExtra("viewId", obj.getViewId());
                intent.putExtra("viewName", obj.getViewTitle());
                intent.putExtra("canShare", false);
                intent.putExtra("fromNotification", true);
                intent.putExtra("notificationCommentId", obj.getCommentsVM().getCommentsId());
                intent.putExtra("viewSubType", obj.getViewType());
                startActivityForResult(intent, 101);
                break;
            }
            case 7: {
                // A notification with an empty view title is ignored. Otherwise a ReportViewModel
                // is built from the notification's fields and opened.
                if (obj.getViewTitle().isEmpty()) {
                    return;
                }
                ReportViewModel model = new ReportViewModel();
                model.setId(obj.getViewId());
                model.setName(obj.getViewTitle());
                model.setDbId(obj.getDbId());
                model.setSubType(obj.getViewType());
                AppUtil.instance.openReportWeb(getActivity(), model);
                break;
            }
            case 14: {

                // Does nothing when the child list is null or empty. Otherwise the child failures
                // are shown in the tablet detail fragment or in a phone bottom sheet.
                if (obj.getChildNotification() != null) {
                    if (obj.getChildNotification().size() > 0) {

                        if (AppUtil.instance.isTablet()) {
                            mCallback.nextFragment(14, obj);
                        } else {
                            initFailureBottomSheet(obj.getChildNotification());
                        }

                    }
                }
                break;
            }
            case 6: {
                // Only subtypes 1 and 2 with more than one user react to a tap. For example, a
                // subtype 1 notification with a single user does nothing.
                if (obj.getNotificationSubType() == 1 || obj.getNotificationSubType() == 2) {
                    if (obj.getNotificationMetadataModel().getUsers().size() > 1) {
                        if (AppUtil.instance.isTablet()) {
                            mCallback.nextFragment(6, obj);
                        } else {
                            initUserBottomSheet(obj.getNotificationMetadataModel().getUsers());
                        }
                    }
                }
                break;
            }
            case 15: {
                if (obj.getDbId() != null && !obj.getDbId().isEmpty()) {
                    presenter.fetchDbIfNotPresent(obj);
                }

                break;
            }
        }
    }

    /**
     * The local dialog shadows the filterBottomSheet field, so these sheets never replace the
     * filter sheet that onFilterClick checks.
     */
    private void iniBottomSheet(List<ReportViewModel> viewList) {
        BottomSheetDialog filterBottomSheet;
        // The behavior comes from the layout's bottom_sheet view, not from the dialog's own
        // container. The expand call made on show acts on that view.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_sheet);

        filterBottomSheet = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottomsheet_notification_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share_report);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Rows call back into onReportsViewClick on this fragment.
        NotificationViewsListRv adapter = new NotificationViewsListRv(viewList, NotificationFragmentNew.this, getActivity());
        recyclerView.setAdapter(adapter);
        filterBottomSheet.setContentView(view);
        filterBottomSheet.show();
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        filterBottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Same dialog setup as iniBottomSheet, but the rows come from NotificationFailureListRv. No
     * row callback is passed to this adapter.
     */
    private void initFailureBottomSheet(List<NotificationMetadataModel> childNotification) {
        BottomSheetDialog filterBottomSheet;
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_sheet);

        filterBottomSheet = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottomsheet_notification_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share_report);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        NotificationFailureListRv adapter = new NotificationFailureListRv(childNotification, getActivity());
        recyclerView.setAdapter(adapter);
        filterBottomSheet.setContentView(view);
        filterBottomSheet.show();
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        filterBottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Same dialog setup again, this time listing the users' strings through
     * NotificationUserAdapter.
     */
    private void initUserBottomSheet(List<String> users) {
        BottomSheetDialog filterBottomSheet;
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottom_sheet);

        filterBottomSheet = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottomsheet_notification_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share_report);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        NotificationUserAdapter adapter = new NotificationUserAdapter(users);
        recyclerView.setAdapter(adapter);
        filterBottomSheet.setContentView(view);
        filterBottomSheet.show();
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        filterBottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Assigns the filterBottomSheet field, which onFilterClick later dismisses on phones. It also
     * marks the sheet as shown in the ViewModel, so a rotation reopens it until a filter is
     * picked.
     */
    private void initFilterBottomSheet() {

        final View view = getLayoutInflater().inflate(R.layout.bottomsheet_notification_view, null);


        filterBottomSheet = new BottomSheetDialog(getActivity());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_share_report);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The adapter receives the persisted filter, not the selectedFilter field. The two can
        // differ until onPause or onSaveInstanceState syncs them.
        NotificationFilterListRv adapter = new NotificationFilterListRv(NotificationFragmentNew.this, getActivity(), notificationPersistence.getSelectedFilter());
        recyclerView.setAdapter(adapter);
        filterBottomSheet.setContentView(view);
        // After setContentView, the parent of the content view is the dialog's sheet container.
        // This line must therefore come after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // The listener is registered before show(), so the sheet opens fully expanded and not at
        // its peek height.
        filterBottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        filterBottomSheet.show();
        notificationPersistence.setBottomSheetShown(true);

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // When the sheet is dragged fully down it is hidden, not dismissed, and the
                // bottomSheetShown flag stays true.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    filterBottomSheet.hide();
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // AppUtil.setWhiteNavigationBar is called only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtil.instance.setWhiteNavigationBar(filterBottomSheet, getActivity());
        }
    }

    @Override
    public void onReportsViewClick(ReportViewModel obj) {
        // The subtype is parsed from the string type, so a non-numeric type throws
        // NumberFormatException before anything opens.
        obj.setSubType(Integer.parseInt(obj.getType()));
        AppUtil.instance.openReportWeb(getActivity(), obj);
    }

    @Override
    public void openDbExporer(NotificationViewModel obj) {
        // Builds a minimal database model from the notification's id and name, with an empty
        // description, for the database explorer.
        DatabaseViewModel database = new DatabaseViewModel();
        database.setId(obj.getDbId());
        database.setName(obj.getDbName());
        database.setDescription("");
        AppUtil.instance.openDbExplorer(getActivity(), database);
    }

    @Override
    public void setFilterValues(List<NotificationViewModel> notificationViewModels) {
        // Replaces the stored full list without rebinding the adapter. The new list appears on the
        // next setData or filter change.
        notificationPersistence.setAllNotificationList(notificationViewModels);

    }
    @Override
    public void showErrorMessage() {
        AppUtil.instance.showToast(getActivity().getResources().getString(R.string.error_fetching_data));
    }

    @Override
    public void showDownloading() {
        // Does not set isProgressDialogShowing, so the saved flag only changes when
        // hideDownloading clears it.
        progressDialog.show();
    }

    @Override
    public void hideDownloading() {
        progressDialog.dismiss();
        isProgressDialogShowing = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag goes into the bundle, while the filter goes into the ViewModel. Both are read
        // back in onCreateView.
        outState.putBoolean(PROGRESS_DIALOG_STATE, isProgressDialogShowing);
        notificationPersistence.setSelectedFilter(selectedFilter);

    }


    /**
     * Attaches a new ItemTouchHelper to the list on each call. Swiping a row removes it at once
     * and shows an undo snackbar, and the server delete is sent only if the snackbar closes
     * without undo.
     */
    private void enableSwipeToDeleteAndUndo() {
        if (getActivity() != null) {
            SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getActivity()) {
                @Override
                public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                    // The filter bar is disabled while a deletion is pending, so the user cannot
                    // swap adapters under the removed row. It is enabled again when the snackbar
                    // is dismissed.
                    filter.setClickable(false);
                    final int position = viewHolder.getAdapterPosition();

                    // The item is read from the adapter bound right now, which is the list of the
                    // active filter.
                    final NotificationViewModel item = notificationAdapter.getData().get(position);
                    notificationAdapter.removeItem(position);

                    Snackbar snackbar = Snackbar
                            .make(main, getString(R.string.toastMessage_deleting), Snackbar.LENGTH_LONG);
                    snackbar.setAction(getString(R.string.toastAction_undo), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Undo puts the same item back at its old position. When that position
                            // is 0 the list scrolls there so the restored row can be seen.
                            notificationAdapter.restoreItem(item, position);
                            if (position == 0) {
                                recyclerView.scrollToPosition(position);
                            }
                            // Resets the row background that the swipe changed.
                            viewHolder.itemView.setBackgroundResource(R.drawable.no_border);
                            emptyState.setVisibility(View.INVISIBLE);

                        }
                    });

                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {

                            // Timeout, replacement by another snackbar and manual dismissal all
                            // commit the delete. Tapping Undo dismisses with the action event
                            // instead, so nothing is sent.
                            if (event == DISMISS_EVENT_TIMEOUT || event == DISMISS_EVENT_CONSECUTIVE || event == DISMISS_EVENT_MANUAL) {
                                presenter.deleteNotification(item.getNotificationJsonObject(),
                                        item.getTimeId());
                            }
                            filter.setClickable(true);
                        }

                        @Override
                        public void onShown(Snackbar snackbar) {

                        }
                    });

                    snackbar.setActionTextColor(AppUtil.instance.getThemeColor(getActivity(), R.attr.themePrimary));
                    snackbar.show();
                }
            };

            ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
            itemTouchhelper.attachToRecyclerView(recyclerView);
        }


    }

    @Override
    public void setFilteredNotification(List<NotificationViewModel> otherNotification, int index) {
        switch (index) {
            case 1:
            case 10:
                notificationPersistence.setSharedNotification(otherNotification);
                break;
            case 4:
                notificationPersistence.setWarningNotification(otherNotification);
                break;
            case 5:
                notificationPersistence.setCommentsNotification(otherNotification);
                break;
            case 6:
                notificationPersistence.setAccountNotification(otherNotification);
                break;
            case 7:
                notificationPersistence.setAlertNotification(otherNotification);
                break;
            case 13:
            case 15:
                break;
            case 14:
                notificationPersistence.setDatasyncNotifications(otherNotification);
                break;
        }
    }

    @Override
    public void onNotificationDelete() {
        // After the presenter deletes a notification, the category lists are fetched again so the
        // filters match the data.
        presenter.getFilterValues();
    }

    View.OnClickListener filterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Phones pick a category from the bottom sheet. Tablets get a popup anchored at the
            // filter bar's on-screen position and told which filter is selected now.
            if (!AppUtil.instance.isTablet()) {
                initFilterBottomSheet();
            } else {
                pop = new PopUpWindowFilter();
                int location[] = new int[2];
                filter.getLocationOnScreen(location);
                pop.showPopupWindow(main, filter, getActivity(), location, NotificationFragmentNew.this, selectedFilter);
            }


        }


    };

    @Override
    public void onFilterClick(int index) {
        // Cleared first so a later rotation does not reopen the sheet once a choice has been made.
        notificationPersistence.setBottomSheetShown(false);
        switch (index) {
            case 0: {
                filterTitle.setText(getString(R.string.notifications_category_all));
                notificationAdapter = updateAdapter(notificationPersistence.getAllNotificationList(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getAllNotificationList().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.ic_notifications);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 1: {
                filterTitle.setText(getString(R.string.notifications_category_shared));
                notificationAdapter = updateAdapter(notificationPersistence.getSharedNotification(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getSharedNotification().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.notification_type_share);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 2: {
                filterTitle.setText(getString(R.string.notifications_category_alert));
                notificationAdapter = updateAdapter(notificationPersistence.getAlertNotification(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getAlertNotification().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.notification_type_alert);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 3: {
                filterTitle.setText(getString(R.string.notifications_category_comments));
                notificationAdapter = updateAdapter(notificationPersistence.getCommentsNotification(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getCommentsNotification().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.notification_type_comment);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 4: {
                filterTitle.setText(getString(R.string.notifications_category_warning));
                notificationAdapter = updateAdapter(notificationPersistence.getWarningNotification(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getWarningNotification().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.notification_type_warning);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 5: {
                filterTitle.setText(getString(R.string.notifications_category_datasync));
                notificationAdapter = updateAdapter(notificationPersistence.getDatasyncNotifications(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getDatasyncNotifications().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.data_sync);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 6: {
                filterTitle.setText(getString(R.string.notifications_category_account));
                notificationAdapter = updateAdapter(notificationPersistence.getAccountNotification(), NotificationFragmentNew.this, getActivity());
                if (notificationPersistence.getAccountNotification().size() < 1) {
                    emptyState.setVisibility(View.VISIBLE);
                    emptyStateIv.setImageResource(R.drawable.account);
                } else {
                    emptyState.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }

        recyclerView.setAdapter(notificationAdapter);
        notificationPersistence.setSelectedFilter(index);

        // On phones, filterBottomSheet must already have been created by initFilterBottomSheet. On
        // tablets, pop must have been created by the filter click listener.
        if (!AppUtil.instance.isTablet()) {
            if (filterBottomSheet.isShowing()) {
                filterBottomSheet.dismiss();
            }
        } else {
            pop.dismiss();
        }

        selectedFilter = index;
    }

    private void showFilter() {
        // The filter bar stays hidden until the slide-down animation ends. Only then is it made
        // visible.
        if (getActivity() != null) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_down_from_top);
            filter.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    filter.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter is restored from the ViewModel before data is requested, so setData renders
        // the right category.
        selectedFilter = notificationPersistence.getSelectedFilter();
        AppConstants.isToInsert = false;
        // Every return to the screen triggers a remote fetch with isToInsert cleared.
        presenter.getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the filter so that onResume, or a recreated fragment, picks up the same
        // category.
        notificationPersistence.setSelectedFilter(selectedFilter);
        AppConstants.isToInsert = false;
    }


    /**
     * Always returns a new adapter. The caller has to pass it to recyclerView.setAdapter before it
     * is displayed.
     */
    private NotificationListRv updateAdapter(List<NotificationViewModel> notificationList,
                                             NotificationListRv.NotificationListRvCallBack callBack, Context context) {

        return new NotificationListRv(notificationList, callBack, context);

    }

    /**
     * Same as the overload above. The isRefresh argument is not used.
     */
    private NotificationListRv updateAdapter(List<NotificationViewModel> notificationList,
                                             NotificationListRv.NotificationListRvCallBack callBack, Context context, boolean isRefresh) {

        return new NotificationListRv(notificationList, callBack, context);

    }

}
