/*
 * Wires SettingPswActivity's layout views into its fields and sends clicks on five of them to the
 * activity's single onViewClicked method. unbind undoes all of this. The constructor finds each
 * view under the given root and casts it to the field's declared type. For each clickable view it
 * also keeps the view in a private field, so unbind can later remove that view's listener. unbind
 * may be called at most once; afterwards the activity's view fields are null and none of the five
 * views holds a listener that refers to the activity.
 */
package com.jalvonex.yaya.module.login.register;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class SettingPswActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null here means the bindings were already cleared.
     */
    private SettingPswActivity target;

    /**
     * These are the views that received click listeners, kept so unbind can detach exactly those
     * listeners.
     */
    private View toolbarBackView2131297335;
    private View tvSecondView2131297469;
    private View loginCbVisiblePwdView2131296915;
    private View tvOkView2131297445;
    private View loginIvCancelView2131296919;

    @UiThread
    public SettingPswActivity_ViewBinding(SettingPswActivity target) {
        // The window's decor view is the search root, so the activity's content must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPswActivity_ViewBinding(final SettingPswActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field and the method if the layout has no such view;
        // the description string only feeds that message.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
        target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", ImageView.class);
        toolbarBackView2131297335 = view;
        // The debouncing listener filters rapid repeat clicks, and each listener here passes on
        // the clicked view so the shared handler can tell which one was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in one step and need no stored
        // reference.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.edGetPhone = Utils.findRequiredViewAsType(source, R.id.ed_get_phone, "field 'edGetPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_second, "field 'tvSecond' and method 'onViewClicked'");
        target.tvSecond = Utils.castView(view, R.id.tv_second, "field 'tvSecond'", TextView.class);
        tvSecondView2131297469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.edPws = Utils.findRequiredViewAsType(source, R.id.ed_pws, "field 'edPws'", EditText.class);
        // The checkbox gets a click listener too, so toggling it also reaches onViewClicked.
        view = Utils.findRequiredView(source, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd' and method 'onViewClicked'");
        target.loginCbVisiblePwd = Utils.castView(view, R.id.login_cb_visible_pwd, "field 'loginCbVisiblePwd'", CheckBox.class);
        loginCbVisiblePwdView2131296915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        tvOkView2131297445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_iv_cancel, "field 'loginIvCancel' and method 'onViewClicked'");
        target.loginIvCancel = Utils.castView(view, R.id.login_iv_cancel, "field 'loginIvCancel'", ImageView.class);
        loginIvCancelView2131296919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPswActivity target = this.target;
        // A second call is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the views be released even if the activity object
        // lives on.
        target.toolbarBack = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.tvPhone = null;
        target.edGetPhone = null;
        target.tvSecond = null;
        target.edPws = null;
        target.loginCbVisiblePwd = null;
        target.tvOk = null;
        target.loginIvCancel = null;

        // Each anonymous listener captures the target activity, so removing the listeners drops
        // those references.
        toolbarBackView2131297335.setOnClickListener(null);
        toolbarBackView2131297335 = null;
        tvSecondView2131297469.setOnClickListener(null);
        tvSecondView2131297469 = null;
        loginCbVisiblePwdView2131296915.setOnClickListener(null);
        loginCbVisiblePwdView2131296915 = null;
        tvOkView2131297445.setOnClickListener(null);
        tvOkView2131297445 = null;
        loginIvCancelView2131296919.setOnClickListener(null);
        loginIvCancelView2131296919 = null;
    }
}
