package com.zenvito.meeting;

import static org.junit.Assert.*;
import android.app.Activity;
import android.content.Intent;
import android.widget.*;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;
import backend.Backend;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchC18Test {
    @Before public void setUp() { OldApp.startBackend(); }

    @Test
    public void unread() throws Exception {
        for (int i = 3; i <= 25; i++) {
            Backend.store().insert("meetingMessages", new java.util.LinkedHashMap<>(Map.of("groupId", "102", "senderId", "2", "sender", "李医生",
                    "type", "text/plain", "time", "0", "content", "消息" + i, "sendTime", "2013-05-01 14:" + (10 + i) + ":00")));
        }
        OldApp.signIn("13800000001");
        Activity brief = Robolectric.buildActivity(Meeting_brief_Activity.class, new Intent().putExtra("meetingId", 2)).setup().get();
        TextView title = (TextView) brief.findViewById(R.id.meeting_brief_title);
        OldApp.await(() -> "外科病例讨论".equals(title.getText().toString()));
        brief.findViewById(R.id.meeting_brief_add).performClick();
        Activity rec = OldApp.open(OldApp.nextStarted());
        ListView messages = (ListView) rec.findViewById(R.id.listView1);
        OldApp.await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 5);
        Thread.sleep(1000); OldApp.await(() -> true);
        TextView u = rec.findViewById(R.id.view_metmsg_update_text);
        System.out.println("SCRATCH count=" + messages.getAdapter().getCount() + " upd=" + u.getVisibility() + " '" + u.getText() + "'");
        messages.getAdapter().getView(0, null, messages).performClick();
        OldApp.await(() -> false);
        System.out.println("SCRATCH count=" + messages.getAdapter().getCount() + " upd=" + u.getVisibility() + " '" + u.getText() + "'");
    }
}
