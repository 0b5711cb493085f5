// Stand-in for com.hjm.bottomtabbar.BottomTabBar: a vertical LinearLayout that holds its own
// fragment container (filling the space above) and a row of clickable tabs (icon above text).
// Each tab's fragment is created on first show and then kept, switched with hide/show.
// Give the bar layout_height match_parent (or a weight): the fragments are shown inside it.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates each tab's fragment the first time that tab is selected, or reuses one the manager
 * already holds under the tag "bottom_tab_" plus the index. The fragment is then kept and switched
 * with hide and show, all in one transaction that is committed at once. Selecting a tab repaints
 * the text and icon of every tab in the selected or unselected colour. Nothing happens until init
 * supplies a manager, and no tab is shown until setCurrentTab is called.
 */
public class BottomTabBar extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#F5A623");
    private static final int UNSELECTED_COLOR = Color.parseColor("#888888");

    private final FrameLayout content;
    private final LinearLayout tabRow;
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentManager manager;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomTabBar init(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    public BottomTabBar addTabItem(String name, int iconRes, Class<? extends Fragment> fragmentClass) {
        final int index = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = dp(4);
        tab.setPadding(0, pad, 0, pad);
        tab.setCompoundDrawablePadding(dp(2));
        Drawable icon = iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes);
        if (icon != null) {
            icon = icon.mutate();
            icon.setBounds(0, 0, dp(24), dp(24));
            tab.setCompoundDrawables(null, icon, null, null);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTab(index);
            }
        });
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabs.add(tab);
        fragmentClasses.add(fragmentClass);
        fragments.add(null);
        paintTab(tab, false);
        return this;
    }

    public BottomTabBar setCurrentTab(int index) {
        if (manager == null || index < 0 || index >= tabs.size()) {
            return this;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index && fragments.get(i) != null) {
                transaction.hide(fragments.get(i));
            }
        }
        Fragment shown = fragments.get(index);
        if (shown == null) {
            String tag = "bottom_tab_" + index;
            shown = manager.findFragmentByTag(tag);
            if (shown == null) {
                shown = Fragment.instantiate(getContext(), fragmentClasses.get(index).getName());
                transaction.add(content.getId(), shown, tag);
            } else {
                transaction.show(shown);
            }
            fragments.set(index, shown);
        } else {
            transaction.show(shown);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabs.size(); i++) {
            paintTab(tabs.get(i), i == index);
        }
        return this;
    }

    private void paintTab(TextView tab, boolean selected) {
        int color = selected ? SELECTED_COLOR : UNSELECTED_COLOR;
        tab.setTextColor(color);
        tab.setSelected(selected);
        Drawable icon = tab.getCompoundDrawables()[1];
        if (icon != null) {
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
