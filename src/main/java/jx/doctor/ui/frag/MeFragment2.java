/*
 * Shows the profile centre: a header with avatar, name, title, hospital and profile completion,
 * above a form list of rows that open other screens. initData adds the rows, each clickable row
 * tagged with a TabId that onItemClick maps to an activity. setViews fills the header from
 * Profile, and onNotify code 4 refreshes the header and the EPN row after profile data changes.
 * Tapping the header opens the personal info screen.
 */
package jx.doctor.ui.frag;

import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.constant.AppDataManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jx.doctor.R;
import jx.doctor.model.Profile;
import jx.doctor.model.form.FormBuilder;
import com.jalvonex.yaya.module.main.fragment.me.help.HelpActivity;
import com.jalvonex.yaya.module.collect.CollectActivity;
import com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity;
import jx.doctor.ui.activity.me.StatsMeetActivity;
import jx.doctor.ui.activity.me.epn.EpnActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity;
import jx.doctor.ui.activity.me.unitnum.UnitNumActivity;
import jx.doctor.view.CircleProgressView;

import lib.jx.model.form.FormFieldModel;
import lib.jx.ui.base.BaseEventListFragment;
import lib.ys.network.image.shape.ColorBorder;
import lib.ys.network.image.NetworkImageView;
import lib.ys.ui.other.NavBar;

public class MeFragment2 extends BaseEventListFragment {

    private NetworkImageView avatarView ;
    private TextView nameView;
    private TextView hospitalView;
    private TextView titleView;
    private CircleProgressView progressView;
    private TextView integrityView;

    @Override
    public void initData() {
        super.initData();

        // Fitted dp padding for the type 12 rows: 58 on the left and 12 on the right.
        int right = fitDp(12);
        int left = fitDp(58);
        // Rows are added in display order. Only type 5 rows get an icon, a name and a TabId
        // through related, which onItemClick reads back.
        addItem(FormBuilder.create(11));
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_meeting_statistics).name(R.string.attend_meeting_statistics).related(TabId.STATS_MEET));
        addItem(FormBuilder.create(12).paddingLeft(left).paddingRight(right));
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_my_attention_unit_num).name(R.string.my_attention).related(TabId.UNIT_NUM));
        addItem(FormBuilder.create(12).paddingLeft(left).paddingRight(right));
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_my_collection).name(R.string.my_collection).related(TabId.MY_COLLECTION));
        addItem(FormBuilder.create(12).paddingLeft(left).paddingRight(right));
        // The EPN row also shows credits formatted by num_epn. The first value comes from
        // AppDataManager's user; onNotify later takes it from Profile.
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_my_epn).name(R.string.epn).text(String.format(getString(R.string.num_epn), AppDataManager.getInstance().getUser().getCredits())).related(TabId.EPN));
        addItem(FormBuilder.create(11));
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_settings).name(R.string.settings).related(TabId.SETTINGS));
        addItem(FormBuilder.create(12).paddingLeft(left).paddingRight(right));
        addItem(FormBuilder.create(5).drawable(R.drawable.form_ic_help_and_feedback).name(R.string.held_and_feedback).related(TabId.HELP_AND_FEEDBACK));
    }


    /**
     * Source-retained constants used as row tags. Each value must stay unique, because onItemClick
     * switches on it and getRelatedItem looks rows up by it.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface TabId {
        int STATS_MEET = 0;
        int UNIT_NUM = 1;
        int MY_COLLECTION = 2;
        int EPN = 3;
        int SETTINGS = 4;
        int HELP_AND_FEEDBACK = 5;
    }

    @Override
    public void initNavBar(NavBar navBar) {
        navBar.addTextViewMid(R.string.profile_center);
    }

    @Override
    protected View createFormHeader() {
        return inflateView(R.layout.layout_me_header);
    }

    @Override
    public void findViews() {
        super.findViews();
        avatarView = (NetworkImageView) findView(R.id.me_header_iv);
        nameView = (TextView) findView(R.id.me_header_tv_name);
        titleView = (TextView) findView(R.id.me_header_tv_title);
        hospitalView = (TextView) findView(R.id.me_header_tv_hospital);
        progressView = (CircleProgressView) findView(R.id.me_header_progress);
        integrityView = (TextView) findView(R.id.me_header_tv_progress);
    }

    @Override
    public void setViews() {
        super.setViews();
        nameView.setText(Profile.inst().getString(Profile.ProfileField.linkman));
        titleView.setText(Profile.inst().getString(Profile.ProfileField.title));
        hospitalView.setText(Profile.inst().getString(Profile.ProfileField.hospital));

        // Completion is an integer percent: exactly 100 shows 完成, and any other value, such as 85,
        // shows 85%.
        int progress = Profile.inst().getInt(Profile.ProfileField.integrity);
        progressView.setProgress(progress);
        if (progress == 100) {
            integrityView.setText("完成");
        } else {
            integrityView.setText(Profile.inst().getInt(Profile.ProfileField.integrity) + "%");
        }
        // Routes header taps to this fragment's onClick, which opens PersionInfoActivity.
        setOnClickListener(R.id.layout_me_header);

        // The avatar shows a placeholder and a colour border while the head image URL from Profile
        // loads.
        avatarView.setPlaceholder(R.drawable.ic_default_user_header).setDisplayConfig(new ColorBorder()).setUrl(Profile.inst().getString(Profile.ProfileField.headimg)).release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_me_header) {
            startActivity(PersionInfoActivity.class);
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {
        FormFieldModel field = getItem(position);
        // Rows are matched by their TabId tag, not by position, so rows added before them don't
        // change the mapping; a tag with no case does nothing.
        switch (field.<Integer>getRelated()) {
            case TabId.STATS_MEET: {
                startActivity(StatsMeetActivity.class);
                break;
            }
            case TabId.UNIT_NUM: {
                startActivity(UnitNumActivity.class);
                break;
            }
            case TabId.MY_COLLECTION: {
                startActivity(CollectActivity.class);
                break;
            }
            case TabId.EPN: {
                startActivity(EpnActivity.class);
                break;
            }
            case TabId.SETTINGS: {
                startActivity(SettingActivity.class);
                break;
            }
            case TabId.HELP_AND_FEEDBACK: {
                startActivity(HelpActivity.class);
                break;
            }
        }
    }

    @Override
    public void onNotify(int code, Object event) {
        // Code 4 re-reads every header field from Profile the same way setViews does. It then
        // rewrites the EPN row's credits text and redraws that row so the new count shows.
        if (code == 4) {
            avatarView.setPlaceholder(R.drawable.ic_default_user_header).setDisplayConfig(new ColorBorder()).setUrl(Profile.inst().getString(Profile.ProfileField.headimg)).release();
            nameView.setText(Profile.inst().getString(Profile.ProfileField.linkman));
            hospitalView.setText(Profile.inst().getString(Profile.ProfileField.hospital));
            titleView.setText(Profile.inst().getString(Profile.ProfileField.title));
            int progress = Profile.inst().getInt(Profile.ProfileField.integrity);
            progressView.setProgress(progress);
            if (progress == 100) {
                integrityView.setText("完成");
            } else {
                integrityView.setText(Profile.inst().getInt(Profile.ProfileField.integrity) + "%");
            }
            getRelatedItem(TabId.EPN).text(String.format(getString(R.string.num_epn), Profile.inst().getInt(Profile.ProfileField.credits)));
            refreshRelatedItem(TabId.EPN);
        }
    }

    @Override
    protected boolean isMainTab() {
        return true;
    }
}
