package app.todo.android.main.ui.callback;

import android.view.View;

/**
 * A view's click listener that passes the click on to its binding with the id of the bound view,
 * as the data-binding compiler writes it for the click handlers of a layout.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(ClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    /**
     * The binding that handles the clicks of its views, told apart by their ids.
     */
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
