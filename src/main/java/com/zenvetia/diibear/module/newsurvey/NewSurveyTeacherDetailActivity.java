/*
 * Shows one survey for a student, renders each server question as an answer widget, and submits
 * the answers together with optional image attachments and a signature. initData reads the intent
 * and restores any answers cached under the survey id, then loadSurvey fetches the questions and
 * routes each by type and check_post into one of six widget lists, a remark block or an attachment
 * block. A submit click either calls submitSurvey directly or first builds upload records, starts
 * the upload service and waits in refreshPhotoDone for one UploadedFile event per record. Unsent
 * answers are written to preferences on pause and on a main-thread crash. Attachment downloads
 * share isDownloading and progressDialog with DownloadProgressListener.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.king.signature.PaintActivity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveryGridImageAdapter;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveyAttachmentAdapter;
import com.zenvetia.diibear.module.newsurvey.service.SurveyUploadService;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewSurveySingleChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.NewWriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveyMultiChoiceItem;
import com.zenvetia.diibear.module.newsurvey.widget.WriteTeacherSurveySingleChoiceItem;
import com.zenvetia.diibear.module.study_tour.service.UploadedFile;
import com.zenvetia.diibear.util.FileUtil;
import com.zenvetia.diibear.util.engine.ImageEngineFactory;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.SessionUtil;
import com.zenvetia.diibear.util.ToastUtil;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the attachment list's item listener, so onItemClick receives taps on the rows
 * built from the attachments extra.
 */
public class NewSurveyTeacherDetailActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.text_survey_title) TextView textSurveyTitle;
    @BindView(R.id.text_survey_description) CustomerTextView textSurveyDescription;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.rl_survey_detail) RelativeLayout rlSurveyDetail;
    @BindView(R.id.ll_survey_detail) LinearLayout llSurveyDetail;
    @BindView(R.id.text_survey_submit) CustomerTextView textSurveySubmit;
    @BindView(R.id.rl_survey_submit) RelativeLayout rlSurveySubmit;
    @BindView(R.id.check_anonymity) CheckBox checkAnonymity;
    @BindView(R.id.scroll_question) ScrollView scrollQuestion;

    /**
     * Set only when loadSurvey builds the signature block; onActivityResult shows the drawn
     * signature in it.
     */
    ImageView signatureImage;
    /**
     * needSign comes from the loaded questions, and signed turns true only after a returned
     * signature file decodes. mandatory comes from the intent and decides whether a failed load or
     * submit restores the title bar's back icon through message 1012.
     */
    private boolean needSign, signed, mandatory;
    /**
     * Local path of the drawn signature file; while it is empty, submitSurvey sends no signature
     * field.
     */
    private String signaturePath="";
    /**
     * True when the intent marks the survey as already filled: the submit bar stays hidden,
     * attachment picking is off, and server files are shown. In this mode neither onPause nor
     * collectAnswersToCache writes a cache.
     */
    private boolean isFillMode;
    /**
     * Serves both as the request parameter and as the preferences key for cached answers; it stays
     * -1 when the intent has no id, and then loadSurvey is never called.
     */
    private int surveyId=-1;
    /**
     * A value of 0 or less makes requests fall back to the id of AppGlobals.currentChild; initData
     * reads it with getIntExtra, so it stays within int range.
     */
    private long studentId=-1;
    /**
     * Widgets for questions whose check_post flag is false, one list per kind, in load order;
     * submitSurvey and the caching code read answers back from these lists.
     */
    private ArrayList<WriteTeacherSurveySingleChoiceItem> singleChoiceItems =new ArrayList<>();
    private ArrayList<WriteTeacherSurveyMultiChoiceItem> multiChoiceItems =new ArrayList<>();
    private ArrayList<WriteTeacherSurveyItem> writeItems =new ArrayList<>();

    /**
     * Widgets for questions with check_post true, where each question carries a list of posts that
     * are answered separately; their answers are read per post from the option views.
     */
    private ArrayList<NewSurveySingleChoiceItem> newSingleChoiceItems = new ArrayList<>();
    private ArrayList<NewSurveyMultiChoiceItem> newMultiChoiceItems = new ArrayList<>();
    private ArrayList<NewWriteTeacherSurveyItem> newWriteItems = new ArrayList<>();
    /**
     * Downloadable survey files taken from the intent; a null or empty list hides the file list.
     */
    private ArrayList<TeacherSurvey.AttachmentsBean> attachments;
    private SurveyAttachmentAdapter attachmentAdapter;
    /**
     * Kept so that a tap while the dialog is showing reuses it instead of stacking a second
     * dialog.
     */
    private AlertDialog downloadDialog;
    /**
     * Package-visible because DownloadProgressListener clears it on completion or failure; while
     * it is true, taps only show the progress dialog and start nothing new.
     */
    boolean isDownloading = false;
    /**
     * True when initData loaded cached answers; a status-1 submit then deletes that cache entry.
     */
    private boolean fromCache;
    /**
     * The handler that was in place before initData installed its own; it is chained to on every
     * crash and restored in onDestroy.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    /**
     * Controls the bottom submit bar from the content height; initData adds it only outside fill
     * mode, and onDestroy removes it under the same condition.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            // The bar shows once the detail layout is taller than 80% of the display height and
            // hides otherwise. For example, on a 2000 px screen it shows above 1600 px, and it
            // hides again if the content later shrinks.
            if(rlSurveyDetail.getHeight()>displayHeight*0.8f){
                rlSurveySubmit.setVisibility(View.VISIBLE);
            }else{
                rlSurveySubmit.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Answers restored from preferences; each add method swaps in the entry with the same question
     * id, so the widget receives the saved copy. Empty when nothing was cached.
     */
    private ArrayList<SurveyWriteDetail> surveyDetails = new ArrayList<>();
    /**
     * Every type-4 question in load order; each holds its selected media, its grid adapter and its
     * layout, used for scrolling and highlighting.
     */
    private ArrayList<SurveyWriteDetail> attachmentDetails = new ArrayList<>();
    /**
     * uploadPhotos holds one record per selected media item, and uploadedFiles holds one event per
     * finished upload. refreshPhotoDone submits when the two counts match, and uploadPhotos clears
     * both at the start of each round.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    private ArrayList<UploadedFile> uploadedFiles = new ArrayList<>();
    /**
     * The attach_index of the question whose picker is open. It is set on the select click and
     * matched in onActivityResult to route the picked media back to that question.
     */
    private int attachIndex;
    /**
     * Created during activity construction on the main thread, so message 1012 is handled there;
     * it only swaps the title bar's left icon to the back arrow.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1012){
                titleBar.setLeftIcon(R.drawable.ic_action_back);
            }
        }
    };
    private final String TAG = NewSurveyTeacherDetailActivity.class.getSimpleName();
    /**
     * Created lazily by downloadFile and package-visible so that DownloadProgressListener can
     * update and reset it.
     */
    ProgressDialog progressDialog;
    /**
     * Builds a per-post multiple-choice widget. The loop first swaps in a cached detail with the
     * same id, so a restored question gets the copy carrying its saved answer flags. The widget is
     * then recorded in its list and appended to the question column, which fixes its place in
     * submitSurvey's first validation pass.
     */
    private void addNewMultiChoiceItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        NewSurveyMultiChoiceItem multiChoiceItem = new NewSurveyMultiChoiceItem(this);
        multiChoiceItem.setData(index, isFillMode, item);
        newMultiChoiceItems.add(multiChoiceItem);
        llSurveyDetail.addView(multiChoiceItem);
    }
    /**
     * Same cache lookup and append for a per-post text question; the content of its posts is what
     * submitSurvey and the cache read.
     */
    private void addNewWriteItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        NewWriteTeacherSurveyItem writeItem = new NewWriteTeacherSurveyItem(this);
        writeItem.setData(index, isFillMode, item);
        newWriteItems.add(writeItem);
        llSurveyDetail.addView(writeItem);
    }

    /**
     * Per-post single-choice counterpart; its posts expose radio groups that the submit and cache
     * code scan by child index.
     */
    private void addNewSingleChoiceItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        NewSurveySingleChoiceItem singleChoiceItem = new NewSurveySingleChoiceItem(this);
        singleChoiceItem.setData(index, isFillMode, item);
        newSingleChoiceItems.add(singleChoiceItem);
        llSurveyDetail.addView(singleChoiceItem);
    }

    /**
     * Builds a plain multiple-choice widget for a question without check_post, using the cached
     * detail when one has the same id.
     */
    private void addWriteMultiChoiceItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        WriteTeacherSurveyMultiChoiceItem multiChoiceItem = new WriteTeacherSurveyMultiChoiceItem(this);
        multiChoiceItem.setData(index, isFillMode, item);
        multiChoiceItems.add(multiChoiceItem);
        llSurveyDetail.addView(multiChoiceItem);
    }
    /**
     * Plain text counterpart; later only a trimmed, non-empty answer is sent or cached.
     */
    private void addWriteItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        WriteTeacherSurveyItem writeItem = new WriteTeacherSurveyItem(this);
        writeItem.setData(index, isFillMode, item);
        writeItems.add(writeItem);
        llSurveyDetail.addView(writeItem);
    }

    /**
     * Plain single-choice counterpart; its answer is read back as one checked option id, which is
     * negative when nothing is chosen.
     */
    private void addWriteSingleChoiceItem(int index, SurveyWriteDetail item){
        for (SurveyWriteDetail detail : surveyDetails) {
            if(item.getId() == detail.getId()){
                item = detail;
                break;
            }
        }
        WriteTeacherSurveySingleChoiceItem singleChoiceItem = new WriteTeacherSurveySingleChoiceItem(this);
        singleChoiceItem.setData(index, isFillMode, item);
        singleChoiceItems.add(singleChoiceItem);
        llSurveyDetail.addView(singleChoiceItem);
    }

    /**
     * Downloads a survey file into AppConfig.DOWNLOAD_DIR under its given name while a horizontal
     * progress dialog shows, then opens the file. Without a network, only a toast appears and
     * nothing is created.
     */
    private void downloadFile(final String name, final String url) {
        if(!NetworkUtil.isNetworkAvailable()){
            ToastUtil.show(R.string.open_network);
            return;
        }
        // Built once and reused; the number format shows current and total kilobytes, matching the
        // values DownloadProgressListener sets.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressNumberFormat("%1dkb/%2dkb");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Checked after the dialog is shown, so a second tap during a download brings the progress
        // back into view without starting another transfer.
        if(isDownloading)
            return;

        // The callback dismisses the dialog, which DownloadProgressListener also dismisses, and
        // posts the file opening to the main thread.
        startDownload(url, AppConfig.DOWNLOAD_DIR, name, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(final File file) {
                progressDialog.dismiss();
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A substring test on the absolute path chooses the in-app PDF viewer, so
                        // any path containing pdf takes this branch, not only a .pdf extension.
                        if(file.getAbsolutePath().contains("pdf")){
                            Intent intent = new Intent();
                            intent.setClass(context, PdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getPath());
                            intent.putExtra("pdf", "pdf");
                            startActivity(intent);
                        }else{
                            // Images are previewed from the remote URL rather than the saved file;
                            // other types go to an external viewer through openFile.
                            if(FileUtil.isImage(url)){
                                MomentPhotos photo = new MomentPhotos();
                                photo.setPhoto(url);
                                ArrayList<MomentPhotos> photos = new ArrayList<>();
                                photos.add(photo);
                                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("position", 0);
                                bundle.putParcelableArrayList("photos", photos);
                                bundle.putBoolean("hide_text", true);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }else{
                                openFile(file);
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the flag before the request, so a quick second tap in downloadFile returns early. The
     * listener clears the flag and builds the result File from the same dir and name.
     */
    private void startDownload(String url, String dir, String name, FileDownloader.DownloadCallback callback) {
        isDownloading = true;
        HttpClient.download(url, this, dir, name, new DownloadProgressListener(this, callback, dir, name));
    }

    /**
     * Runs from the crash handler on the main thread: it saves the current answers first, then
     * broadcasts the activity tag and the exception message under the action
     * ACTION_ACTIVITY_CRASHED.
     */
    private void reportCrash(Throwable throwable) {
        collectAnswersToCache();
        Intent crashedIntent = new Intent("ACTION_ACTIVITY_CRASHED")
                .putExtra("activity", TAG).putExtra("exception", throwable.getMessage());
        sendBroadcast(crashedIntent);
    }
    /**
     * Wires a three-column image grid for one attachment question. The adapter is stored on the
     * detail, so onActivityResult and deletions refresh the same grid.
     */
    private void setupAttachmentGrid(RecyclerView rvPictureList, SurveyWriteDetail detail) {
        SurveryGridImageAdapter adapter = new SurveryGridImageAdapter();
        adapter.setOnPictureActionListener(new SurveryGridImageAdapter.OnPictureActionListener() {
            @Override
            public void onDelete(int position) {
                detail.getSelectList().remove(position);
                detail.getSurveryGridImageAdapter().setList(detail.getSelectList());
                detail.getSurveryGridImageAdapter().notifyDataSetChanged();
            }

            @Override
            public void onPreview(int position) {
                List<MomentPhotos> list = new ArrayList<>();
                for (LocalMedia media : detail.getSelectList()) {
                    if(media.isHttp()){
                        MomentPhotos momentPhotos = new MomentPhotos();
                        momentPhotos.setPhoto(media.getPath());
                        list.add(momentPhotos);
                    }
                }
                if(list.isEmpty()){
                    return;
                }
                Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", (ArrayList<MomentPhotos>) list);
                bundle.putBoolean("hide_text", true);
                bundle.putBoolean("family_task_hide_share", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // In fill mode the grid is marked as showing already-submitted files.
        if(isFillMode)
            adapter.setFillMode(true);

        // Each cell is half the width left after subtracting 128 dp; e.g. a 1080 px screen at
        // density 3 gives 1080 − 384 = 696, so each item is 348 px wide.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int width = screenWidth - dp2px(128f);
        int spanCount = 3;
        adapter.setItemWidth(width / 2);
        rvPictureList.setLayoutManager(new FullyGridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false));
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setList(detail.getSelectList());
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Stored last, so the detail refers only to a fully set-up adapter.
        detail.setSurveryGridImageAdapter(adapter);

    }
    /**
     * Binds the attachment rows with this activity as the click listener; with no attachments, the
     * list is hidden.
     */
    private void setupAttachmentList(){
        if(attachments!=null && attachments.size()>0){
            attachmentAdapter = new SurveyAttachmentAdapter(context, attachments);
            attachmentAdapter.setOnItemClickListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            mRecyclerView.setAdapter(attachmentAdapter);
        }else{
            mRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the questions for surveyId and one student, then builds the question column in
     * server order. When no one is logged in it returns at once, and for a mandatory survey it
     * only restores the back icon.
     */
    private void loadSurvey() {
        if(!SessionUtil.isLoggedIn()){
            if(mandatory)
                handler.sendEmptyMessage(1012);
            return;
        }
        ArrayMap<String, String> options = new ArrayMap<>();
        options.put("survey", String.valueOf(surveyId));
        // A positive student id from the intent takes precedence; otherwise the current child's id
        // is used.
        if(studentId>0){
            options.put("student_id", String.valueOf(studentId));
        }else{
            options.put("student_id", String.valueOf(AppGlobals.currentChild.getId()));
        }
        options.put("show_attachment", String.valueOf(1));
        options.put("show_html", String.valueOf(1));
        HttpClient.get("/api/new_app_survey/view_survey/", options, this, new HttpClient.ResponseCallback<ArrayList<SurveyWriteDetail>>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int code, String error, String msg) {
                if(mandatory)
                    handler.sendEmptyMessage(1012);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<SurveyWriteDetail> parseResponse(String response) {
                LogUtil.debug("survey list="+response);
                return JsonUtil.fromJson(response, new TypeToken<ArrayList<SurveyWriteDetail>>() {}.getType());
            }

            @Override
            public void onSuccess(final ArrayList<SurveyWriteDetail> surveyWriteDetails) {
                // A null or empty list leaves the column empty and adds no signature block.
                if(surveyWriteDetails==null || surveyWriteDetails.size()==0)
                    return;
                // Numbers only the answerable questions, skipping type 3 remarks. For example,
                // types 0, 3, 1, 4 get indices 0, none, 1, 2, so the attachment is labelled 3.
                int recordIndex = 0 ;
                for (int i = 0; i < surveyWriteDetails.size(); i++) {
                    SurveyWriteDetail item = surveyWriteDetails.get(i);
                    if(item.getType()!=3){
                        item.setMy_index(recordIndex);
                        recordIndex++;
                    }
                }
                for (int i = 0; i < surveyWriteDetails.size(); i++) {
                    SurveyWriteDetail surveyWriteDetail = surveyWriteDetails.get(i);
                    // Any question marked real-name hides the anonymity checkbox for the whole
                    // survey.
                    if(surveyWriteDetail.isIs_realname())
                        checkAnonymity.setVisibility(View.GONE);
                    // Overwritten on each pass, so the need_sign flag of the last question decides
                    // whether a signature is required.
                    needSign = surveyWriteDetail.isNeed_sign();
                    // 0 single choice, 1 multiple choice, 2 text, 3 remark, 4 attachment
                    switch (surveyWriteDetail.getType()){
                        case 1:
                            // check_post chooses the per-post widget over the plain one; the same
                            // split applies to single choice and text below.
                            if(surveyWriteDetail.isCheck_post()){
                                addNewMultiChoiceItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }else{
                                addWriteMultiChoiceItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }
                            break;
                        case 0:
                            if(surveyWriteDetail.isCheck_post()){
                                addNewSingleChoiceItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }else{
                                addWriteSingleChoiceItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }
                            break;
                        case 2:
                            if(surveyWriteDetail.isCheck_post()){
                                addNewWriteItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }else{
                                addWriteItem(surveyWriteDetail.getMy_index(), surveyWriteDetail);
                            }
                            break;
                        // A remark reuses the signature layout with the signing area and the
                        // required mark hidden, and shows its title rendered as HTML. It gets no
                        // number and no entry in any widget list.
                        case 3: {
                                View signatureLayout = LayoutInflater.from(context).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);

                                TextView textRemark = signatureLayout.findViewById(R.id.iv_remark);
                                TextView textIndicator = signatureLayout.findViewById(R.id.text_require_indicator);
                                RelativeLayout signRl = signatureLayout.findViewById(R.id.sign_rl);
                                signRl.setVisibility(View.GONE);
                                textIndicator.setVisibility(View.GONE);
                                textRemark.setText(Html.fromHtml(surveyWriteDetail.getTitle()));
                                llSurveyDetail.addView(signatureLayout);
                            }
                            break;

                        case 4:
                            // Attachment question: builds the picker button and the image grid
                            // inline and keeps the detail in attachmentDetails, which the submit
                            // and upload paths read.
                            final SurveyWriteDetail item = surveyWriteDetail;
                            View attachmentLayout = LayoutInflater.from(context).inflate(R.layout.layout_new_survey_attachment, llSurveyDetail, false);
                            RecyclerView recyclerViewPicList = attachmentLayout.findViewById(R.id.rv_picture_list);
                            ImageView imgSelect = attachmentLayout.findViewById(R.id.img_select_pic);
                            TextView textIndicator = attachmentLayout.findViewById(R.id.text_require_indicator);
                            TextView textQuerstionIndex = attachmentLayout.findViewById(R.id.text_question_index);
                            TextView tvTitle = attachmentLayout.findViewById(R.id.text_item_title);
                            TextView tvAttachmentDesc = attachmentLayout.findViewById(R.id.tv_attachment_desc);
                            // INVISIBLE rather than GONE keeps the mark's space in optional rows.
                            if (item.isRequired()) {
                                textIndicator.setVisibility(View.VISIBLE);
                            } else {
                                textIndicator.setVisibility(View.INVISIBLE);
                            }
                            tvTitle.setText(item.getTitle());
                            tvAttachmentDesc.setText(item.getRemark_title());
                            textQuerstionIndex.setText(item.getMy_index() + 1 + ".");
                            // The position in the full server list, not my_index, identifies this
                            // question when picker results come back.
                            item.setAttach_index(i);
                            // In fill mode the picker is hidden, and the server's files become
                            // http media in the selection list. Each uses its file URL as both
                            // path and compress path, so the grid and the preview can show them.
                            if(isFillMode){
                                imgSelect.setVisibility(View.GONE);

                                if(item.getFiles()!=null && !item.getFiles().isEmpty()){
                                    for (SurveyWriteDetail.Option bean : item.getFiles()) {
                                        LocalMedia media = new LocalMedia();
                                        media.setImageId(bean.getId());
                                        media.setCompressPath(bean.getFile_url());
                                        media.setPath(bean.getFile_url());
                                        media.setHttp(true);
                                        item.getSelectList().add(media);
                                    }
                                }
                            }
                            setupAttachmentGrid(recyclerViewPicList, item);
                            imgSelect.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Records which question is picking, since onActivityResult
                                    // only receives request code 189 and must find the question by
                                    // this index.
                                    attachIndex = item.getAttach_index();
                                    // Opens the picker for images only, up to 9 per question.
                                    openPictureSelector(PictureMimeType.ofImage(), 9, item);
                                }
                            });
                            // The layout is kept for scrollToView and for the required-field
                            // highlight in click and submitSurvey.
                            item.setAttachment(attachmentLayout);
                            attachmentDetails.add(item);
                            llSurveyDetail.addView(attachmentLayout);
                            break;

                    }
                }
                // Built once after all questions, using the need_sign flag of the last question.
                if(needSign){
                    View signatureLayout = LayoutInflater.from(context).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);
                    signatureImage = signatureLayout.findViewById(R.id.iv_show);
                    TextView textIndicator = signatureLayout.findViewById(R.id.text_require_indicator);
                    if(needSign){
                        textIndicator.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout signRl = signatureLayout.findViewById(R.id.sign_rl);
                    // An existing signature on the first item is loaded from its URL and the
                    // signing area is disabled; this path leaves signed unchanged.
                    if(!surveyWriteDetails.isEmpty()){
                        if(!TextUtils.isEmpty(surveyWriteDetails.get(0).getSignature())){
                            Glide.with(context)
                                    .asBitmap().load(surveyWriteDetails.get(0).getSignature())
                                    .apply(new RequestOptions().fitCenter().dontAnimate())
                                    .into(signatureImage);
                            signRl.setEnabled(false);
                        }
                    }

                    signRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the drawing screen with request code 100; the result arrives
                            // in onActivityResult.
                            openSignaturePad();
                        }
                    });
                    llSurveyDetail.addView(signatureLayout);
                }
            }
        });
    }

    /**
     * Opens the file in another app; when no app handles the type, only a toast appears.
     */
    private void openFile(File file) {
        try {
            openFileIntent(context, file);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.toast_unable_to_open_file);
        }

    }
    /**
     * Saves the current widgets' answers to preferences under the survey id, as a JSON list of
     * SurveyWriteDetail in the form initData reads back. It uses the same logic as onPause, is
     * called from reportCrash, and does nothing in fill mode.
     */
    private void collectAnswersToCache(){
        if(!isFillMode){
            ArrayList<SurveyWriteDetail> temp = new ArrayList<>();
            for (WriteTeacherSurveySingleChoiceItem singleChoiceItem : singleChoiceItems) {
                SurveyWriteDetail detail = singleChoiceItem.getDetail();
                // Unanswered questions are left out; for an answered one, exactly the option whose
                // id equals the checked id is marked as the answer.
                if(singleChoiceItem.getCheckedOptionId()<0)
                    continue;
                List<SurveyWriteDetail.Option> options = detail.getOptions();
                for (int j = 0; j < options.size(); j++) {
                    SurveyWriteDetail.Option option = options.get(j);
                    if (singleChoiceItem.getCheckedOptionId() == option.getId()) {
                        option.setAnswer(true);
                    }else{
                        option.setAnswer(false);
                    }
                }
                temp.add(detail);
            }

            // Every option is cleared first, then each checked id is marked; e.g. checked ids 3
            // and 7 mark those two options and clear the rest.
            for (WriteTeacherSurveyMultiChoiceItem multiChoiceItem : multiChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = multiChoiceItem.getDetail();
                ArrayList<Integer> checkedList = multiChoiceItem.getCheckedOptionIdList();
                if(checkedList.size()<=0)
                    continue;
                List<SurveyWriteDetail.Option> options = detail.getOptions();
                for(int j=0; j<options.size(); j++){
                    SurveyWriteDetail.Option option = options.get(j);
                    option.setAnswer(false);
                }
                for (Integer idInt : checkedList){
                    int id = idInt.intValue();
                    for(int j=0; j<options.size(); j++){
                        SurveyWriteDetail.Option option = options.get(j);
                        if(id == option.getId()) {
                            option.setAnswer(true);
                        }
                    }
                }
                temp.add(detail);
            }

            // Invalid or blank text answers are not cached, and the stored answer is the untrimmed
            // text.
            for (WriteTeacherSurveyItem writeItem : writeItems) {
                if (!writeItem.isValid()) {
                    continue;
                }
                SurveyWriteDetail detail = writeItem.getDetail();
                if (TextUtils.isEmpty(writeItem.getAnswer().trim())) {
                    continue;
                }
                detail.setAnswer(writeItem.getAnswer());
                temp.add(detail);
            }

            for (NewSurveySingleChoiceItem newSingleChoiceItem : newSingleChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newSingleChoiceItem.getDetail();
                if(newSingleChoiceItem.indexOfFirstAnsweredPost()<0)
                    continue;
                JsonArray post_answers = new JsonArray();
                // Each option first gets one flag per post, all false, before the checked ones are
                // set; e.g. 3 options and 2 posts give each option [false, false].
                for (SurveyWriteDetail.Option option : detail.getOptions()){
                    List<Boolean> booleans = new ArrayList<>();
                    for(int i=0; i<detail.getPosts().size(); i++){
                        booleans.add(false);
                    }
                    option.setPost_checked(booleans);
                }
                for (int i = 0; i < detail.getPosts().size(); i++) {
                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option post = detail.getPosts().get(i);
                    // The i-th child of a post's radio group is matched to the i-th option, so the
                    // group must hold one child per option in option order. For example, choosing
                    // option 1 on post 0 sets options[1].post_checked[0] to true.
                    for (int index = 0; index < post.getRadioGroup().getChildCount(); index++) {
                        View view = post.getRadioGroup().getChildAt(index);
                        if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
                            SurveyWriteDetail.Option option = detail.getOptions().get(index);
                            answerObject.addProperty("option_id", option.getId());
                            answerObject.addProperty("evaluation_object", 0);
                            answerObject.addProperty("post", post.getId());
                            answerObject.addProperty("option_answer_remark", post.getOption_answer_remark());
                            post_answers.add(answerObject);
                            detail.getOptions().get(index).getPost_checked().set(i, true);
                        }
                    }

                }
                temp.add(detail);
            }
            for (NewSurveyMultiChoiceItem newMultiChoiceItem : newMultiChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newMultiChoiceItem.getDetail();
                if(newMultiChoiceItem.indexOfFirstAnsweredPost()<0)
                    continue;
                JsonArray post_answers = new JsonArray();

                for (SurveyWriteDetail.Option option : detail.getOptions()){
                    List<Boolean> booleans = new ArrayList<>();
                    for(int i=0; i<detail.getPosts().size(); i++){
                        booleans.add(false);
                    }
                    option.setPost_checked(booleans);
                }

                // Same per-post flag marking for check boxes, where several options can be checked
                // on one post.
                for (int i = 0; i < detail.getPosts().size(); i++) {
                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option post =  detail.getPosts().get(i);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int index = 0; index < post.getMuiti().getChildCount(); index++) {
                        View view = post.getMuiti().getChildAt(index);
                        if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {

                            SurveyWriteDetail.Option option = detail.getOptions().get(index);

                            if(stringBuilder.length()>0){
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(option.getId());
                            detail.getOptions().get(index).getPost_checked().set(i, true);
                        }

                    }
                    if(!TextUtils.isEmpty(stringBuilder.toString())){
                        answerObject.addProperty("option_id", stringBuilder.toString());
                        answerObject.addProperty("evaluation_object", 0);
                        answerObject.addProperty("post", post.getId());
                        post_answers.add(answerObject);
                    }
                }

                temp.add(detail);
            }

            // Per-post text questions are cached whether or not anything was typed, and every post
            // is stored in order as post_answer.
            for (NewWriteTeacherSurveyItem newWriteItem : newWriteItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newWriteItem.getDetail();
                question.addProperty("id", detail.getId());
                question.addProperty("type", detail.getType());
                question.addProperty("is_required", detail.isRequired());
                JsonArray post_answers = new JsonArray();
                List<SurveyWriteDetail.Option> post_answer = new ArrayList<>();
                for (int i = 0; i < detail.getPosts().size(); i++) {
                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option optionpostitem = detail.getPosts().get(i);
                    if(!TextUtils.isEmpty(optionpostitem.getContent())) {
                        answerObject.addProperty("content", optionpostitem.getContent()==null?"":optionpostitem.getContent());
                        answerObject.addProperty("evaluation_object", 0);
                        answerObject.addProperty("post", optionpostitem.getId());
                        post_answers.add(answerObject);
                        optionpostitem.setContent(optionpostitem.getContent()==null?"":optionpostitem.getContent());
                    }
                    post_answer.add(optionpostitem);
                }
                detail.setPost_answer(post_answer);
                temp.add(detail);
            }
            // An empty result leaves any earlier cache entry in place instead of erasing it.
            if(!temp.isEmpty()){
                PrefUtil.putString(String.valueOf(surveyId), new Gson().toJson(temp));
            }
        }
    }
    /**
     * Scrolls so the view lands just below the title bar. The target is the current scroll plus
     * the view's window Y minus 1.1 title-bar heights; e.g. 400 + 900 − 165 = 1135 with a 150 px
     * bar.
     */
    private void scrollToView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float scrollY = scrollQuestion.getScrollY();
        scrollQuestion.smoothScrollTo(0, (int) (scrollY + location[1]-(titleBar.getHeight()*1.1f)));
    }
    /**
     * Opens the gallery in multi-select mode with the question's current selection preloaded. The
     * result is therefore the complete new selection for that question and replaces the old list.
     */
    private void openPictureSelector(int type, int maxSelectSize, SurveyWriteDetail detail){
        // If the first selected item has the mime type string 8000, the picker does not open and a
        // message is shown instead, worded by whether more than one item was allowed.
        if(detail.getSelectList().size()>0 && "8000".equals(detail.getSelectList().get(0).getMimeType())){
            if(maxSelectSize>1)
                showMessage(getResources().getString(R.string.not_all_1));
            else
                showMessage(getResources().getString(R.string.not_all_2));
            return;
        }
        // Results return under request code 189; compression is on, and uploadPhotos later sends
        // each item's compress path.
        PictureSelector.create(context)
                .openGallery(type)
                .imageEngine(ImageEngineFactory.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxSelectSize)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .videoMaxSecond(300)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(detail.getSelectList())
                .minimumCompressSize(100)
                .forResult(189);
    }

    /**
     * Prepares one upload record per selected media item and hands the records to the upload
     * service. All the work happens in onPreExecute and onPostExecute on the main thread, and
     * doInBackground does nothing, so the service starts only after the record list is complete.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos(){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // A retried submit starts over, so no file is sent twice.
                uploadPhotos.clear();
                uploadedFiles.clear();
                // Questions without media are skipped. Each record carries the question id as its
                // batch id, which submitSurvey later matches against UploadedFile.getBatchId();
                // each record also gets a fresh random UUID.
                for (SurveyWriteDetail detail : attachmentDetails) {
                    if(detail.getSelectList().isEmpty())
                        continue;
                    List<LocalMedia> list = detail.getSelectList();
                    for (LocalMedia media : list) {
                        RecordUploadPhoto recordItem = new RecordUploadPhoto();
                        recordItem.setBatchId(detail.getId());
                        recordItem.setUuid(UUID.randomUUID().toString());
                        recordItem.setPhotoUri(media.getCompressPath());
                        uploadPhotos.add(recordItem);
                    }
                }
            }

            // Starts the service only after the record list is complete, because refreshPhotoDone
            // compares its event count with this list's size.
            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        }.execute(null, null, null);
    }
    /**
     * Validates every question, builds the submit form and posts it. Validation first walks the
     * question column in screen order and stops at the first invalid widget, after scrolling to it
     * and showing its warning. A required signature and empty required attachments stop the submit
     * later, and answers are collected kind by kind rather than in screen order.
     */
    private void submitSurvey() {
        int childCount = llSurveyDetail.getChildCount();
        // Remark and attachment layouts match none of these widget classes and pass through this
        // loop unchecked.
        for (int index = 0; index < childCount; index++) {
            View itemView = llSurveyDetail.getChildAt(index);
            if(itemView instanceof WriteTeacherSurveySingleChoiceItem){
                WriteTeacherSurveySingleChoiceItem item = (WriteTeacherSurveySingleChoiceItem) itemView;
                if (item.isValid()){

                }else{
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }

            }
            else if (itemView instanceof NewSurveySingleChoiceItem) {
                NewSurveySingleChoiceItem item = (NewSurveySingleChoiceItem) itemView;
                if (item.isValid()){

                } else {
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }
            }
            else if (itemView instanceof NewSurveyMultiChoiceItem) {
                NewSurveyMultiChoiceItem item = (NewSurveyMultiChoiceItem) itemView;
                if (item.isValid()) {

                } else {
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }
            }
            else if(itemView instanceof WriteTeacherSurveyMultiChoiceItem) {
                WriteTeacherSurveyMultiChoiceItem item = (WriteTeacherSurveyMultiChoiceItem) itemView;
                if (item.isValid()){

                } else {
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }
            }
            else if (itemView instanceof WriteTeacherSurveyItem) {
                WriteTeacherSurveyItem item = (WriteTeacherSurveyItem) itemView;
                if (item.isValid()) {

                } else {
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }
            } else if (itemView instanceof NewWriteTeacherSurveyItem) {
                NewWriteTeacherSurveyItem item = (NewWriteTeacherSurveyItem) itemView;
                if (item.isValid()) {

                } else {
                    scrollToView(item);
                    item.showRequiredWarning();
                    return;
                }
            }
        }

        // needSign requires a signature drawn in this session through onActivityResult.
        if(needSign && !signed){
            showMessage(getResources().getString(R.string.please_sign));
            return;
        }

        // Form fields: the survey id, is_anonymous as 1 or 0 from the checkbox, an optional
        // signature path, the student id, and questions as one JSON array string.
        ArrayMap<String, String> form = new ArrayMap<>();
        form.put("survey", String.valueOf(surveyId));
        if(checkAnonymity.isChecked()){
            form.put("is_anonymous", "1");
        }else{
            form.put("is_anonymous", "0");
        }
        if(!TextUtils.isEmpty(signaturePath))
            form.put("signature", signaturePath);
        if(studentId>0){
            form.put("student_id", String.valueOf(studentId));
        }else{
            form.put("student_id", String.valueOf(AppGlobals.currentChild.getId()));
        }

        // Each question object carries id, type and is_required plus its answer: answer for the
        // plain kinds, post_answers for the per-post kinds and files for attachments.
        JsonArray questions = new JsonArray();
        for (NewSurveySingleChoiceItem newSingleChoiceItem : newSingleChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = newSingleChoiceItem.getDetail();
            // Questions with no answered post are left out entirely.
            if(newSingleChoiceItem.indexOfFirstAnsweredPost()<0)
                continue;
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            JsonArray post_answers = new JsonArray();
            // Each checked radio button adds one answer object for its post, with option_id from
            // the option at the same index, evaluation_object 0 and the post's remark. Posts with
            // nothing checked add nothing.
            for (SurveyWriteDetail.Option post : detail.getPosts()) {
                JsonObject answerObject = new JsonObject();
                for (int i = 0; i < post.getRadioGroup().getChildCount(); i++) {
                    View view = post.getRadioGroup().getChildAt(i);
                    if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
                        SurveyWriteDetail.Option option = detail.getOptions().get(i);
                        answerObject.addProperty("option_id", option.getId());
                        answerObject.addProperty("evaluation_object", 0);
                        answerObject.addProperty("post", post.getId());
                        answerObject.addProperty("option_answer_remark", post.getOption_answer_remark());
                        post_answers.add(answerObject);
                    }
                }

            }
            question.add("post_answers", post_answers);
            questions.add(question);
        }

        // Plain single choice sends the checked option id as answer; a negative id means
        // unanswered, and the question is omitted.
        for (WriteTeacherSurveySingleChoiceItem singleChoiceItem : singleChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = singleChoiceItem.getDetail();

            if(singleChoiceItem.getCheckedOptionId()<0)
                continue;

            question.addProperty("answer", singleChoiceItem.getCheckedOptionId());

            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            // Every option with a non-empty remark writes the same key, so when several have
            // remarks, the last such option's remark is sent.
            List<SurveyWriteDetail.Option> options = detail.getOptions();
            for(int i=0; i<options.size(); i++){
                SurveyWriteDetail.Option option = options.get(i);
                if(!TextUtils.isEmpty(option.getOption_answer_remark())){
                    question.addProperty("option_answer_remark", option.getOption_answer_remark());
                }
            }
            questions.add(question);
        }
        // For each post, the checked options are joined by commas; e.g. options 12 and 15 give
        // option_id "12,15". Posts with nothing checked are omitted.
        for (NewSurveyMultiChoiceItem newMultiChoiceItem : newMultiChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = newMultiChoiceItem.getDetail();
            if(newMultiChoiceItem.indexOfFirstAnsweredPost()<0)
                continue;
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            JsonArray post_answers = new JsonArray();
            for (SurveyWriteDetail.Option post : detail.getPosts()) {
                JsonObject answerObject = new JsonObject();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < post.getMuiti().getChildCount(); i++) {
                    View view = post.getMuiti().getChildAt(i);
                    if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                        SurveyWriteDetail.Option option = detail.getOptions().get(i);
                        if(stringBuilder.length()>0){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(option.getId());
                    }

                }
                if(!TextUtils.isEmpty(stringBuilder.toString())){
                    answerObject.addProperty("option_id", stringBuilder.toString());
                    answerObject.addProperty("evaluation_object", 0);
                    answerObject.addProperty("post", post.getId());
                    post_answers.add(answerObject);
                }
            }
            question.add("post_answers", post_answers);
            questions.add(question);
        }
        // Plain multiple choice sends the checked ids joined by commas as answer, e.g. ids 3 and 7
        // become "3,7"; an empty list omits the question.
        for (WriteTeacherSurveyMultiChoiceItem multiChoiceItem : multiChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = multiChoiceItem.getDetail();
            ArrayList<Integer> checkedList = multiChoiceItem.getCheckedOptionIdList();
            if(checkedList.size()<=0)
                continue;

            StringBuilder stringBuilder = new StringBuilder();
            for (Integer idInt : checkedList){

                if(stringBuilder.length()>0){
                    stringBuilder.append(",");
                }
                stringBuilder.append(idInt);

            }
            question.addProperty("answer", stringBuilder.toString());

            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            questions.add(question);
        }

        // Unlike the other kinds, an invalid per-post text question is flagged and skipped instead
        // of ending the submit. Questions where isAnyPostFilled() is false are not sent.
        for (NewWriteTeacherSurveyItem newWriteItem : newWriteItems) {
            if(newWriteItem.isValid()){

            } else {
                scrollToView(newWriteItem);
                newWriteItem.showRequiredWarning();
                continue;
            }

            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = newWriteItem.getDetail();
            if(!newWriteItem.isAnyPostFilled()) {
                continue;
            }
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            JsonArray post_answers = new JsonArray();
            for (int i = 0; i < detail.getPosts().size(); i++) {
                SurveyWriteDetail.Option optionpostitem = detail.getPosts().get(i);
                JsonObject answerObject = new JsonObject();
                if(!TextUtils.isEmpty(optionpostitem.getContent())) {
                    answerObject.addProperty("content", optionpostitem.getContent()==null?"":optionpostitem.getContent());
                    answerObject.addProperty("evaluation_object", 0);
                    answerObject.addProperty("post", optionpostitem.getId());
                    post_answers.add(answerObject);
                }
            }
            question.add("post_answers", post_answers);
            questions.add(question);
        }

        // Already validated in the first pass, so the early return there runs first. Blank answers
        // are omitted, and the untrimmed text is sent.
        for (WriteTeacherSurveyItem writeItem : writeItems) {
            if(writeItem.isValid()){

            } else {
                scrollToView(writeItem);
                writeItem.showRequiredWarning();
                return;
            }
            JsonObject question = new JsonObject();
            SurveyWriteDetail detail = writeItem.getDetail();
            if(TextUtils.isEmpty(writeItem.getAnswer().trim())){
                continue;
            }
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            question.addProperty("answer", writeItem.getAnswer());
            questions.add(question);
        }

        // A required attachment with no media stops the submit after the other questions are
        // built: the view scrolls to the block, and its title and number flash.
        for (SurveyWriteDetail detail : attachmentDetails) {
            if(detail.isRequired() && detail.getSelectList().isEmpty()){
                try{
                    scrollToView(detail.getAttachment());
                    detail.getAttachment().post(new Runnable() {
                        @Override
                        public void run() {
                            View attachmentLayout = detail.getAttachment();
                            TextView textQuerstionIndex = attachmentLayout.findViewById(R.id.text_question_index);
                            TextView tvTitle = attachmentLayout.findViewById(R.id.text_item_title);
                            // Both texts animate from the highlight color to opaque black in 399
                            // ms per run. With repeat count 3 that makes four runs, about 1.6 s in
                            // all, and the text ends black.
                            ObjectAnimator animator = ObjectAnimator.ofInt(tvTitle, "textColor", new int[] { 0xfff96f14, 0xff000000 });
                            animator.setEvaluator(new ArgbEvaluator());
                            animator.setDuration(399);
                            animator.setRepeatCount(3);
                            animator.setRepeatMode(ObjectAnimator.RESTART);
                            animator.start();
                            ObjectAnimator animator2 = ObjectAnimator.ofInt(textQuerstionIndex, "textColor", new int[] { 0xfff96f14, 0xff000000 });
                            animator2.setEvaluator(new ArgbEvaluator());
                            animator2.setDuration(399);
                            animator2.setRepeatCount(3);
                            animator2.setRepeatMode(ObjectAnimator.RESTART);
                            animator2.start();
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
            JsonObject question = new JsonObject();
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            // Files come from the uploadedFiles entries whose batch id equals the question id,
            // each sent as file_name and file_url; a question with no selection sends an empty
            // files array.
            JsonArray files = new JsonArray();
            if(detail.getSelectList()!=null && !detail.getSelectList().isEmpty()){
                for (UploadedFile uploadedFile : uploadedFiles) {
                    if(detail.getId() == uploadedFile.getBatchId()){
                        JsonObject file = new JsonObject();
                        file.addProperty("file_name", uploadedFile.getFileName());
                        file.addProperty("file_url", uploadedFile.getFileUrl());
                        files.add(file);
                    }
                }
            }
            question.add("files", files);
            questions.add(question);
        }
        // The whole questions array is sent as one string field, not as nested form fields.
        form.put("questions", questions.toString());

        LogUtil.debug("/api/new_app_survey/submit_survey/>>" +form.toString());
        // The response is kept as the raw string for onSuccess to parse.
        HttpClient.post("/api/new_app_survey/submit_survey/", form, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String response) {
                LogUtil.debug("submitSurveyAnswer>>"+response);
                return response;
            }

            @Override
            public void onFinish() {
                hideLoading();
                // Closes the screen only while isSuccess() holds; the non-1 branches in onSuccess
                // clear it, so the survey stays open.
                if(isSuccess()){
                    finish();
                }else{
                    if(mandatory)
                        handler.sendEmptyMessage(1012);
                    return;
                }

            }

            @Override
            public void onFailure(int code, String error, String msg) {
                if(mandatory)
                    handler.sendEmptyMessage(1012);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object responses) {
                String response = (String) responses;
                // Expects a JSON object. Status 1 is success; status 2 means already filled and
                // still returns RESULT_OK; any other status, or no status, shows a save failure.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if(jsonObject.has("status")){
                    int status = jsonObject.get("status").getAsInt();
                    if(status==1){
                        setResult(RESULT_OK);
                        // The survey is filled now, so the pause that finish brings caches nothing.
                        isFillMode = true;
                        if(fromCache)
                            PrefUtil.remove(String.valueOf(surveyId));
                    }
                    else if(status==2){
                        setSuccess(false);
                        setResult(RESULT_OK);
                        showToast(R.string.survey_has_filled);
                    }
                    else{
                        setSuccess(false);
                        showToast(R.string.survey_save_failed);
                    }
                }else {
                    setSuccess(false);
                    showToast(R.string.survey_save_failed);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_survey_detail;
    }

    /**
     * Reads the intent and sets the title from survey_type (0, 1 or anything else). It then
     * restores cached answers, starts loading, and installs a crash handler that saves answers
     * before the previous handler runs.
     */
    @Override
    protected void initData() {
        super.initData();
        if(getIntent().getIntExtra("survey_type", -1) == 0){
            titleBar.setTitle(R.string.title_survey_type);
        }else if(getIntent().getIntExtra("survey_type", -1) == 1){
            titleBar.setTitle(R.string.title_consent_type);
        }else{
            titleBar.setTitle(R.string.title_survey_detail);
        }
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // surveyId drives loading and the cache key; survey_student_id is read as an int into the
        // long field.
        surveyId = getIntent().getIntExtra("surveyId", -1);
        studentId = getIntent().getIntExtra("survey_student_id", -1);
        mandatory = getIntent().getBooleanExtra("survey_is_mandatory", false);
        String surveyTitle = getIntent().getStringExtra("surveyTitle");
        String surveyDescription= getIntent().getStringExtra("surveyDescription");
        textSurveyTitle.setText(surveyTitle);
        textSurveyDescription.setText(surveyDescription);

        isFillMode = getIntent().getBooleanExtra("surveyFill", false);
        attachments = getIntent().getParcelableArrayListExtra("attachments");
        setupAttachmentList();
        // Fill mode hides the submit bar for good; otherwise the layout listener sets its
        // visibility from the content height.
        if(isFillMode){
            rlSurveySubmit.setVisibility(View.GONE);
        }else{
            rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        // A cache entry is used only outside fill mode, and it is loaded here before loadSurvey
        // builds the widgets that look it up.
        if ((!TextUtils.isEmpty(PrefUtil.getString(String.valueOf(surveyId), ""))) && !isFillMode){
            surveyDetails = JsonUtil.fromJson(PrefUtil.getString(String.valueOf(surveyId), ""), new TypeToken<ArrayList<SurveyWriteDetail>>() {}.getType());
            fromCache = true;
        }
        // Without a positive id nothing is requested, and the column stays empty.
        if(surveyId>0) {
            loadSurvey();
        }
        // The new handler saves answers only for crashes on the main thread, then always chains to
        // the previous handler if there was one; onDestroy puts the previous handler back.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (thread.equals(Looper.getMainLooper().getThread())) {
                reportCrash(throwable);
            }
            if (previousExceptionHandler != null)
                previousExceptionHandler.uncaughtException(thread, throwable);
        });
    }

    /**
     * Rounds to the nearest pixel using the system display density; e.g. 128 dp at density 2.75
     * gives 352.5, truncated to 352.
     */
    public int dp2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Request code 100 matches the signature branch in onActivityResult, which reads the saved
     * file's path from the path extra; the painter is asked for an uncropped PNG.
     */
    public void openSignaturePad() {
        Intent intentPainter = new Intent(this, PaintActivity.class);
        intentPainter.putExtra("crop", false);
        intentPainter.putExtra("format", "PNG");
        startActivityForResult(intentPainter, 100);
    }

    /**
     * Opens a local file with an external viewer chosen by its MIME type; the new-task flag allows
     * starting from whatever context is passed in.
     */
    public void openFileIntent(Context context, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String fileType = FileUtil.getMimeType(file);
        Uri uri = Uri.fromFile(file);
        // From API 23 on, a content URI from the FileProvider authority <package>.avatar.provider,
        // with a read grant, replaces the file URI. The file must lie in a path that provider
        // exposes, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(context, String.format("%s.avatar.provider", context.getPackageName()), file);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);//加入uri权限 要不授权会失败
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, fileType);
        context.startActivity(intent);
    }
    /**
     * Submit handler. With any selected media, it checks the required attachments, shows loading
     * and uploads first; otherwise it submits straight away, and submitSurvey does all the checks.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.text_survey_submit:
                boolean toUploadPhotos = false;
                // Becomes true as soon as any attachment question has media; the loop does not
                // stop early.
                for (SurveyWriteDetail detail : attachmentDetails) {
                    if(!detail.getSelectList().isEmpty()){
                        toUploadPhotos = true;
                    }
                }
                if(toUploadPhotos){
                    for (SurveyWriteDetail detail : attachmentDetails) {
                        // Checked here so that no upload round starts for a survey that
                        // submitSurvey would reject for an empty required attachment.
                        if(detail.isRequired() && detail.getSelectList().isEmpty()){
                            try{
                                scrollToView(detail.getAttachment());
                                detail.getAttachment().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        View attachmentLayout = detail.getAttachment();
                                        TextView textQuerstionIndex = attachmentLayout.findViewById(R.id.text_question_index);
                                        TextView tvTitle = attachmentLayout.findViewById(R.id.text_item_title);
                                        ObjectAnimator animator = ObjectAnimator.ofInt(tvTitle, "textColor", new int[] { 0xfff96f14, 0xff000000 });
                                        animator.setEvaluator(new ArgbEvaluator());
                                        animator.setDuration(399);
                                        animator.setRepeatCount(3);
                                        animator.setRepeatMode(ObjectAnimator.RESTART);
                                        animator.start();
                                        ObjectAnimator animator2 = ObjectAnimator.ofInt(textQuerstionIndex, "textColor", new int[] { 0xfff96f14, 0xff000000 });
                                        animator2.setEvaluator(new ArgbEvaluator());
                                        animator2.setDuration(399);
                                        animator2.setRepeatCount(3);
                                        animator2.setRepeatMode(ObjectAnimator.RESTART);
                                        animator2.start();
                                    }
                                });

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // Loading stays up until refreshPhotoDone has received one event per record.
                    showLoading();
                    uploadPhotos();
                }else{
                    submitSurvey();
                }
                break;
        }
    }
    /**
     * Handles two results: code 100 from the signature painter and code 189 from the picture
     * selector.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if( requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The path is kept even if decoding fails, but signed turns true only when a bitmap is
            // decoded and shown.
            signaturePath=data.getStringExtra("path");
            Bitmap signatureBitmap= BitmapFactory.decodeFile(signaturePath);
            if(signatureBitmap!=null) {
                signatureImage.setImageBitmap(signatureBitmap);
                signed=true;
            }
        }
        // Each picked item gets a random UUID as its cut path.
        if (resultCode == Activity.RESULT_OK && requestCode == 189) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<LocalMedia> mSelectedMedia = new ArrayList<>();
            mSelectedMedia.addAll(selectList);
            ArrayList<LocalMedia> mSelectedMediaTemp = new ArrayList<>();
            // When the first pick is a video, only that item is kept; otherwise every picked item
            // is kept.
            if (PictureMimeType.isHasVideo(mSelectedMedia.get(0).getMimeType())) {
               LocalMedia media = mSelectedMedia.get(0);
               media.setCutPath(UUID.randomUUID().toString());
               mSelectedMediaTemp.add(media);
            } else {
                for (LocalMedia media : mSelectedMedia) {
                    media.setCutPath(UUID.randomUUID().toString());
                    mSelectedMediaTemp.add(media);
                }
            }
            // The question with the recorded attach index gets the new list, which replaces its
            // old selection, and its grid is refreshed.
            for (SurveyWriteDetail detail : attachmentDetails) {
                if(attachIndex==detail.getAttach_index()){
                    detail.setSelectList(mSelectedMediaTemp);
                    detail.getSurveryGridImageAdapter().setList(detail.getSelectList());
                    detail.getSurveryGridImageAdapter().notifyDataSetChanged();
                }
            }
        }

    }
    /**
     * Removes the layout listener under the same fill-mode condition initData used to add it. It
     * restores the previous crash handler after the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if(!isFillMode)
            rlSurveyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDestroy();
        if(previousExceptionHandler!=null)
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
    }

    /**
     * Handles taps on a downloadable file. Names that resolve outside the download folder are
     * refused; an already saved file offers open or re-download, and anything else downloads.
     */
    @Override
    public void onItemClick(View view, final int position) {
        final String name = attachments.get(position).getName();
        final String url = attachments.get(position).getUrl();
        LogUtil.debug(url);
        if (!isInsideDir(AppConfig.DOWNLOAD_DIR, name)) {
            ToastUtil.show(R.string.toast_download_fail);
            return;
        }
        // Built by string joining, so AppConfig.DOWNLOAD_DIR is expected to end with a separator,
        // the same way isInsideDir joins them.
        final File file = new File(AppConfig.DOWNLOAD_DIR + name);
        // While a download runs, this falls through to downloadFile, which only shows the progress
        // dialog again.
        if(!isDownloading && file.exists()) {
                // rebuilt for every attachment so the buttons act on the clicked file
                if(downloadDialog==null || !downloadDialog.isShowing()){
                    downloadDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.file_downloaded)
                            .setMessage(R.string.msg_can_re_download)
                            .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Same viewer choice as after a download: a path containing
                                    // pdf opens in the app, image URLs open the remote preview,
                                    // and everything else goes to openFile.
                                    if(file.getAbsolutePath().contains("pdf")){
                                        Intent intent = new Intent();
                                        intent.setClass(context, PdfActivity.class);
                                        intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                        startActivity(intent);
                                    }else{
                                        if(FileUtil.isImage(url)){
                                            MomentPhotos photo = new MomentPhotos();
                                            photo.setPhoto(url);
                                            ArrayList<MomentPhotos> photos = new ArrayList<>();
                                            photos.add(photo);
                                            Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("position", 0);
                                            bundle.putParcelableArrayList("photos", photos);
                                            bundle.putBoolean("hide_text", true);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }else{
                                            openFile(file);
                                        }

                                    }
                                }
                            })
                            .setNegativeButton(R.string.re_download, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    downloadFile(name, url);
                                }
                            })
                            .create();
                }
                if(!downloadDialog.isShowing())
                    downloadDialog.show();

        }
        else{
            downloadFile(name, url);
        }
    }

    /**
     * Caches answers before the base pause, in the same JSON form as collectAnswersToCache, so
     * leaving the screen keeps them for the next visit to this survey.
     */
    @Override
    protected void onPause() {
        // Skipped in fill mode, which also covers the pause after a successful submit, since
        // onSuccess sets isFillMode.
        if(!isFillMode) {
            ArrayList<SurveyWriteDetail> temp = new ArrayList<>();
            for (WriteTeacherSurveySingleChoiceItem singleChoiceItem : singleChoiceItems) {
                SurveyWriteDetail detail = singleChoiceItem.getDetail();
                if (singleChoiceItem.getCheckedOptionId() < 0)
                    continue;
                List<SurveyWriteDetail.Option> options = detail.getOptions();
                for (int j = 0; j < options.size(); j++) {
                    SurveyWriteDetail.Option option = options.get(j);
                    if (singleChoiceItem.getCheckedOptionId() == option.getId()) {
                        option.setAnswer(true);
                    } else {
                        option.setAnswer(false);
                    }
                }
                temp.add(detail);
            }
            for (WriteTeacherSurveyMultiChoiceItem multiChoiceItem : multiChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = multiChoiceItem.getDetail();
                ArrayList<Integer> checkedList = multiChoiceItem.getCheckedOptionIdList();
                if (checkedList.size() <= 0)
                    continue;
                List<SurveyWriteDetail.Option> options = detail.getOptions();
                for (int j = 0; j < options.size(); j++) {
                    SurveyWriteDetail.Option option = options.get(j);
                    option.setAnswer(false);
                }
                for (Integer idInt : checkedList) {
                    int id = idInt.intValue();
                    for (int j = 0; j < options.size(); j++) {
                        SurveyWriteDetail.Option option = options.get(j);
                        if (id == option.getId()) {
                            option.setAnswer(true);
                        }
                    }
                }
                temp.add(detail);
            }

            for (WriteTeacherSurveyItem writeItem : writeItems) {
                if (!writeItem.isValid()) {
                    continue;
                }
                SurveyWriteDetail detail = writeItem.getDetail();
                if (TextUtils.isEmpty(writeItem.getAnswer().trim())) {
                    continue;
                }
                detail.setAnswer(writeItem.getAnswer());
                temp.add(detail);
            }
            // Per-post choices are cached as post_checked flags, one per post on each option.
            for (NewSurveySingleChoiceItem newSingleChoiceItem : newSingleChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newSingleChoiceItem.getDetail();
                if(newSingleChoiceItem.indexOfFirstAnsweredPost()<0)
                    continue;
                JsonArray post_answers = new JsonArray();
                for (SurveyWriteDetail.Option option : detail.getOptions()){
                    List<Boolean> booleans = new ArrayList<>();
                    for(int i=0; i<detail.getPosts().size(); i++){
                        booleans.add(false);
                    }
                    option.setPost_checked(booleans);
                }
                for (int i = 0; i < detail.getPosts().size(); i++) {

                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option post = detail.getPosts().get(i);
                    for (int index = 0; index < post.getRadioGroup().getChildCount(); index++) {
                        View view = post.getRadioGroup().getChildAt(index);
                        if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
                            SurveyWriteDetail.Option option = detail.getOptions().get(index);
                            answerObject.addProperty("option_id", option.getId());
                            answerObject.addProperty("evaluation_object", 0);
                            answerObject.addProperty("post", post.getId());
                            answerObject.addProperty("option_answer_remark", post.getOption_answer_remark());
                            post_answers.add(answerObject);
                            detail.getOptions().get(index).getPost_checked().set(i, true);
                        }
                    }

                }
                temp.add(detail);
            }
            for (NewSurveyMultiChoiceItem newMultiChoiceItem : newMultiChoiceItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newMultiChoiceItem.getDetail();
                if(newMultiChoiceItem.indexOfFirstAnsweredPost()<0)
                    continue;
                JsonArray post_answers = new JsonArray();
                for (SurveyWriteDetail.Option option : detail.getOptions()){
                    List<Boolean> booleans = new ArrayList<>();
                    for(int i=0; i<detail.getPosts().size(); i++){
                        booleans.add(false);
                    }
                    option.setPost_checked(booleans);
                }
                for (int i = 0; i < detail.getPosts().size(); i++) {
                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option post =  detail.getPosts().get(i);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int index = 0; index < post.getMuiti().getChildCount(); index++) {
                        View view = post.getMuiti().getChildAt(index);
                        if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {

                            SurveyWriteDetail.Option option = detail.getOptions().get(index);

                            if(stringBuilder.length()>0){
                                stringBuilder.append(",");
                            }
                            stringBuilder.append(option.getId());
                            detail.getOptions().get(index).getPost_checked().set(i,true);
                        }

                    }
                    if(!TextUtils.isEmpty(stringBuilder.toString())){
                        answerObject.addProperty("option_id", stringBuilder.toString());
                        answerObject.addProperty("evaluation_object", 0);
                        answerObject.addProperty("post", post.getId());
                        post_answers.add(answerObject);
                    }
                }
                temp.add(detail);
            }

            for (NewWriteTeacherSurveyItem newWriteItem : newWriteItems) {
                JsonObject question = new JsonObject();
                SurveyWriteDetail detail = newWriteItem.getDetail();
                question.addProperty("id", detail.getId());
                question.addProperty("type", detail.getType());
                question.addProperty("is_required", detail.isRequired());
                JsonArray post_answers = new JsonArray();
                List<SurveyWriteDetail.Option> post_answer = new ArrayList<>();
                for (int i = 0; i < detail.getPosts().size(); i++) {
                    JsonObject answerObject = new JsonObject();
                    SurveyWriteDetail.Option optionpostitem = detail.getPosts().get(i);
                    if(!TextUtils.isEmpty(optionpostitem.getContent())) {
                        answerObject.addProperty("content", optionpostitem.getContent()==null?"":optionpostitem.getContent());
                        answerObject.addProperty("evaluation_object", 0);
                        answerObject.addProperty("post", optionpostitem.getId());
                        post_answers.add(answerObject);
                        optionpostitem.setContent(optionpostitem.getContent()==null?"":optionpostitem.getContent());
                    }
                    post_answer.add(optionpostitem);
                }
                detail.setPost_answer(post_answer);
                temp.add(detail);
            }
            if(!temp.isEmpty()){
                PrefUtil.putString(String.valueOf(surveyId), new Gson().toJson(temp));
            }
        }

        super.onPause();
    }

    /**
     * Called on the main thread once per uploaded file. Submission starts only when one event has
     * arrived for each upload record, and only when every upload succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadedFile event){
        uploadedFiles.add(event);
        // With three selected images, three events are needed before this runs. Loading is hidden
        // as soon as the last event arrives, whether or not the submit follows.
        if(uploadedFiles.size() == uploadPhotos.size()){
            hideLoading();
            // An image that did not reach the server keeps the answers back; submit tries again.
            for (UploadedFile file : uploadedFiles) {
                if(file.getFileUrl() == null){
                    showToast(R.string.survey_save_failed);
                    return;
                }
            }
            submitSurvey();
        }
    }
    /**
     * Canonical paths resolve .. and links, and both the plain concatenation and File(dir, name)
     * must stay under dir plus a separator. With dir /data/dl/, a.pdf passes, while ../a.pdf
     * resolves to /data/a.pdf and fails. A null name becomes the text null, and any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            String target = new File(dir + name).getCanonicalPath();
            String joined = new File(dir, String.valueOf(name)).getCanonicalPath();
            return target.startsWith(base) && joined.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes the full record list to SurveyUploadService under uploadRecordPhotoList;
     * refreshPhotoDone counts the UploadedFile events against this list's size.
     */
    private void startUploadService(){
        Intent uploadIntent = new Intent(context, SurveyUploadService.class);
        uploadIntent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        context.startService(uploadIntent);
    }
}
