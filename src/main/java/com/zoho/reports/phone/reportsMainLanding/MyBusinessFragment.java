/*
 * Builds a page of sample reports grouped by business department and opens a sample's details when
 * its tile is tapped. onCreateView lays out the samples already stored through CursorUtil. It then
 * starts a background thread that asks APIUtil to fetch sample data and posts a second fill back
 * to the main thread. fill rebuilds the whole page each time, adding for every shown department a
 * header from getHeader and a grid of tiles from getContent. Each tile carries a ReportViewModel
 * as its tag, and the shared click listener turns that tag into extras for ViewDetailsActivity.
 */
package com.zoho.reports.phone.reportsMainLanding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zoho.reports.R;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity;
import com.zoho.reports.utils.Constants;
import com.zoho.vtouch.views.VTextView;

import java.util.ArrayList;
import java.util.List;

public class MyBusinessFragment extends Fragment {
    private LinearLayout main;
    /**
     * Replaced by fresh query results on every fill; onCreateView calls fill before anything reads
     * these initial empty lists.
     */
    private List<ReportViewModel> sales = new ArrayList<>();
    private List<ReportViewModel> marketing = new ArrayList<>();
    private List<ReportViewModel> helpDesk = new ArrayList<>();
    private List<ReportViewModel> finance = new ArrayList<>();
    private List<ReportViewModel> projectManagement = new ArrayList<>();
    private List<ReportViewModel> humanResource = new ArrayList<>();
    private List<ReportViewModel> socialMedia = new ArrayList<>();

    /**
     * Icons are picked by the sample's place in its row. projectIcons and humanResourcesIcons are
     * shorter than a row of four, so their icons repeat from the first.
     */
    int[] salesIcon = new int[]{R.drawable.hub_spot, R.drawable.microsoft, R.drawable.salesforce, R.drawable.crm};
    int[] marketingIcon = new int[]{R.drawable.bing, R.drawable.facebook, R.drawable.google_ads, R.drawable.google_analytics, R.drawable.mailch};
    int[] financeIcon = new int[]{R.drawable.manageengine, R.drawable.teamdesk, R.drawable.zendesk, R.drawable.desk};
    int[] helpDeskIcon = new int[]{R.drawable.quick_book, R.drawable.stripe, R.drawable.xero, R.drawable.finance};
    int[] projectIcons = new int[]{R.drawable.bugtracker, R.drawable.projects, R.drawable.teamproj};
    int[] humanResourcesIcons = new int[]{R.drawable.recruit, R.drawable.people};
    int[] socialMediaIcons = new int[]{R.drawable.facebook, R.drawable.twitter, R.drawable.twitter, R.drawable.youtube};


    /**
     * These are layout keys, distinct from the spaced names that fill queries with, and getContent
     * compares them in its icon switch and its Marketing case. fill passes index 3, HelpDesk, for
     * the Finance section and index 2, Finance, for Help Desk. As a result, Finance samples take
     * helpDeskIcon and Help Desk samples take financeIcon.
     */
    String[] departmentNames = new String[]{"Sales", "Marketing", "Finance", "HelpDesk", "ProjectManagement", "HumanResources", "SocialMedia"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_by_business, container, false);
        main = view.findViewById(R.id.activity_main);
        main.setGravity(Gravity.NO_GRAVITY);
        main.setHorizontalGravity(Gravity.NO_GRAVITY);
        fill();
        // The stored samples show at once; the server's replace them when they arrive.
        new Thread(() -> {
            APIUtil.instance.fetchSampleData();
            // Views may only be touched on the main thread, so the second fill is posted there.
            // isAdded guards it because fill calls getResources and getActivity, which need the
            // fragment still attached when the fetch finishes.
            main.post(() -> {
                if (isAdded()) {
                    fill();
                }
            });
        }).start();
        return view;
    }

    /** Lays out the stored samples, department by department. */
    private void fill() {
        // Clearing first makes the second call replace the earlier layout instead of appending a
        // second copy below it.
        main.removeAllViews();
        // These spaced names are the query keys; they differ from the departmentNames entries
        // passed to getContent.
        sales = CursorUtil.instance.getSamplesByBusiness("Sales");
        marketing = CursorUtil.instance.getSamplesByBusiness("Marketing");
        helpDesk = CursorUtil.instance.getSamplesByBusiness("Help Desk");
        finance = CursorUtil.instance.getSamplesByBusiness("Finance");
        projectManagement = CursorUtil.instance.getSamplesByBusiness("Project Management");
        humanResource = CursorUtil.instance.getSamplesByBusiness("Human Resources");
        socialMedia = CursorUtil.instance.getSamplesByBusiness("Social Media");

        // Sales, Help Desk, Project Management and Human Resources always get a header, and with
        // no samples getContent returns one empty white row for them. Marketing, Finance and
        // Social Media are left out when empty.
        main.addView(getHeader("Sales"));
        main.addView(getContent(sales, departmentNames[0], sales.size()));

        if (marketing.size() > 0) {
            main.addView(getHeader("Marketing"));
            main.addView(getContent(marketing, departmentNames[1], marketing.size()));
        }

        if (finance.size() > 0) {
            main.addView(getHeader("Finance"));
            main.addView(getContent(finance, departmentNames[3], finance.size()));
        }

        main.addView(getHeader("Help Desk"));
        main.addView(getContent(helpDesk, departmentNames[2], helpDesk.size()));

        main.addView(getHeader("Project Management"));
        main.addView(getContent(projectManagement, departmentNames[4], projectManagement.size()));

        main.addView(getHeader("Human Resources"));
        main.addView(getContent(humanResource, departmentNames[5], humanResource.size()));

        if (socialMedia.size() > 0) {
            main.addView(getHeader("Social Media"));
            main.addView(getContent(socialMedia, departmentNames[6], socialMedia.size()));
        }
    }

    private View getHeader(String headerName) {
        // Builds a vertical block: an 18sp medium black title, then a full-width grey divider
        // dimen1 high with 10 px above and below it, and 15 px of bottom padding.
        LinearLayout createLL = new LinearLayout(getActivity());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        createLL.setLayoutParams(p);
        createLL.setOrientation(LinearLayout.VERTICAL);
        createLL.setPadding(0, 0, 0, 15);
        VTextView headName = new VTextView(getActivity());
        headName.setText(headerName);
        headName.setTextColor(getResources().getColor(R.color.black));
        headName.setTextSize(18);
        headName.setTypeface(Constants.robotoMedium);
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headName.setLayoutParams(p);

        createLL.addView(headName);

        View viewLine = new View(getActivity());
        viewLine.setBackgroundColor(getResources().getColor(R.color.grey_2));
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dimen1));
        p1.setMargins(0, 10, 0, 10);
        viewLine.setLayoutParams(p1);

        createLL.addView(viewLine);
        return createLL;
    }

    private View getContent(List<ReportViewModel> reportArray, String departmentName, int reportSize) {
        // fill always passes the list's own size as reportSize. For example, 6 samples give limit
        // 1 and remainder 2, so row 0 has 4 tiles and row 1 has 2. Likewise, 3 samples give one
        // row of 3, and 8 give two rows of 4.
        LinearLayout createLL = new LinearLayout(getActivity());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.NO_GRAVITY;
        createLL.setLayoutParams(p);
        createLL.setGravity(Gravity.CENTER_HORIZONTAL);
        createLL.setOrientation(LinearLayout.VERTICAL);
        // Reports are laid out in rows of up to four
        int limit = (reportSize / 4);
        for (int r = 0; r <= limit; r++) {
            // The remainder is the same on every pass and decides the size of the last row.
            int temp = reportSize % 4;

            // When the count is a multiple of four, limit drops once, on the first pass, so no empty
            // trailing row is built; with 4 samples limit goes from 1 to 0 and only row 0 is made.
            if (temp == 0 && r == 0) {
                limit--;
            }
            int columnSize = 4;
            // The last row of a multi-row list takes only the remainder. The single-row case,
            // where limit is 0, is handled by the next check.
            if ((r == limit) && limit != 0 && temp != 0) {
                columnSize = temp;
            }
            // With fewer than four samples the only row holds them all; with none it holds zero
            // tiles.
            if (r == 0 && reportSize < 4) {
                columnSize = reportSize;
            }


            FlexboxLayout layout2 = new FlexboxLayout(getActivity());
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout2.setLayoutParams(layoutParams2);
            layout2.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.dimen6),
                    getResources().getDimensionPixelSize(R.dimen.dimen6),
                    getResources().getDimensionPixelSize(R.dimen.dimen6),
                    getResources().getDimensionPixelSize(R.dimen.dimen6));
            // NOWRAP keeps each row's tiles, each dimen100 wide, on one line; createLL stacks the
            // rows instead.
            layout2.setFlexWrap(FlexWrap.NOWRAP);
            layout2.setMaxLine(10);
            layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
            layout2.setBackgroundColor(getResources().getColor(R.color.white));


            int size = columnSize;
            // i indexes the icon array and restarts at 0 in every row; index is the sample's
            // position in reportArray.
            for (int i = 0; i < size; i++) {
                // For Marketing, any row after the first jumps straight to i = 4, so index and
                // icon are both 4 and the loop ends after that tile. With five marketing samples,
                // row 0 shows indexes 0 to 3 and row 1 shows index 4 with marketingIcon[4].
                if (departmentName.equals("Marketing") && r > 0) {
                    i = 4;
                }
                // Other departments take the sample at r * 4 + i, so row 1, column 2 is sample 6.
                int index = departmentName.equals("Marketing") ? i : r * 4 + i;


                LinearLayout layout3 = new LinearLayout(getActivity());
                ViewGroup.LayoutParams lpView3 = new FlexboxLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen100), ViewGroup.LayoutParams.WRAP_CONTENT);
                layout3.setLayoutParams(lpView3);
                layout3.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen6), getResources().getDimensionPixelSize(R.dimen.dimen6), getResources().getDimensionPixelSize(R.dimen.dimen6), getResources().getDimensionPixelSize(R.dimen.dimen6));
                layout3.setBackgroundColor(getResources().getColor(R.color.white));
                layout3.setClipToPadding(false);
                layout3.setOrientation(LinearLayout.VERTICAL);
                layout3.setGravity(Gravity.CENTER_HORIZONTAL);

                // The click listener reads the sample's view id, name, department and database id
                // back from the tag.
                ReportViewModel reportModel = new ReportViewModel();
                reportModel.setDepartmentName(reportArray.get(index).getDepartmentName());
                reportModel.setName(reportArray.get(index).getName());
                reportModel.setDbId(reportArray.get(index).getDbId());
                reportModel.setId(reportArray.get(index).getId());
                layout3.setTag(reportModel);


                // All tiles share one listener, which tells them apart only by their tag.
                layout3.setOnClickListener(onClickListener);

                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dimen60), getResources().getDimensionPixelSize(R.dimen.dimen60)));
                imageView.setBackgroundResource(R.drawable.circle_whit);
                imageView.setBackgroundTintList(getResources().getColorStateList(R.color.white));
                // Within a row, i runs from 0 to at most 3, or is 4 on Marketing's later rows. The
                // four-entry arrays and marketingIcon's fifth entry therefore cover every index
                // reached. A departmentName matching no case leaves the image unset.
                switch (departmentName) {
                    case "Sales":
                        imageView.setImageResource(salesIcon[i]);
                        break;
                    case "Marketing":
                        imageView.setImageResource(marketingIcon[i]);
                        break;
                    case "HelpDesk":
                        imageView.setImageResource(helpDeskIcon[i]);
                        break;
                    case "Finance":
                        imageView.setImageResource(financeIcon[i]);
                        break;
                    case "ProjectManagement":
                        imageView.setImageResource(projectIcons[i % projectIcons.length]);
                        break;
                    case "HumanResources":
                        imageView.setImageResource(humanResourcesIcons[i % humanResourcesIcons.length]);
                        break;
                    case "SocialMedia":
                        imageView.setImageResource(socialMediaIcons[i]);
                        break;
                }
                imageView.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.dimen12),
                        getResources().getDimensionPixelSize(R.dimen.dimen12),
                        getResources().getDimensionPixelSize(R.dimen.dimen12),
                        getResources().getDimensionPixelSize(R.dimen.dimen12));
                // The elevation casts a shadow under the white circle behind the icon.
                imageView.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen4));

                VTextView textView = new VTextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) getResources().getDimension(R.dimen.dimen8), 0, 0);
                textView.setLayoutParams(params);
                // The name is centred and cut to two lines, ending in an ellipsis when it is
                // longer.
                textView.setText(reportArray.get(index).getName());
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setMaxLines(2);
                textView.setTextSize(12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                layout3.addView(imageView);
                layout3.addView(textView);
                layout2.addView(layout3);

            }
            createLL.addView(layout2);

        }

        return createLL;
    }

    /**
     * Reads the ReportViewModel that getContent stored as the tile's tag and forwards its four
     * fields. The cast relies on every tile carrying that tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ReportViewModel reportModel = (ReportViewModel) v.getTag();


            String viewID = reportModel.getId();
            String viewName = reportModel.getName();
            String departmentName = reportModel.getDepartmentName();
            String dbID = reportModel.getDbId();

            onViewCardClick(viewID, viewName, departmentName, dbID);

        }
    };

    /**
     * Opens ViewDetailsActivity with the sample's view id, name, department and database id as
     * string extras, plus an isBussiness flag of true. The receiving side must read these exact
     * key strings, spelling included.
     */
    public void onViewCardClick(String viewID, String viewName, String departmentName, String dbID) {
        Intent data = new Intent(getActivity(), ViewDetailsActivity.class);
        data.putExtra("viewName", viewName);
        data.putExtra("viewId", viewID);
        data.putExtra("departmentName", departmentName);
        data.putExtra("dbId", dbID);
        data.putExtra("isBussiness", true);
        startActivity(data);
    }
}
