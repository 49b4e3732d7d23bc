package com.zenvito.gengduo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import com.example.jpushdemo.TestActivity;
import com.zenvito.OldApp;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My centre counts the unread notices and opens them: the push server's notices listed. */
@RunWith(RobolectricTestRunner.class)
public class WodezhongxinActivityTest {
    @Before
    public void setUp() {
        OldApp.startBackend();
        OldApp.signIn("13800000001");
    }

    @Test
    public void myCentreOpensTheNoticeList() throws Exception {
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        Activity notices = OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 5));
        assertTrue(notices instanceof TestActivity);

        ListView list = notices.findViewById(R.id.list);
        assertTrue(OldApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.text_view_name);
        assertTrue(row.getText().toString().startsWith("系统维护通知\n通知"));
    }

    @Test
    public void myCentreCountsTheUnreadNotices() {
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        ListView menu = centre.findViewById(R.id.listView1);
        assertTrue(OldApp.await(() -> "我的通知     (1)".equals(((Map) menu.getAdapter().getItem(5)).get("Name"))));
    }

    @Test
    public void myProfileShowsTheDoctorFetchedForIt() throws Exception {
        MyApplication.getInstance().setDoctor(null);
        Activity centre = Robolectric.buildActivity(WodezhongxinActivity.class).setup().get();
        Activity profile = OldApp.open(OldApp.tapRow((ListView) centre.findViewById(R.id.listView1), 3));
        TextView name = profile.findViewById(R.id.loadtruename);
        assertTrue(OldApp.await(() -> "张医生".equals(name.getText().toString())));

        assertEquals("主治医师", ((TextView) profile.findViewById(R.id.loadzhiwei)).getText().toString());
        assertEquals("医生", ((TextView) profile.findViewById(R.id.loadzhiwu)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.loadphone)).getText().toString());
    }
}
