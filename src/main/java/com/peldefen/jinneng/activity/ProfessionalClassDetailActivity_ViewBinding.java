/*
 * Binds the nine TextView fields of ProfessionalClassDetailActivity to their ids, and unbind nulls
 * them all so that the binding cannot be reused.
 */
package com.peldefen.jinneng.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldefen.jinneng.R;

public class ProfessionalClassDetailActivity_ViewBinding implements Unbinder {
    private ProfessionalClassDetailActivity target;

    public ProfessionalClassDetailActivity_ViewBinding(ProfessionalClassDetailActivity target) {
        // The window's decor view is used as the search root, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    public ProfessionalClassDetailActivity_ViewBinding(ProfessionalClassDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or is not a TextView,
        // which aborts the whole binding.
        target.training_name = Utils.findRequiredViewAsType(source, R.id.training_name, "field 'training_name'", TextView.class);
        target.title_tv1 = Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'title_tv1'", TextView.class);
        target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
        target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
        target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
        target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    }

    @Override
    public void unbind() {
        ProfessionalClassDetailActivity target = this.target;
        // target is cleared before the fields are nulled, so a second unbind throws
        // IllegalStateException instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.training_name = null;
        target.title_tv1 = null;
        target.start_time = null;
        target.end_time = null;
        target.department = null;
        target.type = null;
        target.level = null;
        target.mode = null;
        target.num = null;
    }
}
