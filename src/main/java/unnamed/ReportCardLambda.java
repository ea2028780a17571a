/*
 * Packs the arguments of a report card call into a Function2 so they can be invoked later with a
 * composer and an int: variant 0 forwards everything to reportCardContent, and any other variant
 * forwards to reportCard.
 */
package unnamed;

import com.zoho.dashboards.zdfeature.dashboard.ui.ZDDashboardReportCardKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReportCardLambda implements Function2 {
    public final int variant;
    public final ReportCardState reportCardState;
    public final ReportCardData reportCardData;
    public final boolean flag;
    public final String text;
    public final Function1 firstCallback;
    public final Function1 secondCallback;
    /**
     * Forwarded unchanged as the argument just before the composer in both calls.
     */
    public final int changed;

    public ReportCardLambda(ReportCardState reportCardState, ReportCardData reportCardData, boolean flag, String text, Function1 firstCallback, Function1 secondCallback, int changed, int variant) {
        this.variant = variant;
        this.reportCardState = reportCardState;
        this.reportCardData = reportCardData;
        this.flag = flag;
        this.text = text;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0: {
                // The first argument must be an h81 and the second an Integer, or the casts throw
                // ClassCastException; a null second argument throws when unboxed.
                h81 composer = (h81) obj;
                int i = ((Integer) obj2).intValue();
                return ZDDashboardReportCardKt.reportCardContent(reportCardState, reportCardData, flag, text, firstCallback, secondCallback, changed, composer, i);
            }
            // Any variant other than 0 lands here, including negative values.
            default: {
                h81 composer = (h81) obj;
                int i = ((Integer) obj2).intValue();
                return ZDDashboardReportCardKt.reportCard(reportCardState, reportCardData, flag, text, firstCallback, secondCallback, changed, composer, i);
            }
        }
    }
}
