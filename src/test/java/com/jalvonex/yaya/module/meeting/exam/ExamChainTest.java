package com.jalvonex.yaya.module.meeting.exam;

import static com.jalvonex.yaya.module.ModuleTesting.await;
import static com.jalvonex.yaya.module.ModuleTesting.next;
import static com.jalvonex.yaya.module.ModuleTesting.signIn;
import static com.jalvonex.yaya.module.ModuleTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.jalvonex.yaya.Yaya;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jx.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The exam chain as the meeting page enters it: confirm the examinee, read the cover, answer the
 * timed paper, see the graded score and the wrong answers; attempts run out at the paper's limit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamChainTest {

    @org.junit.After
    public void closeScreens() {
        com.jalvonex.yaya.module.ModuleTesting.closeScreens();
    }

    @Test
    public void confirmsTheExamineeAnswersThePaperAndShowsTheScore() {
        Map<String, Object> user = signIn("13800000001");
        AffirmInfoActivity affirm = Robolectric.buildActivity(AffirmInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AffirmInfoActivity.class).putExtra("meetId", "1")).setup().get();
        TextView department = affirm.findViewById(R.id.tv_cate);
        await("the examinee's department", () -> "心内科".equals(department.getText().toString()));
        affirm.findViewById(R.id.ck_girl).performClick();
        ((EditText) affirm.findViewById(R.id.ed_card)).setText("11010119900101123X");
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        affirm.findViewById(R.id.tv_affirm).performClick();

        ExamPreViewActivity cover = next(ExamPreViewActivity.class);
        assertEquals("2", String.valueOf(Backend.store().find("examinees", "userId", user.get("id")).get("gender")));
        assertEquals("剩2次考试机会", ((TextView) cover.findViewById(R.id.tv_change)).getText().toString());
        cover.findViewById(R.id.tv_start).performClick();

        ExamActivity exam = next(ExamActivity.class);
        RecyclerView second = secondQuestion(exam);
        ((CheckBox) second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_check)).setChecked(true); // A without C: wrong
        TextView submit = exam.findViewById(R.id.tv_next); // 提交, disabled while the paper is sent
        assertTrue(submit.getCurrentTextColor() != submit.getTextColors().getColorForState(new int[] {-android.R.attr.state_enabled}, 0));
        exam.findViewById(R.id.lt_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ResultedActivity result = next(ResultedActivity.class);
        assertEquals("50", ((TextView) result.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_misstake)).getText().toString());
        assertTrue(Backend.store().find("examHistories", "userId", user.get("id")).get("score") != null);
        assertEquals(1, Backend.store().findAll("examResults", "userId", user.get("id")).size()); // the record holds the one exam taken
        assertFalse(result.findViewById(R.id.tv_finish_single).isShown()); // attempts left: 重新考试 and 完成
        result.findViewById(R.id.toolbar_right).performClick(); // the wrong answers: the second question alone
        List<String> wrong = Yaya.texts(next(ErrorActivity.class));
        assertTrue(wrong.toString(), wrong.contains("1/1") && wrong.stream().anyMatch(text -> text.contains("属于一线降压药的是")));
    }

    /** On a small phone held sideways (480 × 320 dp): 考试 → the examinee's 确认, the cover's attempts left and the result's 重新考试 can be scrolled to. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h320dp-land-mdpi")
    public void onASmallPhoneHeldSidewaysTheExamsButtonsCanBeReached() {
        signIn("13800000001");
        Yaya.tapText(meeting(), "考试");
        AffirmInfoActivity affirm = next(AffirmInfoActivity.class);
        await("the examinee's department", () -> "心内科".equals(((TextView) affirm.findViewById(R.id.tv_cate)).getText().toString()));
        View confirm = affirm.findViewById(R.id.tv_affirm);
        assertTrue(Yaya.scrolledOnScreen(confirm) && confirm.getHeight() > 20); // 0 high, before
        affirm.findViewById(R.id.ck_girl).performClick();
        ((EditText) affirm.findViewById(R.id.ed_card)).setText("11010119900101123X");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        confirm.performClick();
        ExamPreViewActivity cover = next(ExamPreViewActivity.class);
        View left = cover.findViewById(R.id.tv_change); // 剩2次考试机会, under 开始考试 and the time
        assertTrue(Yaya.scrolledOnScreen(left) && left.getHeight() >= cover.findViewById(R.id.tv_time).getHeight()); // 7 high, before
        cover.findViewById(R.id.tv_start).performClick();
        ExamActivity exam = next(ExamActivity.class);
        secondQuestion(exam);
        exam.findViewById(R.id.lt_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View again = next(ResultedActivity.class).findViewById(R.id.tv_reset); // 重新考试, beside 完成
        assertTrue(Yaya.scrolledOnScreen(again) && again.getHeight() > 20); // 0 high, before
    }

    /** The question page the pager has selected (its scroll animation does not run here). */
    private static RecyclerView page(ViewPager pages) {
        View current = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View child = pages.getChildAt(i);
            if (child.getLeft() == pages.getCurrentItem() * pages.getWidth()) {
                current = child;
            }
        }
        return current == null ? null : current.findViewById(R.id.recyclerView);
    }

    /** The paper opened on a phone (in touch mode): the count and the first question's title show above its options. */
    @Test
    public void theFirstQuestionOpensWithItsTitleInSight() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        startAsExaminee();
        ExamActivity exam = next(ExamActivity.class);
        ViewPager pages = exam.findViewById(R.id.viewpage);
        await("the first question", () -> page(pages) != null && page(pages).findViewHolderForAdapterPosition(0) != null);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(exam.findViewById(R.id.tv_indicator).getGlobalVisibleRect(seen));
        assertTrue(((View) page(pages).getParent()).findViewById(R.id.tv_title).getGlobalVisibleRect(seen));
    }

    /** The two gender boxes say which is which: the first (sex 1) 男, the second (sex 2) 女. */
    @Test
    public void theExamineesGenderBoxesAreLabelled() {
        signIn("13800000001");
        AffirmInfoActivity affirm = Robolectric.buildActivity(AffirmInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AffirmInfoActivity.class).putExtra("meetId", "1")).setup().get();
        assertEquals("男", ((CheckBox) affirm.findViewById(R.id.ck_boy)).getText().toString());
        assertEquals("女", ((CheckBox) affirm.findViewById(R.id.ck_girl)).getText().toString());
    }

    /** The confirm button waits for a gender and a 15- or 18-character ID; an ID the server refuses stores nothing. */
    @Test
    public void anExamineeIsConfirmedOnlyWithAGenderAndAValidId() {
        Map<String, Object> user = signIn("13800000001");
        AffirmInfoActivity affirm = Robolectric.buildActivity(AffirmInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AffirmInfoActivity.class).putExtra("meetId", "1")).setup().get();
        View confirm = affirm.findViewById(R.id.tv_affirm);
        await("the examinee's department", () -> "心内科".equals(((TextView) affirm.findViewById(R.id.tv_cate)).getText().toString()));
        ((EditText) affirm.findViewById(R.id.ed_card)).setText("11010119900101123X");
        assertFalse(confirm.isEnabled());
        affirm.findViewById(R.id.ck_girl).performClick();
        ((EditText) affirm.findViewById(R.id.ed_card)).setText("1101011990010112");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(confirm.isEnabled());

        ((EditText) affirm.findViewById(R.id.ed_card)).setText("1101011990010112AB");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        await("the refusal", () -> Yaya.texts(affirm).contains("身份证号不正确"));
        assertTrue(confirm.isEnabled());
        assertNull(Backend.store().find("examinees", "userId", user.get("id")));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A user with one attempt left retakes the exam from the score page and lets the time run out. */
    @Test
    public void theLastAttemptIsSubmittedWhenTheTimeIsUpAndItsWrongAnswersPagedThrough() {
        Map<String, Object> user = signIn("13800000001");
        Backend.store().insert("examinees", Map.of("userId", user.get("id"), "gender", 1, "identify", "11010119900101123X"));
        Backend.store().insert("examHistories", Map.of("userId", user.get("id"), "examId", 1, "meetId", 1, "score", 50,
                "rightCount", 1, "errorCount", 1, "wrong", List.of(2)));
        Yaya.tapText(meeting(), "考试");
        ResultedActivity before = next(ResultedActivity.class);
        assertEquals("50", ((TextView) before.findViewById(R.id.tv_grade)).getText().toString());
        before.findViewById(R.id.tv_reset).performClick();
        await("the exam", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ExamActivity.class, Yaya.nextStarted()).setup()
                .pause().stop().restart().start().resume(); // the user leaves the exam a moment and comes back
        ShadowLooper.idleMainLooper(30 * 60 + 1, TimeUnit.SECONDS);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ResultedActivity result = next(ResultedActivity.class);
        assertEquals("0", ((TextView) result.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.tv_misstake)).getText().toString());
        List<Map<String, Object>> attempts = Backend.store().findAll("examHistories", "userId", user.get("id"));
        assertEquals(30 * 60, ((Number) attempts.get(attempts.size() - 1).get("useTime")).intValue()); // the time taken, all of it
        assertEquals("系统默认保存您的历史最高分50分", ((TextView) result.findViewById(R.id.tv_toptotalPoint)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_single).getVisibility());
        assertFalse(result.findViewById(R.id.tv_reset).isShown()); // no attempt left: only the single 完成
        assertTrue(result.findViewById(R.id.tv_finish_single).isShown());
        result.findViewById(R.id.toolbar_right).performClick();
        ErrorActivity errors = next(ErrorActivity.class);
        List<String> wrong = Yaya.texts(errors);
        assertTrue(wrong.toString(), wrong.contains("1/2") && wrong.contains("【单选】  1.成人高血压的诊断标准是"));
        errors.findViewById(R.id.lt_next).performClick(); // 下一题, up to the last
        Yaya.idle();
        assertTrue(Yaya.texts(errors).contains("2/2") && !errors.findViewById(R.id.lt_next).isShown());
        errors.findViewById(R.id.lt_card).performClick(); // 上一题
        Yaya.idle();
        assertTrue(Yaya.texts(errors).contains("1/2") && !errors.findViewById(R.id.lt_card).isShown());
    }

    /** The time is up while the user is away a moment: back in the exam, the question to hand in shows once. */
    @Test
    public void theTimeUpQuestionShowsOnceAfterLeavingAndComingBack() {
        startAsExaminee();
        await("the exam", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        org.robolectric.android.controller.ActivityController<ExamActivity> exam =
                Robolectric.buildActivity(ExamActivity.class, Yaya.nextStarted()).setup();
        ShadowLooper.idleMainLooper(30 * 60 + 1, TimeUnit.SECONDS);
        exam.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        long asked = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && Yaya.texts(d.getWindow().getDecorView()).contains("请确认提交答卷")).count();
        assertEquals(1, asked);
        exam.destroy();
    }

    /** The answer card jumps to a question, a submit with unanswered questions says how many, and leaving asks first. */
    @Test
    public void theAnswerCardJumpsAndLeavingTheExamAsksFirst() {
        Map<String, Object> user = startAsExaminee();
        ExamActivity exam = next(ExamActivity.class);
        exam.findViewById(R.id.lt_card).performClick();
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recyclerView), 1);
        assertEquals("2/2", ((TextView) exam.findViewById(R.id.tv_indicator)).getText().toString());
        exam.findViewById(R.id.lt_next).performClick();
        assertTrue(Yaya.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还有2道题未作答，未作答的题目不计分"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        exam.findViewById(R.id.toolbar_back).performClick();
        assertFalse(exam.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(exam.isFinishing());
        assertNull(Backend.store().find("examHistories", "userId", user.get("id")).get("score"));

        // the exam record lists the exam left without handing it in as 未交卷
        org.robolectric.android.controller.ActivityController<com.jalvonex.yaya.module.main.MainActivity> main = Robolectric.buildActivity(
                com.jalvonex.yaya.module.main.MainActivity.class, new Intent()).setup();
        Yaya.tapText(main.get(), "学习"); // the tab bar
        Yaya.tapText(main.get(), "考试");
        await("the exam left in the record", () -> Yaya.texts(main.get()).contains("未交卷"));
        assertTrue(Yaya.texts(main.get()).contains("高血压诊疗考核"));
        main.destroy();
    }

    /** A single-choice question with more long options than the page shows: the answer chosen stays chosen past a scroll. */
    @Test
    public void aSingleChoiceAnswerStaysChosenWhenItsOptionsAreScrolled() {
        RecyclerView first = firstOfSixteenOptions();
        tapRow(first, 0); // A
        first.scrollBy(0, 10000); // down to P and back up
        first.scrollBy(0, -10000);
        assertEquals(List.of(0), checked(first));
        tapRow(first, 1); // B in its place
        Yaya.idle();
        assertEquals(List.of(1), checked(first));
    }

    /** An option chosen and tapped again is let go: scrolled away and back, it shows unticked as its answer is. */
    @Test
    public void aSingleChoiceLetGoStaysUntickedWhenItsOptionsAreScrolled() {
        RecyclerView first = firstOfSixteenOptions();
        tapRow(first, 0); // A
        tapRow(first, 0); // A let go
        first.scrollBy(0, 10000);
        first.scrollBy(0, -10000);
        assertEquals(List.of(), checked(first));
    }

    /** A multiple-choice question with more long options than the page shows: scrolled on, only the ticked ones show ticked. */
    @Test
    public void theMultipleChoiceTicksStayWithTheirOptionsWhenScrolled() {
        ExamActivity exam = examWithSixteenOptions(1, Map.of("id", 2, "sort", 2, "qtype", 1, "title", "属于一线降压药的是", "answer", "AC"),
                "血管紧张素转换酶抑制剂或血管紧张素受体拮抗剂类药物");
        RecyclerView second = secondQuestion(exam);
        ((CheckBox) second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_check)).setChecked(true); // A
        second.scrollBy(0, 10000); // down to P
        assertTrue(List.of(0).containsAll(checked(second))); // none but A shows ticked
        second.scrollBy(0, -10000);
        assertEquals(List.of(0), checked(second));
    }

    /** A case question whose title runs past the page (twenty-two lines on a phone of 320 dp): its options can still be reached, and the one tapped is handed in. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the title wrapped as a phone wraps it
    public void aCaseQuestionLongerThanThePageLeavesItsOptionsInReach() {
        ExamActivity exam = examWithSixteenOptions(0, Map.of("id", 1, "sort", 1, "qtype", 0, "title",
                "患者男，58岁，头痛头晕三月，晨起为甚，多次测量血压升高。".repeat(15) + "成人高血压的诊断标准是", "answer", "A"), "≥140/90mmHg");
        Yaya.idle(); // the page laid out
        RecyclerView.ViewHolder a = page(exam.findViewById(R.id.viewpage)).findViewHolderForAdapterPosition(0);
        assertTrue(a != null && Yaya.scrolledOnScreen(a.itemView) && a.itemView.getHeight() > 20); // no option laid out under the title, before
        a.itemView.performClick();
        Yaya.idle();
        exam.findViewById(R.id.lt_next).performClick(); // 下一题, left unanswered
        Yaya.idle();
        exam.findViewById(R.id.lt_next).performClick(); // 提交
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(ResultedActivity.class);
        assertEquals(50, ((Number) Backend.store().findAll("examHistories", "examId", 1).get(0).get("score")).intValue());
    }

    /** User 1 starts the exam of meeting 1 whose first question (single choice) has sixteen long options; its page. */
    private static RecyclerView firstOfSixteenOptions() {
        return page(examWithSixteenOptions(0, Map.of("id", 1, "sort", 1, "qtype", 0, "title", "成人高血压的诊断标准是", "answer", "A"),
                "收缩压≥140mmHg和/或舒张压≥90mmHg，非同日三次测量，未使用降压药物").findViewById(R.id.viewpage));
    }

    /** User 1 starts the exam of meeting 1 whose question at the place given is the one given, with sixteen options of the long text given. */
    private static ExamActivity examWithSixteenOptions(int place, Map<String, Object> question, String option) {
        Map<String, Object> user = signIn("13800000001");
        List<Map<String, Object>> options = new java.util.ArrayList<>();
        for (char key = 'A'; key <= 'P'; key++) {
            options.add(Map.of("key", String.valueOf(key), "value", option.repeat(3)));
        }
        Map<String, Object> withOptions = new java.util.HashMap<>(question);
        withOptions.put("options", options);
        List<Object> questions = new java.util.ArrayList<>((List<?>) Backend.store().find("exams", "id", 1).get("questions"));
        questions.set(place, withOptions);
        Backend.store().update("exams", 1, Map.of("questions", questions));
        Backend.store().insert("examinees", Map.of("userId", user.get("id"), "gender", 1, "identify", "11010119900101123X"));
        Yaya.tapText(meeting(), "考试");
        next(ExamPreViewActivity.class).findViewById(R.id.tv_start).performClick();
        return next(ExamActivity.class);
    }

    /** The exam's first question answered A and left for the second: its page, once its options show. */
    private static RecyclerView secondQuestion(ExamActivity exam) {
        ViewPager pages = exam.findViewById(R.id.viewpage);
        tapRow(page(pages), 0);
        exam.findViewById(R.id.lt_next).performClick();
        ShadowLooper.idleMainLooper();
        await("the second question", () -> page(pages) != null && page(pages).findViewHolderForAdapterPosition(2) != null);
        return page(pages);
    }

    /** The places of the options the page shows checked. */
    private static List<Integer> checked(RecyclerView options) {
        List<Integer> checked = new java.util.ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((CheckBox) options.getChildAt(i).findViewById(R.id.item_check)).isChecked()) {
                checked.add(options.getChildAdapterPosition(options.getChildAt(i)));
            }
        }
        return checked;
    }

    @Test
    public void theSurveyOpensTheMeetingsQuestionnaire() {
        signIn("13800000001");
        Yaya.tapText(meeting(), "问卷");
        CommonActivity page = next(CommonActivity.class);
        assertEquals("https://www.meeting.example/examapp/survey?meetId=1", page.getIntent().getStringExtra("url"));
        assertEquals("问卷", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** User 1, an examinee already, taps 考试 on meeting 1 and starts it; the user signed in. */
    private static Map<String, Object> startAsExaminee() {
        Map<String, Object> user = signIn("13800000001");
        Backend.store().insert("examinees", Map.of("userId", user.get("id"), "gender", 1, "identify", "11010119900101123X"));
        Yaya.tapText(meeting(), "考试");
        next(ExamPreViewActivity.class).findViewById(R.id.tv_start).performClick();
        return user;
    }

    /** The details of meeting 1 (its modules shown), location allowed as the sign-in asks. */
    private static MeetingDetailsActivity meeting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeetingDetailsActivity.class).putExtra("meetId", "1").putExtra("title", "高血压诊疗进展")).setup().get();
        await("the meeting's modules", () -> Yaya.texts(details).contains("考试"));
        return details;
    }
}
