/*
 * Drives the teacher survey detail screen under Robolectric against a local backend server. It
 * checks what stops a submit, what the server keeps once a submit goes through, and how answers
 * are cached across a pause. Each test opens a screen through the shared Surveys helpers, answers
 * it, submits, and then reads the server's stored data or its received request lines. Uploads run
 * only when runUploads starts the service the screen asked for, so it must follow each submit that
 * passes validation. Every screen opened is kept in a shared list that tearDown destroys.
 */
package com.zenvetia.diibear.module.newsurvey;

import static com.zenvetia.diibear.module.newsurvey.Surveys.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveySingleChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.PurchaseApplyDialog;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveySingleChoiceItem;
import com.zenvetia.diibear.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The rules the survey jobs rest on: validation, the submit form and the answer cache. */
@RunWith(RobolectricTestRunner.class)
public class NewSurveyTeacherDetailActivityTest {
    /**
     * Set fresh by each setUp; its data holds the stored surveys and answers, and its received
     * list holds each request line, which count matches by prefix.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        Backend.signIn();
        // Routes Robolectric's paused AsyncTasks to the thread pool so the survey's upload task is
        // not queued behind tasks left waiting on the serial queue.
        unblockAsyncTasks();
    }

    @After
    public void tearDown() {
        // Destroys every detail screen still alive and empties the shared list, so no screen from
        // this test lives on into the next.
        closeAll();
    }

    /**
     * True when the question's required warning is shown, the mark these tests expect validation
     * to put on an unanswered required question.
     */
    private static boolean warned(View question) {
        return question.findViewById(R.id.text_required_warning).getVisibility() == View.VISIBLE;
    }

    /** Types a remark into the open remark dialog and confirms it. */
    private static void remark(String text) {
        // Acts on the most recent dialog, so it must be called right after the tap that opens the
        // remark dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_remark)).setText(text);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Reads the second stored answer, index 1, because the data already holds one answer before a
     * test submits; the duplicate test's total of 2 after one kept submit shows this. Returns null
     * when no question id matches, so a caller's get then throws.
     */
    private JsonObject kept(int question) {
        JsonObject answer = server.data.getAsJsonArray("survey_answers").get(1).getAsJsonObject();
        for (JsonElement element : answer.getAsJsonArray("questions")) {
            if (element.getAsJsonObject().get("id").getAsInt() == question) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void eachRequiredAnswerRemarkSignatureAndFileStopsTheSubmitInTurn() throws Exception {
        // Validation is walked in order, one failure at a time: each submit shows only the next
        // missing piece until the attachment is the last one left.
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        WriteTeacherSurveySingleChoiceItem join = widget(detail, WriteTeacherSurveySingleChoiceItem.class);
        submit(detail);
        assertTrue(warned(join));

        // Option index 2 asks for a remark; an empty remark is refused with a toast and the dialog
        // stays open.
        tap(join, 2);
        remark("");
        assertEquals("Please enter a remark", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the remark leaves no option checked (-1), so the choice only holds once a
        // remark is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(-1, join.getCheckedOptionId());
        tap(join, 2);
        assertEquals("Please tell us why", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remark_title)).getText().toString());
        remark("Away that day");
        // The confirmed option is checked, and its id 3 differs from its index 2.
        assertEquals(3, join.getCheckedOptionId());

        submit(detail);
        assertTrue(warned(widget(detail, WriteTeacherSurveyItem.class)));
        ((EditText) ((ViewGroup) widget(detail, WriteTeacherSurveyItem.class).findViewById(R.id.ll_answer)).getChildAt(0)).setText("None");
        NewSurveySingleChoiceItem rating = widget(detail, NewSurveySingleChoiceItem.class);
        // Rates only the first teacher, so the per-post question is still incomplete and is warned
        // on the next submit.
        tapPost(rating.getDetail(), 0, 0);
        submit(detail);
        assertTrue(warned(rating));
        // Index 2 for the second teacher opens a remark dialog of the PurchaseApplyDialog type
        // with its own title.
        tapPost(rating.getDetail(), 1, 2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PurchaseApplyDialog);
        assertEquals("What could be better?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remark_title)).getText().toString());
        remark("More outings");

        submit(detail);
        // With every answer in place, the missing signature is reported in an alert's message.
        assertEquals("Please sign before you submit", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        sign(detail);
        // A submit that still lacks the attachment must scroll the screen further down and post
        // nothing.
        int scrolled = scrolledTo(detail);
        submit(detail);
        assertTrue(scrolledTo(detail) > scrolled);
        // The prefix covers every post under the survey path, not only submits, so no upload was
        // sent either.
        assertEquals(0, count(server, "POST /api/new_app_survey/"));

        // With the file picked the submit passes; the upload service is run by hand, and the
        // screen finishes once the answers are kept.
        pickImages(detail, "form.png");
        submit(detail);
        runUploads();
        Backend.await(detail::isFinishing);
        // Question 3011 keeps the remark typed for its choice; question 3015 keeps one entry per
        // teacher, the second with option 9 and its remark.
        assertEquals("Away that day", kept(3011).get("option_answer_remark").getAsString());
        JsonObject secondTeacher = kept(3015).getAsJsonArray("post_answers").get(1).getAsJsonObject();
        assertEquals(9, secondTeacher.get("option_id").getAsInt());
        assertEquals("More outings", secondTeacher.get("option_answer_remark").getAsString());
    }

    @Test
    public void aRefusedSubmitRetriedSendsEachFileOnceWithTheAnonymityAndTheChild() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        answerRequired(detail);
        pickImages(detail, "form.png");
        sign(detail);
        detail.checkAnonymity.setChecked(true);
        // An expired survey makes the server refuse the answers after the image upload has already
        // run; clearing the flag then lets the retry succeed.
        server.data.getAsJsonArray("surveys").get(0).getAsJsonObject().addProperty("expire", true);
        submit(detail);
        runUploads();
        Backend.await(() -> "The answers could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the screen open for a retry.
        assertFalse(detail.isFinishing());

        server.data.getAsJsonArray("surveys").get(0).getAsJsonObject().addProperty("expire", false);
        // Runs the main looper's pending tasks before the retry.
        shadowOf(Looper.getMainLooper()).idle();
        submit(detail);
        runUploads();
        Backend.await(detail::isFinishing);
        // Both submits reached the server, yet the kept answer holds one file, so the retry does
        // not attach the image twice; is_anonymous follows the checkbox and student is the child
        // id 11.
        assertEquals(2, count(server, "POST /api/new_app_survey/submit_survey/"));
        JsonObject answer = server.data.getAsJsonArray("survey_answers").get(1).getAsJsonObject();
        assertTrue(answer.get("is_anonymous").getAsBoolean());
        assertEquals(11, answer.get("student").getAsInt());
        assertEquals(1, kept(3018).getAsJsonArray("files").size());
    }

    @Test
    public void anImageThatFailedToUploadKeepsTheAnswersBackUntilARetryUploadsIt() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        answerRequired(detail);
        pickImages(detail, "form.png");
        sign(detail);
        submit(detail);
        // Points requests at a port with nothing listening so the image upload fails; the real URL
        // is restored before the answers would be sent.
        ApiConfig.BASE_URL = "http://127.0.0.1:1";
        runUploads();
        ApiConfig.BASE_URL = server.url();
        Backend.await(() -> "The answers could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        // A failed image upload sends no answers at all.
        assertEquals(0, count(server, "POST /api/new_app_survey/submit_survey/"));

        // The retry uploads the image again, and the kept answer shows exactly one file.
        submit(detail);
        runUploads();
        Backend.await(detail::isFinishing);
        assertEquals(1, kept(3018).getAsJsonArray("files").size());
    }

    @Test
    public void perPostRowsBoundAgainKeepTheirChoices() throws Exception {
        NewSurveyTeacherDetailActivity detail = open(list(), 0);
        answerRequired(detail);
        answerOptional(detail);
        for (View question : new View[]{widget(detail, NewSurveySingleChoiceItem.class), widget(detail, NewSurveyMultiChoiceItem.class)}) {
            ViewGroup answers = question.findViewById(R.id.ll_answer);
            RecyclerView posts = (RecyclerView) answers.getChildAt(1);
            // Holds the first post's row before the list is taken off the window.
            RecyclerView.ViewHolder row = posts.findViewHolderForAdapterPosition(0);
            // Bound again as an item change does, off the window and on a worker, so a bind that
            // never ends fails the test instead of stopping the run.
            answers.removeView(posts);
            // A daemon thread so a stuck bind cannot keep the JVM alive; join waits at most five
            // seconds.
            Thread bind = new Thread(() -> posts.getAdapter().bindViewHolder(row, 0));
            bind.setDaemon(true);
            bind.start();
            bind.join(5000);
            assertFalse(bind.isAlive());
        }
        // After the rebind, the options tapped by answerRequired and answerOptional for the first
        // post are still checked.
        assertTrue(checked(widget(detail, NewSurveySingleChoiceItem.class).getDetail().getPosts().get(0).getRadioGroup().getChildAt(0)));
        assertTrue(checked(widget(detail, NewSurveyMultiChoiceItem.class).getDetail().getPosts().get(0).getMuiti().getChildAt(1)));
    }

    @Test
    public void aSecondScreenSubmittingTheSameSurveyIsToldItIsFilled() throws Exception {
        // Both screens are built from one intent for the list's third row, so they submit the same
        // survey.
        NewSurveyListActivity list = list();
        row(list, 2).performClick();
        Intent canteen = Backend.nextStarted();
        NewSurveyTeacherDetailActivity first = open(canteen);
        NewSurveyTeacherDetailActivity second = open(canteen);
        submit(first);
        Backend.await(first::isFinishing);
        // The second submit is refused as already filled: that screen stays open but has set
        // RESULT_OK, and the server holds only the one new answer beside the existing one.
        submit(second);
        Backend.await(() -> "This survey has already been filled in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals(2, server.data.getAsJsonArray("survey_answers").size());
    }

    @Test
    public void answersOfEachKindComeBackAfterThePause() throws Exception {
        NewSurveyListActivity list = list();
        row(list, 0).performClick();
        Intent zoo = Backend.nextStarted();
        NewSurveyTeacherDetailActivity detail = open(zoo);
        answerRequired(detail);
        answerOptional(detail);
        // Pausing the first screen writes its answers into preferences under the survey id, and a
        // screen opened from the same intent reads them back.
        opened.get(0).pause();
        assertTrue(PrefUtil.getString("301").contains("Peanut allergy"));

        NewSurveyTeacherDetailActivity again = open(zoo);
        // Option index 0 returns as id 1; the free text, the per-post rating and the last text
        // answer also come back.
        assertEquals(1, widget(again, WriteTeacherSurveySingleChoiceItem.class).getCheckedOptionId());
        assertEquals("Peanut allergy", widget(again, WriteTeacherSurveyItem.class).getAnswer());
        SurveyWriteDetail rating = widget(again, NewSurveySingleChoiceItem.class).getDetail();
        assertTrue(checked(rating.getPosts().get(1).getRadioGroup().getChildAt(0)));
        assertEquals("Thank you", text(again.llSurveyDetail, R.id.et_answer));
    }

    @Test
    public void theCacheGoesOnceTheAnswersAreKept() throws Exception {
        NewSurveyListActivity list = list();
        row(list, 2).performClick();
        Intent canteen = Backend.nextStarted();
        NewSurveyTeacherDetailActivity detail = open(canteen);
        ((EditText) ((ViewGroup) detail.llSurveyDetail.getChildAt(0).findViewById(R.id.ll_answer)).getChildAt(0)).setText("More fruit");
        opened.get(0).pause();
        NewSurveyTeacherDetailActivity again = open(canteen);
        submit(again);
        Backend.await(again::isFinishing);
        // Once the answers are kept, the cached string for the survey is empty while the server
        // holds the cached text.
        assertEquals("", PrefUtil.getString("302"));
        assertEquals("More fruit", server.data.getAsJsonArray("survey_answers").get(1).getAsJsonObject()
                .getAsJsonArray("questions").get(0).getAsJsonObject().get("answer").getAsString());
    }
}
