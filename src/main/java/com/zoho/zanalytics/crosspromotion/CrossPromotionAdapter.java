/*
 * Turns an AppsFetchResult into one flat list of rows for a RecyclerView: String section headers,
 * AppItemData apps, or an ErrorValueObject when no apps came back. buildItems produces that list
 * both at construction and in updateItems. getItemViewType maps each entry's class to a view type,
 * onCreateViewHolder picks the matching holder class, and onBindViewHolder casts the entry back to
 * feed that holder. updateItems diffs through PromoListDiffUtils, which reads the adapter's items
 * field as the old list, so that field must still hold the old rows while the diff runs.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.AppticsCrossPromotion;
import com.zoho.zanalytics.AppticsCrossPromotionActivity;
import com.zoho.zanalytics.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

public class CrossPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed row list of String headers, AppItemData apps and ErrorValueObject messages; list order
     * is display order.
     */
    ArrayList<Object> items = new ArrayList<>();
    AppticsCrossPromotionActivity activity;

    static final int TYPE_TITLE = 0;
    static final int TYPE_APP = 1;
    static final int TYPE_NO_DATA = 2;

    public CrossPromotionAdapter(AppticsCrossPromotionActivity activity, AppticsCrossPromotion.AppsFetchResult result){
        // Assigned before buildItems runs, because buildItems resolves header and error strings
        // through activity and would fail on a null field.
        this.activity = activity;
        items.addAll(buildItems(result));
    }

    /**
     * Puts apps with getAppType() 0 under the R.string.G header and every other type under
     * R.string.F. Fetch order is kept inside each group, and a group with no apps gets no header.
     * Example: types 0, 1, 0 give [G, app1, app3, F, app2]. With no apps it returns exactly one
     * ErrorValueObject.
     */
    private ArrayList<Object> buildItems(AppticsCrossPromotion.AppsFetchResult result){
        ArrayList<Object> items = new ArrayList<>();
        if (result.getApps() != null && result.getApps().size() > 0) {
            ArrayList<AppItemData> newApps = new ArrayList<>();
            ArrayList<AppItemData> currentApps = new ArrayList<>();
            for (int i = 0; i < result.getApps().size(); i++) {
                AppItemData item = (AppItemData) result.getApps().get(i);
                if (item.getAppType() == 0) {
                    newApps.add(item);
                } else {
                    currentApps.add(item);
                }
            }
            if (newApps.size() > 0) {
                items.add(activity.getString(R.string.G));
                items.addAll(newApps);
            }
            if (currentApps.size() > 0) {
                items.add(activity.getString(R.string.F));
                items.addAll(currentApps);
            }
        } else {
            // A failure with UnknownHostException or CrossPromotionFetchException shows
            // R.string.D, and any other failure, a null error included, shows R.string.H. A
            // success with no apps shows R.string.C.
            if(!result.isSuccess()){
                if(result.getError() != null && (result.getError() instanceof UnknownHostException || result.getError() instanceof AppticsCrossPromotion.CrossPromotionFetchException)){
                    items.add(new ErrorValueObject(activity.getString(R.string.D)));
                }else{
                    items.add(new ErrorValueObject(activity.getString(R.string.H)));
                }
            } else {
                items.add(new ErrorValueObject(activity.getString(R.string.C)));
            }

        }
        return items;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, which getItemViewType types as TYPE_NO_DATA.
        if(items.size() == 0){
            return 1;
        }
        return items.size();
    }


    @Override
    public int getItemViewType(int position){
        if(items.size() == 0){
            return TYPE_NO_DATA;
        }
        if(items.get(position) instanceof AppItemData){
            return TYPE_APP;
        }
        else if (items.get(position) instanceof String){
            return TYPE_TITLE;
        }
        return TYPE_NO_DATA;
    }

    public void updateItems(AppticsCrossPromotion.AppsFetchResult result) {
        ArrayList<Object> newItems = buildItems(result);
        // The diff runs before the swap because PromoListDiffUtils reads the old rows from
        // this.items; clearing first would make the old list look empty. Updates are dispatched
        // only after items holds the new rows, so rebinding reads current data.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new PromoListDiffUtils(newItems));
        items.clear();
        items.addAll(newItems);
        diff.dispatchUpdatesTo(this);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class, which onCreateViewHolder chose from the same entry's view
        // type, so each cast matches the entry at position.
        if(holder instanceof CrossPromotionAppItem){
            ((CrossPromotionAppItem)holder).bind((AppItemData) items.get(position));
        }else if(holder instanceof CrossPromotionTitleItem){
            ((CrossPromotionTitleItem)holder).setTitle(items.get(position).toString());
        }else if(holder instanceof CrossPromotionNoData){
            ((CrossPromotionNoData)holder).setMessage(((ErrorValueObject) items.get(position)).getMessage());
        }
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_APP:
                // App rows get the activity for cached images, image fetches and button clicks.
                return new CrossPromotionAppItem(inflater.inflate(R.layout.J, parent, false), activity);
            case TYPE_TITLE:
                return new CrossPromotionTitleItem(inflater.inflate(R.layout.L, parent, false));
            case TYPE_NO_DATA:
                return new CrossPromotionNoData(inflater.inflate(R.layout.K, parent, false));
            default:
                throw new IllegalStateException("Item View Type not found");
        }
    }


    /**
     * Compares the old rows in the outer items field with the new list held in its own same-named
     * field.
     */
    private class PromoListDiffUtils extends DiffUtil.Callback {
            ArrayList<Object> items;
            public PromoListDiffUtils(ArrayList<Object> newItems){
                this.items = newItems;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return CrossPromotionAdapter.this.items.get(oldItemPosition).equals(items.get(newItemPosition));
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity and content both use equals, so a changed entry counts as a removal
                // plus an insertion, not an in-place change.
                return CrossPromotionAdapter.this.items.get(oldItemPosition).equals(items.get(newItemPosition));
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public int getOldListSize() {
                return CrossPromotionAdapter.this.items.size();
            }
    }

    /**
     * Holds the text for the no-data row. It does not override equals, so the diff treats two
     * instances as equal only when they are the same object, and an error row is always replaced
     * on update.
     */
    static class ErrorValueObject {
        private String message = "";
        public ErrorValueObject(String message){
            this.message = message;
        }

        public String getMessage(){
            return this.message;
        }
    }

}
