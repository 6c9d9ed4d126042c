package com.zenvetia.diibear.module.newsurvey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.king.signature.PaintActivity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.luck.picturenew.lib.PictureSelectorActivity;
import com.zenvetia.diibear.Backend;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.service.SurveyUploadService;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveySingleChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewWriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveySingleChoiceItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The survey screens driven as a user drives them: open the list and a survey from it, answer the
 * questions, pick images in the gallery stand-in, sign on the pad stand-in and submit. The host's
 * part (starting the upload service, handing a result back) is done here as Android would.
 */
final class Surveys {
    /** Every detail screen opened, destroyed after the test so none keeps listening to uploads. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Earlier tests leave the Razorpay checkout's background tasks waiting (no Play services here)
     * on the app's one serial AsyncTask queue; the survey's upload task runs on the pool instead.
     */
    static void unblockAsyncTasks() {
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, height);
    }

    static NewSurveyListActivity list() throws Exception {
        NewSurveyListActivity list = Robolectric.buildActivity(NewSurveyListActivity.class).setup().get();
        Backend.await(() -> list.rv_survey_teacher.getAdapter().getItemCount() == 10);
        return list;
    }

    /** The list's row at position, laid out. */
    static View row(NewSurveyListActivity list, int position) {
        layout(list.rv_survey_teacher, 5000);
        return list.rv_survey_teacher.getChildAt(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row and opens the detail screen with the intent the list started. */
    static NewSurveyTeacherDetailActivity open(NewSurveyListActivity list, int position) throws Exception {
        row(list, position).performClick();
        return open(Backend.nextStarted());
    }

    static NewSurveyTeacherDetailActivity open(Intent intent) throws Exception {
        ActivityController<NewSurveyTeacherDetailActivity> controller =
                Robolectric.buildActivity(NewSurveyTeacherDetailActivity.class, intent).setup();
        opened.add(controller);
        NewSurveyTeacherDetailActivity detail = controller.get();
        Backend.await(() -> detail.llSurveyDetail.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T widget(NewSurveyTeacherDetailActivity detail, Class<T> type) {
        for (int i = 0; i < detail.llSurveyDetail.getChildCount(); i++) {
            if (type.isInstance(detail.llSurveyDetail.getChildAt(i))) {
                return (T) detail.llSurveyDetail.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The last question row (attachment or signature) holding a view with this id. */
    static View rowWith(NewSurveyTeacherDetailActivity detail, int id) {
        for (int i = detail.llSurveyDetail.getChildCount() - 1; i >= 0; i--) {
            if (detail.llSurveyDetail.getChildAt(i).findViewById(id) != null) {
                return detail.llSurveyDetail.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + id);
    }

    /** Taps the option at index of a plain choice question. */
    static void tap(View question, int index) {
        ViewGroup answers = question.findViewById(R.id.ll_answer);
        ViewGroup options = answers.getChildAt(0) instanceof RadioGroup ? (ViewGroup) answers.getChildAt(0) : answers;
        options.getChildAt(index).performClick();
    }

    /** Taps the option at index in the row of the post at position of a per-post choice question. */
    static void tapPost(SurveyWriteDetail detail, int post, int index) {
        SurveyWriteDetail.Option row = detail.getPosts().get(post);
        (row.getRadioGroup() != null ? row.getRadioGroup() : row.getMuiti()).getChildAt(index).performClick();
    }

    static boolean checked(View option) {
        return ((CompoundButton) option).isChecked();
    }

    /** Answers the required questions of survey 301: yes, a medical note, and both teachers well. */
    static void answerRequired(NewSurveyTeacherDetailActivity detail) {
        tap(widget(detail, WriteTeacherSurveySingleChoiceItem.class), 0);
        ((EditText) ((ViewGroup) widget(detail, WriteTeacherSurveyItem.class).findViewById(R.id.ll_answer)).getChildAt(0)).setText("Peanut allergy");
        SurveyWriteDetail rating = widget(detail, NewSurveySingleChoiceItem.class).getDetail();
        tapPost(rating, 0, 0);
        tapPost(rating, 1, 0);
    }

    /** Answers the optional questions of survey 301 too. */
    static void answerOptional(NewSurveyTeacherDetailActivity detail) {
        tap(widget(detail, WriteTeacherSurveyMultiChoiceItem.class), 0);
        tap(widget(detail, WriteTeacherSurveyMultiChoiceItem.class), 2);
        SurveyWriteDetail help = widget(detail, NewSurveyMultiChoiceItem.class).getDetail();
        tapPost(help, 0, 0);
        tapPost(help, 0, 1);
        ((EditText) widget(detail, NewWriteTeacherSurveyItem.class).findViewById(R.id.et_answer)).setText("Thank you");
    }

    /** Puts images in the gallery stand-in's folder, picks them for the attachment question. */
    static void pickImages(NewSurveyTeacherDetailActivity detail, String... names) throws Exception {
        File gallery = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(gallery, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        rowWith(detail, R.id.img_select_pic).findViewById(R.id.img_select_pic).performClick();
        Intent intent = Backend.nextStarted();
        assertEquals(PictureSelectorActivity.class.getName(), intent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, intent).setup().get();
        for (String name : names) {
            ArrayList<View> cells = new ArrayList<>();
            picker.getWindow().getDecorView().findViewsWithText(cells, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            cells.get(0).performClick();
        }
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Draws a stroke on the signature pad stand-in and saves it. */
    static void sign(NewSurveyTeacherDetailActivity detail) {
        rowWith(detail, R.id.sign_rl).findViewById(R.id.sign_rl).performClick();
        Intent intent = Backend.nextStarted();
        PaintActivity pad = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
        View surface = pad.findViewById(android.R.id.edit);
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.findViewById(android.R.id.button1).performClick();
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
    }

    /** Lets the screen's smooth scroll run to its end: time passes and a frame is drawn. */
    static int scrolledTo(NewSurveyTeacherDetailActivity detail) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = detail.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        return detail.scrollQuestion.getScrollY();
    }

    static void submit(NewSurveyTeacherDetailActivity detail) {
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.text_survey_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the upload service the screen asked for, as Android would. */
    static void runUploads() throws Exception {
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(SurveyUploadService.class, intent).create().startCommand(0, 1);
    }

    static long count(BackendServer server, String request) {
        return server.received.stream().filter(r -> r.startsWith(request)).count();
    }
}
