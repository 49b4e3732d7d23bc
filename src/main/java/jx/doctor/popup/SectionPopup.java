/*
 * Shows a full-width, scrolling column of department rows under an anchor view. The constructor
 * adds the 全部科室 row, with no count, and asks the server for the departments at once.
 * onNetworkResponse reads the reply as a list of MeetSection, and onNetworkSuccess appends one row
 * per department after the first. The asked flag ties the request to showing: it stays true from a
 * request until an error clears it, so a failed load is tried again the next time the popup drops
 * down.
 */
package jx.doctor.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import java.util.List;

import jx.doctor.R;
import jx.doctor.meeting.item.SectionViewHolder;
import jx.doctor.model.meet.MeetSection;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import lib.network.NetworkClient;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkResponse;
import lib.network.model.handler.ResponseCallback;
import lib.network.model.interfaces.RequestInfo;

/**
 * The departments to filter meetings by, "全部科室" first; picking one tells the listener and
 * closes the popup.
 */
public class SectionPopup extends PopupWindow implements ResponseCallback {

    private static final String ALL = "全部科室";

    public interface OnSectionListener {
        void onSectionSelected(String section);
    }

    private final Context context;
    private final OnSectionListener listener;
    private final LinearLayout list;
    private boolean asked;

    public SectionPopup(Context context, OnSectionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background and outside touch on, a tap outside the popup closes it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
        // Count -1 leaves the number of the 全部科室 row blank; when that row is picked, its name
        // itself goes to the listener.
        addSection(ALL, -1);
        askSections();
    }

    private void askSections() {
        asked = true;
        // Request id 0; the callbacks do not check the id, as this is the only request.
        new NetworkClient(this, this).request(0, Api.ApiRequestFactory.sections().build(), null);
    }

    /** The departments that did not come (the server out of reach) are asked for again as the list opens. */
    @Override
    public void showAsDropDown(View anchor) {
        if (!asked) {
            askSections();
        }
        super.showAsDropDown(anchor);
    }

    private void addSection(String name, int count) {
        View row = LayoutInflater.from(context).inflate(R.layout.jx_section_item, list, false);
        SectionViewHolder holder = new SectionViewHolder(row);
        holder.getName().setText(name);
        // A count of 0 still shows as 0; only negative counts are blank.
        holder.getNumber().setText(count < 0 ? "" : String.valueOf(count));
        row.setOnClickListener(v -> {
            listener.onSectionSelected(name);
            dismiss();
        });
        list.addView(row);
    }

    @Override
    public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
        return JsonParser.parseList(response.getText(), MeetSection.class);
    }

    @Override
    public void onNetworkSuccess(int id, RequestInfo result) {
        // A failure code or a missing list adds nothing, and since asked stays true the
        // departments are not asked for again.
        if (result.isSucceed() && result.getItems() != null) {
            for (MeetSection section : (List<MeetSection>) result.getItems()) {
                addSection(section.getString(MeetSection.MeetSectionKey.name), section.getInt(MeetSection.MeetSectionKey.count));
            }
        }
    }

    @Override
    public void onNetworkError(int id, ErrorResponse error) {
        asked = false;
    }
}
