package jx.doctor.ui.activity.me.unitnum;

import android.os.Bundle;

import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;

import lib.jx.event.EventBus;

/**
 * The app's page of a unit number, opened through UnitNumDetailActivityRouter with the unit
 * number's id.
 */
public class UnitNumDetailActivity extends PublicDetailActivity {

    int mUnitNumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UnitNumDetailActivityRouter.inject(this, getIntent());
        getIntent().putExtra("id", mUnitNumId);
        super.onCreate(savedInstanceState);
    }

    /**
     * A unit followed or left here is followed or left in the rows that show it (the home's
     * recommended units, event 5).
     */
    @Override
    public void onSubscribe(int requestCode) {
        super.onSubscribe(requestCode);
        EventBus.getInstance().post(5, new AttentionUnitNum(mUnitNumId, requestCode));
    }

    /**
     * Tells the screens that the user followed (attention 1) or left (0) a unit number.
     */
    public static class AttentionUnitNum {

        private final int id;
        private final int attention;

        public AttentionUnitNum(int id, int attention) {
            this.id = id;
            this.attention = attention;
        }

        public int getId() {
            return id;
        }

        public int getAttention() {
            return attention;
        }
    }
}
