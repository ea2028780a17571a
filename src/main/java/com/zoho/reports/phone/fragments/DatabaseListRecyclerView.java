/*
 * Adapts a list of DatabaseViewModel items into layout_dbs_list_item rows, each showing a name, a
 * description, a formatted time, an optional shared badge and a favourite star. The adapter keeps
 * its own list of the items, and update swaps in new contents while DiffUtil works out the row
 * changes. Taps on a row card or a star go to the DatabaseItemClickListener with the holder's
 * current position. A card tap also records clickedPosition, which updateFavView later uses to
 * change that one item's favourite flag and rebind it, so a card tap must come first for
 * updateFavView to have any effect.
 */
package com.zoho.reports.phone.fragments;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.utils.Constants;
import com.zoho.reports.whiteLabel.constants.WhiteLabelConstants;
import com.zoho.vtouch.views.VTextView;

import java.util.ArrayList;
import java.util.List;

public class DatabaseListRecyclerView extends RecyclerView.Adapter<DatabaseListRecyclerView.ViewHolder> {
    /**
     * Adapter-owned list filled by addAll, so later changes to the caller's list structure do not
     * reach the adapter.
     */
    private List<DatabaseViewModel> dbModelArrayList = new ArrayList<>();
    /**
     * Position of the last row-card tap, or -1 when there has been none; star taps never set it.
     */
    private int clickedPosition = -1;
    /**
     * Format pattern chosen once in the constructor from dbType and filled in onBindViewHolder
     * with the converted time.
     */
    private String timePrefix = "";
    private int dbType;
    private DatabaseItemClickListener databaseItemClickListener;

    public DatabaseListRecyclerView(List<DatabaseViewModel> modelArrayList, int dType, DatabaseItemClickListener databaseItemClickListener){
        dbModelArrayList.addAll(modelArrayList);
        this.dbType = dType;
        this.databaseItemClickListener = databaseItemClickListener;
        setTimePrefix(dbType);
    }

    /**
     * Every dbType except 2 gets the last-modified string and 2 gets the created-on string; in
     * both cases the value filled in is getCreatedTime. The choice is stored in timePrefix and
     * also returned.
     */
    private String setTimePrefix(int dbType){
        if(dbType != 2){
            timePrefix = AppGlobal.appGlobalInstance.getString(R.string.sortyBy_lastModified);
        }else{
            timePrefix = AppGlobal.appGlobalInstance.getString(R.string.workspace_createdOn);
        }
        return timePrefix;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dbs_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final DatabaseViewModel dbModel = dbModelArrayList.get(position);
        // timePrefix is the format pattern and the date text from epocToDate is its only argument.
        String lastModifiedText = String.format(timePrefix, AppUtil.instance.epocToDate(dbModel.getCreatedTime()));
        holder.lastModifiedTv.setText(lastModifiedText);
        holder.lastModifiedTv.setTypeface(Constants.robotoRegular);
        holder.dbNameVt.setText(dbModel.getName());
        holder.dbNameVt.setTypeface(Constants.robotoMedium);
        holder.dbDesc.setText(AppUtil.instance.correctedDbViewDescription(dbModel.getDescription()));
        holder.dbDesc.setTypeface(Constants.robotoRegular);
        // The shared badge shows only for shared items and never in a white-label build.
        if (dbModel.isShared() && !WhiteLabelConstants.isWhiteLabel) {
            holder.isSharedViewVt.setVisibility(View.VISIBLE);
        } else {
            holder.isSharedViewVt.setVisibility(View.GONE);
        }
        holder.starImageView.setTag(R.id.db_id, dbModel.getDbId());
        holder.starImageView.setImageResource(dbModel.isFav() == 1 ?
                R.drawable.ic_favorited :
                R.drawable.ic_unfavorite);
        // Each bind installs new listeners that capture this item's model, replacing the ones left
        // from the holder's previous item.
        holder.starImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind call, because
                // rows may have moved since binding; NO_POSITION means the holder is leaving the
                // list, so the click is dropped.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Sends the toggled value, 1 when the item is not yet a favourite and 0 otherwise;
                // the adapter does not change isFav here.
                if (dbModel.isFav() == 0) {
                    databaseItemClickListener.onFavStarClick(dbModel.getId(), 1, currentPosition);
                } else {
                    databaseItemClickListener.onFavStarClick(dbModel.getId(), 0, currentPosition);
                }
            }
        });
        holder.dbcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                databaseItemClickListener.onDbCardClick(dbModel, currentPosition);
                // Set after the listener call; updateFavView reads this value.
                clickedPosition = currentPosition;
            }
        });
        holder.dbNameVt.setTag(R.id.db_id, dbModel.getId());
        holder.dbNameVt.setTag(R.id.db_name, dbModel.getName());
        holder.dbNameVt.setTag(R.id.db_desc, dbModel.getDescription());
    }

    private String getStringFromCuror(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }

    /**
     * The diff runs before the list is cleared because DbModelDiffUtil is given dbModelArrayList
     * itself and must compare the old items; dispatching after the refill applies the inserts,
     * removes and changes to the new contents.
     */
    public void update(List<DatabaseViewModel> dbmodelList) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DbModelDiffUtil(dbModelArrayList, dbmodelList));
        dbModelArrayList.clear();
        dbModelArrayList.addAll(dbmodelList);
        diffResult.dispatchUpdatesTo(this);
    }

    public void updateFavView(int isFav) {
        // The size check stops a stale clickedPosition from indexing past a list that update has
        // shrunk. With clickedPosition 3 and five items, updateFavView(1) sets item 3's flag to 1
        // and rebinds only that row, which redraws its star.
        if (clickedPosition != -1 && clickedPosition < dbModelArrayList.size()) {
            dbModelArrayList.get(clickedPosition).setIsFav(isFav);
            notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return dbModelArrayList.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView starImageView;
        public VTextView dbDesc;
        public ConstraintLayout dbcard;
        public VTextView dbNameVt;
        private VTextView lastModifiedTv;
        private ImageView isSharedViewVt;
        public String dbName;
        public String dbId;

        public ViewHolder(View view) {
            super(view);

            starImageView = view.findViewById(R.id.Iv_favorite_star);
            dbNameVt = view.findViewById(R.id.Vt_view_name);
            dbcard = view.findViewById(R.id.Rl_view_info);
            dbDesc = view.findViewById(R.id.Vt_view_description);
            isSharedViewVt = view.findViewById(R.id.Vt_view_is_shared);
            lastModifiedTv = view.findViewById(R.id.Vt_view_last_modified);
        }
    }

    /**
     * Host callbacks; onFavStarClick receives the model id, the new favourite value and the
     * current adapter position.
     */
    public interface DatabaseItemClickListener {
        void onDbCardClick(DatabaseViewModel databaseViewModel,int position);
        void onFavStarClick(String favViewId, int currentFavStatus, int position);
        void onRecentViewClick(DatabaseViewModel databaseViewModel,int position);
    }
}
