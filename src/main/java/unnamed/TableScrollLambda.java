/*
 * Captures a table model and scope as a Function3. Invoking it with a table scope, composer and
 * Integer either renders the model's rows and columns directly (variant 0) or forwards everything
 * to tableScrollContent (any other variant).
 */
package unnamed;

import com.zoho.dashboards.zdfeature.reports.table.ZDTableScrollViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TableScrollLambda implements Function3 {

    public final int variant;
    public final TableModel tableModel;
    public final ni1 scope;

    public TableScrollLambda(TableModel tableModel, ni1 scope, int variant) {
        this.variant = variant;
        this.tableModel = tableModel;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int variant = this.variant;
        ni1 scope = this.scope;
        TableModel tableModel = this.tableModel;

        // All three casts run before the switch, so the arguments must have these types even for
        // variant 0, which ignores the table scope and the Integer.
        TableScope tableScope = (TableScope) obj;
        h81 composer = (h81) obj2;
        Integer intValue = (Integer) obj3;

        switch (variant) {
            default:
                return ZDTableScrollViewKt.tableScrollContent(tableModel, scope, tableScope, composer, intValue);

            case 0:
                TableRenderer.render(tableModel.getRows(), tableModel.getColumns(), new ActionLambda(28, scope, tableModel), composer, 6);
                // This branch has no value of its own, so Unit is returned.
                return Unit.INSTANCE;
        }
    }
}
