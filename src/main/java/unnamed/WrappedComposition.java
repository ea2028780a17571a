/*
 * Ties a composition hosted in a view to lifecycle events. On ON_CREATE it hands content to the
 * view for when the view is ready for composition; on ON_DESTROY or an explicit dispose it clears
 * the view tag, the lifecycle reference and any pending composition.
 */
package unnamed;

import com.zoho.reports.R;

import kotlin.jvm.functions.Function2;

public final class WrappedComposition implements c91, id4 {
    public final hi view;
    public final k91 parentContext;
    public boolean disposed;
    public ad4 lifecycleRegistry;
    public s51 content;

    public WrappedComposition(hi view, k91 parentContext) {
        this.view = view;
        this.parentContext = parentContext;
        content = qr4.c;
    }

    /**
     * The guard makes the local teardown run only once, but parentContext.p() sits outside it and
     * runs on every call.
     */
    public final void dispose() {
        if (!disposed) {
            disposed = true;
            hi androidComposeView = view;
            androidComposeView.getView().setTag(R.id.wrapped_composition_tag, null);
            ad4 lifecycleRegistry = this.lifecycleRegistry;
            if (lifecycleRegistry != null) {
                lifecycleRegistry.c(this);
            }
            this.lifecycleRegistry = null;
            // The m callback of r is invoked before r is cleared, and r is set to null whether or
            // not it held a value.
            u62 pendingComposition = androidComposeView.r;
            if (pendingComposition != null) {
                pendingComposition.m.invoke();
            }
            androidComposeView.r = null;
        }
        parentContext.p();
    }

    @Override
    public final void b(md4 lifecycleOwner, xc4 event) {
        if (event == xc4.ON_DESTROY) {
            dispose();
            return;
        }
        // ON_CREATE replays the content field, which starts as qr4.c; setContent only registers a
        // callback and does not store its argument.
        if (event == xc4.ON_CREATE && !disposed) {
            setContent(content);
        }
    }

    public final void setContent(Function2 content) {
        // The argument must be an s51 at run time or the cast throws; the callback is handed to
        // the view instead of composing immediately.
        ReadyCallback obj = new ReadyCallback(24, this, (s51) content);
        view.setOnReadyForComposition(obj);
    }
}
