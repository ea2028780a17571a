/*
 * Links the notification list view to its use cases. Each request builds a use case over the
 * shared dataSource, runs it through useCaseHandler, and reports the result to view in the
 * callback. Lists loaded from the server or from local storage are split by type code into six
 * buckets, which go to the view before the full list. Opening a notification's database first
 * checks whether it exists locally, and downloads it with FetchDatabaseView if not. Deleting goes
 * to the server first and then to the local cursor store.
 */
package com.zoho.reports.phone.notification;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.UseCaseHandler;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.UseCase.CheckIfDatabaseExist;
import com.zoho.reports.phone.notification.UseCase.DeleteNotificationUC;
import com.zoho.reports.phone.notification.UseCase.FetchDatabaseView;
import com.zoho.reports.phone.notification.UseCase.FetchNotificationUC;
import com.zoho.reports.phone.notification.UseCase.GetNotificationUC;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationPresenter implements NotificationContract.Presenter{
    private DataSource dataSource;
    private UseCaseHandler useCaseHandler;
    private NotificationContract.View view;
    /**
     * The view set here is not told about the presenter; only setView() calls setPresenter().
     */
    NotificationPresenter(DataSource dataSource,UseCaseHandler useCaseHandler,NotificationContract.View view)
    {
        this.dataSource=dataSource;
        this.useCaseHandler=useCaseHandler;
        this.view=view;
    }
    @Override
    public void setView(NotificationContract.View v) {
        view=v;
        view.setPresenter(this);
    }

    @Override
    public void getData() {
            fetchNotification();
    }

    private void fetchNotification() {
        FetchNotificationUC fetchNotificationUC=new FetchNotificationUC(dataSource);
        FetchNotificationUC.RequestValues requestValues=new FetchNotificationUC.RequestValues(true);
        useCaseHandler.execute(fetchNotificationUC, requestValues, new UseCase.UseCaseCallback<FetchNotificationUC.ResponseValue>() {
            @Override
            public void onSuccess(FetchNotificationUC.ResponseValue response) {
                // Buckets are sent before the full list. response.isLocal is passed on so the view
                // knows where the data came from.
                filterNotification(response.postNotification());
                view.setData(response.postNotification(), response.isLocal);
            }

            @Override
            public void onError(AppError error) {
                // On failure the view gets an empty list, but no buckets are sent, so its previous
                // filtered lists are left as they were.
                view.setData(new ArrayList<NotificationViewModel>(), false);

            }
        });
    }

    @Override
    public void fetchDbIfNotPresent(NotificationViewModel notification) {
        CheckIfDatabaseExist checkIfDatabaseExist=new CheckIfDatabaseExist(dataSource);
        CheckIfDatabaseExist.RequestValues requestValues=new CheckIfDatabaseExist.RequestValues(notification.getDbId());
        useCaseHandler.execute(checkIfDatabaseExist, requestValues, new UseCase.UseCaseCallback<CheckIfDatabaseExist.ResponseValue>() {
            @Override
            public void onSuccess(CheckIfDatabaseExist.ResponseValue response) {
                if(response.databaseExist())
                {
                    view.openDbExporer(notification);
                }
                else
                {
                    view.showDownloading();
                    downloadDatabase(notification);

                }
            }

            @Override
            public void onError(AppError error) {
                view.hideDownloading();
                view.showErrorMessage();
            }
        });

    }

    private void downloadDatabase(NotificationViewModel notification) {
        FetchDatabaseView fetchDatabaseView=new FetchDatabaseView(dataSource);
        FetchDatabaseView.RequestValues requestValues=new FetchDatabaseView.RequestValues(notification.getDbId());
        useCaseHandler.execute(fetchDatabaseView, requestValues, new UseCase.UseCaseCallback<FetchDatabaseView.ResponseValue>() {
            @Override
            public void onSuccess(FetchDatabaseView.ResponseValue response) {
                // The explorer is opened before the indicator is hidden.
                view.openDbExporer(notification);
                view.hideDownloading();
            }

            @Override
            public void onError(AppError error) {
                view.hideDownloading();
                view.showErrorMessage();
            }
        });
    }

    /**
     * Sorts items by getType(). Codes 1, 2, 10, 13 and 15 go to rpt, 6 and 11 go to shr, and 4, 5,
     * 7 and 14 each have their own list. Any other code is dropped from every bucket. For example,
     * types [2, 11, 7, 3] give rpt=[2], shr=[11] and dtsync=[7], and the 3 appears nowhere.
     */
    private void filterNotification(List<NotificationViewModel> postNotification) {
        List<NotificationViewModel> rpt =new ArrayList<NotificationViewModel>();
        List<NotificationViewModel> cls=new ArrayList<NotificationViewModel>();
        List<NotificationViewModel> dtsync=new ArrayList<NotificationViewModel>();
        List<NotificationViewModel> cmnts=new ArrayList<NotificationViewModel>();
        List<NotificationViewModel> shr= new ArrayList<NotificationViewModel>();
        List<NotificationViewModel> prnt=new ArrayList<NotificationViewModel>();
        for(int i=0;i<postNotification.size();i++)
        {
            switch(postNotification.get(i).getType())
            {
                case 1:rpt.add(postNotification.get(i));
                    break;
                case 2:rpt.add(postNotification.get(i));
                    break;
                case 4:cls.add(postNotification.get(i));
                    break;
                case 5:cmnts.add(postNotification.get(i));
                    break;
                case 6:
                    shr.add(postNotification.get(i));
                    break;
                case 7:dtsync.add(postNotification.get(i));
                    break;
                case 10:rpt.add(postNotification.get(i));
                    break;
                case 11:shr.add(postNotification.get(i));
                    break;
                case 13:rpt.add(postNotification.get(i));
                    break;
                case 14:prnt.add(postNotification.get(i));
                    break;
                case 15:rpt.add(postNotification.get(i));
                    break;
            }

        }

        // Each bucket is posted under one code: rpt under 1 although it holds five codes, and shr
        // under 6 although it holds two. Empty buckets are still posted, so each call sends all
        // six, in this order.
        view.setFilteredNotification(rpt,1);
        view.setFilteredNotification(dtsync,7);
        view.setFilteredNotification(cls,4);
        view.setFilteredNotification(cmnts,5);
        view.setFilteredNotification(prnt,14);
        view.setFilteredNotification(shr,6);

    }

    @Override
    public void getLocalData() {

        // The progress indicator is hidden on both outcomes. Data here comes from local storage,
        // so setData is flagged true even for the empty fallback.
        view.showProgress();
        GetNotificationUC getNotificationUC=new GetNotificationUC(dataSource);
        GetNotificationUC.RequestValues requestValues=new GetNotificationUC.RequestValues(true);
        useCaseHandler.execute(getNotificationUC, requestValues, new UseCase.UseCaseCallback<GetNotificationUC.ResponseValue>() {
            @Override
            public void onSuccess(GetNotificationUC.ResponseValue response) {
                filterNotification(response.postNotification());
                view.setData(response.postNotification(), true);
                view.hideProgress();
            }

            @Override
            public void onError(AppError error) {
                view.setData(new ArrayList<NotificationViewModel>(), true);
                view.hideProgress();
            }
        });
    }

    /**
     * The local row (matched by timeId) is removed only after the server delete succeeds. Once
     * none remains, the view gets an empty list. onNotificationDelete fires on both
     * outcomes, so the view can always finish its pending state.
     */
    @Override
    public void deleteNotification(JSONObject json,long timeId) {
        DeleteNotificationUC deleteNotificationUC=new DeleteNotificationUC(dataSource);
        DeleteNotificationUC.RequestValues requestValues=new DeleteNotificationUC.RequestValues(json);
        useCaseHandler.execute(deleteNotificationUC, requestValues, new UseCase.UseCaseCallback<DeleteNotificationUC.ResponseValue>() {
            @Override
            public void onSuccess(DeleteNotificationUC.ResponseValue response) {
                CursorUtil.instance.deleteSingleNotification(timeId);

                // Counts what is left in the local store after the delete, so removing the last
                // row clears the view.
                if(CursorUtil.instance.getNotification().size()==0)
                {
                    view.setData(new ArrayList<NotificationViewModel>(), false);

                }
                view.onNotificationDelete();
            }

            @Override
            public void onError(AppError error) {

                view.onNotificationDelete();
            }
        });
    }

    @Override
    public void getFilterValues() {
        // Refreshes the buckets from local storage and then hands the full list to
        // setFilterValues. Unlike getLocalData, it shows no progress indicator. On failure, the
        // buckets are left untouched.
        GetNotificationUC getNotificationUC=new GetNotificationUC(dataSource);
        GetNotificationUC.RequestValues requestValues=new GetNotificationUC.RequestValues(true);
        useCaseHandler.execute(getNotificationUC, requestValues, new UseCase.UseCaseCallback<GetNotificationUC.ResponseValue>() {
            @Override
            public void onSuccess(GetNotificationUC.ResponseValue response) {
                filterNotification(response.postNotification());
                view.setFilterValues(response.postNotification());
            }

            @Override
            public void onError(AppError error) {
                view.setFilterValues(new ArrayList<NotificationViewModel>());
            }
        });

    }
}
