/*
 * Binds the tabLayout and viewPager fields of ProfessionalClassActivity to their layout views, and
 * clears them again on unbind.
 */
package com.peldefen.jinneng.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ProfessionalClassActivity_ViewBinding implements Unbinder {
    private ProfessionalClassActivity target;

    public ProfessionalClassActivity_ViewBinding(ProfessionalClassActivity target) {
        // With no explicit root, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ProfessionalClassActivity_ViewBinding(ProfessionalClassActivity target, View source) {
        this.target = target;

        // Fails with an error naming the quoted field if the id is missing or the view has the
        // wrong type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ProfessionalClassActivity target = this.target;
        // Unbinding can happen only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
