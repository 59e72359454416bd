package app.analytics;

import android.content.Context;

/**
 * Creates a new FirebaseTracker from the provided Context on each call.
 */
public final class ContextFactory implements q.a.a {

    public final q.a.a<Context> contextProvider;

    public ContextFactory(q.a.a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        return new FirebaseTracker(context);
    }
}
