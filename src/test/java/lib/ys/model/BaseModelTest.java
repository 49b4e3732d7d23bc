package lib.ys.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import jx.doctor.model.config.GlConfigInfo;
import jx.doctor.model.hospital.HospitalLevel;
import jx.doctor.model.hospital.HospitalName;
import jx.doctor.model.meet.video.Course;
import jx.doctor.model.meet.video.Detail;
import jx.doctor.model.meet.video.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The current version's models read their JSON by enum name, nested models and lists by annotation. */
@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    @Test
    public void parsesNestedModelsListsAndDefaults() {
        Intro intro = new Intro();
        intro.parse("{\"id\":\"i1\",\"course\":{\"id\":\"c1\",\"details\":["
                + "{\"id\":\"d1\",\"type\":1,\"userdtime\":\"30\"},{\"id\":\"d2\",\"type\":0}]},\"unknown\":5}");

        Course course = intro.get(Intro.VideoIntroField.course);
        List<Detail> details = course.getList(Course.VideoCourseField.details);
        assertEquals("c1", course.getString(Course.VideoCourseField.id));
        assertEquals(2, details.size());
        assertEquals(1, details.get(0).getInt(Detail.DetailField.type));
        assertEquals(30, details.get(0).getLong(Detail.DetailField.userdtime));
        assertEquals(0, details.get(1).getLong(Detail.DetailField.userdtime));
        assertEquals("", intro.getString(Intro.VideoIntroField.meetId));
    }

    @Test
    public void initFieldsStartFilledAndKeepTheirTypeWhenParsed() {
        assertTrue(new GlConfigInfo().getList(GlConfigInfo.GlConfigField.propList).isEmpty());
        HospitalName name = new HospitalName();
        assertNotNull(name.get(HospitalName.HospitalNameField.level));

        name.parse("{\"level\":{\"id\":\"3\",\"propValue\":\"三级\"}}");
        HospitalLevel level = name.get(HospitalName.HospitalNameField.level);
        assertEquals("三级", level.getString(HospitalLevel.HospitalLevelField.propValue));
    }

    @Test
    public void savedJsonReadsBackTheSame() {
        GlConfigInfo info = new GlConfigInfo();
        info.parse("{\"version\":3,\"propList\":[{\"id\":\"1\",\"propValue\":\"一级\"}]}");

        GlConfigInfo copy = new GlConfigInfo();
        copy.parse(info.toJson());
        List<HospitalLevel> levels = copy.getList(GlConfigInfo.GlConfigField.propList);
        assertEquals(3, copy.getInt(GlConfigInfo.GlConfigField.version));
        assertEquals("一级", levels.get(0).getString(HospitalLevel.HospitalLevelField.propValue));
    }
}
