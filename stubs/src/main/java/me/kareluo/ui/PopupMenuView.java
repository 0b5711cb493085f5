// Stand-in for me.kareluo.ui.PopupMenuView: a PopupWindow-based menu. The app only declares a field
// of this type and never builds one, so nothing beyond the PopupWindow itself is provided.
package me.kareluo.ui;

import android.content.Context;
import android.widget.PopupWindow;

public class PopupMenuView extends PopupWindow {

    public PopupMenuView(Context context) {
        super(context);
    }
}
