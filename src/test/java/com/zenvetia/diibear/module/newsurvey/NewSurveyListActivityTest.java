/*
 * Robolectric tests that drive the survey list and detail activities against the started backend,
 * mostly through helpers from the statically imported Surveys class. Each test starts the backend,
 * signs in and calls unblockAsyncTasks; closeAll runs after each test. The tests cover paging with
 * a failed-page retry, rebinding a reused holder, question widget types, the required-answer and
 * signature checks, and a full submission with uploads. They also cover reopening a filled survey
 * read-only, image preview, and attachment download and reopening. The server's request log and
 * its data JSON are read, and in one test changed, to check what reached it.
 */
package com.zenvetia.diibear.module.newsurvey;

import static com.zenvetia.diibear.module.newsurvey.Surveys.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.module.newsurvey.adapter.NewSurveyTeacherAdapter;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveySingleChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewWriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveySingleChoiceItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/** The survey jobs, each from the list as a parent meets it. */
@RunWith(RobolectricTestRunner.class)
public class NewSurveyListActivityTest {
    /**
     * The server's received list holds request lines such as "POST /api/..." and its data holds
     * the stored JSON. The tests assert on both.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        unblockAsyncTasks();
    }

    @After
    public void tearDown() {
        // An @After method runs even when a test fails, so the activities one test opened are
        // closed before the next.
        closeAll();
    }

    @Test
    public void listShowsTheChildsSurveysAndLoadsTheNextPage() throws Exception {
        NewSurveyListActivity list = list();
        // The list asks for student 11's surveys. That same id appears in the view request and in
        // the signature path below.
        assertTrue(server.received.contains("POST /api/student/11/surveys/"));
        View first = row(list, 0);
        assertEquals("Zoo trip consent", text(first, R.id.text_survey_title));
        assertEquals("To fill", text(first, R.id.text_survey_status));
        assertEquals("Consent form", text(first, R.id.survery_kind));
        assertEquals("Due: 2024-06-14", text(first, R.id.text_survey_date));
        assertEquals("Filled", text(row(list, 1), R.id.text_survey_status));
        assertEquals("Expired", text(row(list, 6), R.id.text_survey_status));
        assertEquals("Survey", text(row(list, 6), R.id.survery_kind));

        RecyclerView rows = list.rv_survey_teacher;
        // Giving the list a 400-pixel height keeps only the first rows attached. The 5000-pixel
        // scroll then reaches the end and loads the next page. Each polling round advances the
        // main looper 100 ms until the count reaches 12.
        layout(rows, 400);
        rows.smoothScrollBy(0, 5000);
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows.getAdapter().getItemCount() == 12;
        });
        assertEquals("Reading log, week 1", text(row(list, 11), R.id.text_survey_title));
    }

    /** Scrolls the list by dy and lets the scroll and any load it starts run. */
    private static void scroll(RecyclerView rows, int dy, java.util.function.BooleanSupplier until) throws Exception {
        rows.smoothScrollBy(0, dy);
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return until.getAsBoolean();
        });
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgain() throws Exception {
        RecyclerView rows = list().rv_survey_teacher;
        layout(rows, 400);
        // The glow a scroll past the end leaves would need a newer androidx core to be released.
        rows.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Port 1 on the loopback address refuses connections, so the next-page request fails and
        // logs "request failed".
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        scroll(rows, 5000, () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("request failed")));
        ApiConfig.BASE_URL = server.url();
        // Moves away from the end first, so the following scroll reaches the bottom again and asks
        // for the page a second time.
        scroll(rows, -200, () -> true);
        scroll(rows, 5000, () -> rows.getAdapter().getItemCount() == 12);
        // Worked count: the first page plus the retried page make 2. The failed attempt went to
        // port 1 and never reached the server.
        assertEquals(2, count(server, "POST /api/student/11/surveys/"));
    }

    @Test
    public void aRowBoundAgainKeepsNoneOfTheEarlierSurveysTexts() throws Exception {
        // Blanks four fields of survey 305. The rebinding check below depends on that survey being
        // the twelfth row, at position 11.
        for (JsonElement survey : server.data.getAsJsonArray("surveys")) {
            if (survey.getAsJsonObject().get("id").getAsInt() == 305) {
                for (String key : new String[]{"author_name", "description", "title", "publish_date"}) {
                    survey.getAsJsonObject().addProperty(key, "");
                }
            }
        }
        RecyclerView rows = list().rv_survey_teacher;
        layout(rows, 400);
        scroll(rows, 5000, () -> rows.getAdapter().getItemCount() == 12);
        NewSurveyTeacherAdapter adapter = (NewSurveyTeacherAdapter) rows.getAdapter();
        // Builds one holder by hand and binds position 0 (author Ms Lim) and then position 11 into
        // it. Every blanked field must then read empty, not keep the earlier survey's text.
        NewSurveyTeacherAdapter.SurveyTeacherHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Ms Lim", text(holder.itemView, R.id.text_name));
        adapter.bindViewHolder(holder, 11);
        for (int id : new int[]{R.id.text_name, R.id.text_survey_description, R.id.text_survey_title, R.id.text_create_date}) {
            assertEquals("", text(holder.itemView, id));
        }
    }

    @Test
    public void anOpenSurveyShowsEachQuestionType() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        // Opening the first row fetches survey 301 for student 11 as a GET with both values in the
        // query.
        assertTrue(server.received.stream().anyMatch(r -> r.startsWith("GET /api/new_app_survey/view_survey/?")
                && r.contains("survey=301") && r.contains("student_id=11")));
        assertEquals("Consent form", detail.titleBar.getTitle());
        assertEquals("Zoo trip consent", detail.textSurveyTitle.getText().toString());
        // The expected classes of the detail's nine children, in order. A null entry leaves that
        // child's class unchecked; the remark at index 3 and the attachment and signature rows are
        // checked in other ways.
        Class<?>[] types = {WriteTeacherSurveySingleChoiceItem.class, WriteTeacherSurveyMultiChoiceItem.class,
                WriteTeacherSurveyItem.class, null, NewSurveySingleChoiceItem.class, NewSurveyMultiChoiceItem.class,
                NewWriteTeacherSurveyItem.class, null, null};
        assertEquals(types.length, detail.llSurveyDetail.getChildCount());
        for (int i = 0; i < types.length; i++) {
            // The index is the failure message, so a failing child can be identified.
            assertTrue(i + "", types[i] == null || types[i].isInstance(detail.llSurveyDetail.getChildAt(i)));
        }
        assertEquals("Please read the attached letter before you sign.", text(detail.llSurveyDetail.getChildAt(3), R.id.iv_remark));
        View attachment = rowWith(detail, R.id.img_select_pic);
        assertEquals("7.", text(attachment, R.id.text_question_index));
        assertEquals("Images only, up to 9", text(attachment, R.id.tv_attachment_desc));
        assertEquals(View.VISIBLE, rowWith(detail, R.id.sign_rl).findViewById(R.id.text_require_indicator).getVisibility());
        ViewGroup rating = widget(detail, NewSurveySingleChoiceItem.class).findViewById(R.id.ll_answer);
        // A 2000-pixel layout lets both inner RecyclerViews of the rating question lay out their
        // rows before they are read.
        layout(rating, 2000);
        assertEquals("Poorly", text(((RecyclerView) rating.getChildAt(0)).getChildAt(2), R.id.tv_blog_content));
        assertEquals("Mr Ong", text(((RecyclerView) rating.getChildAt(1)).getChildAt(1), R.id.teacher_name));
        // The attachment list holds the one attached letter.
        assertEquals(1, detail.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void submittingWithARequiredQuestionEmptyScrollsToItAndWarns() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        // Only the single-choice question is answered. The required text question stays empty, so
        // only its warning should show, the form should scroll to it, and nothing should be
        // submitted.
        tap(widget(detail, WriteTeacherSurveySingleChoiceItem.class), 0);
        submit(detail);
        View text = widget(detail, WriteTeacherSurveyItem.class);
        assertEquals(View.VISIBLE, text.findViewById(R.id.text_required_warning).getVisibility());
        assertEquals(View.GONE, widget(detail, WriteTeacherSurveySingleChoiceItem.class).findViewById(R.id.text_required_warning).getVisibility());
        assertTrue(scrolledTo(detail) > 0);
        assertEquals(0, count(server, "POST /api/new_app_survey/submit_survey/"));
    }

    @Test
    public void aSurveyThatNeedsASignatureRefusesToSubmitUnsigned() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        // Every required question is answered but nothing is signed, so submit stops at the
        // signature dialog with no POST.
        answerRequired(detail);
        submit(detail);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please sign before you submit", ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, count(server, "POST /api/new_app_survey/submit_survey/"));
    }

    @Test
    public void answeringEverythingSendsOneSubmitThenTheListShowsItFilledAndItReopensReadOnly() throws Exception {
        NewSurveyListActivity list = list();
        row(list, 0).performClick();
        // The starting intent is kept so that the detail's result can be delivered back to the
        // list later.
        Intent opening = Backend.nextStarted();
        NewSurveyTeacherDetailActivity detail = open(opening);
        answerRequired(detail);
        answerOptional(detail);
        pickImages(detail, "form_1.png", "form_2.png");
        sign(detail);
        submit(detail);
        // The two picked images upload here; the test then waits for the detail to finish.
        runUploads();
        Backend.await(detail::isFinishing);
        assertEquals(1, count(server, "POST /api/new_app_survey/submit_survey/"));
        // One upload request for each of the two picked images.
        assertEquals(2, count(server, "POST /api/new_app_survey/upload_file/"));
        JsonArray answers = server.data.getAsJsonArray("survey_answers");
        // The last stored answer is the one this submit wrote.
        JsonObject kept = answers.get(answers.size() - 1).getAsJsonObject();
        assertEquals(301, kept.get("survey").getAsInt());
        // The signature path combines survey 301 and student 11.
        assertTrue(kept.get("signature").getAsString().endsWith("/files/signature_301_11.png"));
        // The answer holds 7 questions. Question 3018, the attachment question, must carry both
        // uploaded files.
        assertEquals(7, kept.getAsJsonArray("questions").size());
        for (JsonElement question : kept.getAsJsonArray("questions")) {
            if (question.getAsJsonObject().get("id").getAsInt() == 3018) {
                assertEquals(2, question.getAsJsonObject().getAsJsonArray("files").size());
            }
        }

        // Robolectric does not pass one activity's result to another by itself, so the result is
        // delivered to the list by hand.
        shadowOf(list).receiveResult(opening, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Filled", text(row(list, 0), R.id.text_survey_status));
        NewSurveyTeacherDetailActivity again = open(list, 0);
        // The reopened survey is read-only: the submit bar is hidden, the earlier answers are
        // checked and disabled, and the image picker is gone.
        assertEquals(View.GONE, again.rlSurveySubmit.getVisibility());
        View single = widget(again, WriteTeacherSurveySingleChoiceItem.class);
        View yes = ((ViewGroup) ((ViewGroup) single.findViewById(R.id.ll_answer)).getChildAt(0)).getChildAt(0);
        assertTrue(checked(yes));
        assertFalse(yes.isEnabled());
        assertEquals("Peanut allergy", ((TextView) ((ViewGroup) widget(again, WriteTeacherSurveyItem.class)
                .findViewById(R.id.ll_answer)).getChildAt(0)).getText().toString());
        // The single-choice widget's second post has its first radio button checked; the
        // multi-choice widget's first post has its second option checked.
        assertTrue(checked(widget(again, NewSurveySingleChoiceItem.class).getDetail().getPosts().get(1).getRadioGroup().getChildAt(0)));
        assertTrue(checked(widget(again, NewSurveyMultiChoiceItem.class).getDetail().getPosts().get(0).getMuiti().getChildAt(1)));
        assertEquals("Thank you", text(widget(again, NewWriteTeacherSurveyItem.class), R.id.et_answer));
        RecyclerView images = rowWith(again, R.id.rv_picture_list).findViewById(R.id.rv_picture_list);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(View.GONE, rowWith(again, R.id.img_select_pic).findViewById(R.id.img_select_pic).getVisibility());
        layout(images, 500);
        // Tapping the second picture opens the preview with both pictures and the second one
        // current.
        images.getChildAt(1).findViewById(R.id.iv_picture).performClick();
        PhotoAndVideoPreviewActivity preview = Robolectric.buildActivity(PhotoAndVideoPreviewActivity.class, Backend.nextStarted()).setup().get();
        ViewPager photos = preview.findViewById(R.id.vp_photos);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
    }

    @Test
    public void anAttachmentDownloadsAndOpens() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        layout(detail.mRecyclerView, 200);
        // The first tap downloads the letter and then starts PdfActivity with the local path. The
        // test polls for the started activity and checks that the file is not empty.
        detail.mRecyclerView.getChildAt(0).performClick();
        Backend.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent viewer = Backend.nextStarted();
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        File file = new File(viewer.getStringExtra("pdf_string_path"));
        assertEquals("zoo_trip_letter.pdf", file.getName());
        assertTrue(file.length() > 0);

        shadowOf(Looper.getMainLooper()).idle();
        // With the file already on disk, the second tap shows a dialog, and its positive button
        // opens the same path.
        detail.mRecyclerView.getChildAt(0).performClick();
        AlertDialog downloaded = (AlertDialog) ShadowDialog.getLatestDialog();
        downloaded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(file.getPath(), Backend.nextStarted().getStringExtra("pdf_string_path"));
    }
}
