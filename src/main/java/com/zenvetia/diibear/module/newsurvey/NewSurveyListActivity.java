/*
 * Shows the current child's surveys as a paged list. loadSurveys posts the page and page size, and
 * onSuccess either replaces the list (page 0) or appends to it, telling the adapter the exact
 * ranges that changed. Pull-to-refresh resets page to 0. Dragging past the last row arms a
 * load-more, which runs once scrolling goes idle if the previous page was full. Tapping a row
 * opens the detail screen for a result, and RESULT_OK marks the survey that was tapped as filled.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newsurvey.adapter.NewSurveyTeacherAdapter;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NewSurveyListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ptr_layout_teacher)
    PtrFrameLayout ptr_layout_teacher;
    @BindView(R.id.rv_survey_teacher)
    RecyclerView rv_survey_teacher;
    private ArrayList<TeacherSurvey> surveys = new ArrayList<>();
    private NewSurveyTeacherAdapter surveyAdapter;
    /**
     * Set when a row is tapped and read back in onActivityResult. It is -1 until a row is tapped.
     */
    private int selectedPosition = -1;
    /**
     * A zero-based page index. It is raised before a load-more and lowered again on error, so a
     * failed page is requested again next time.
     */
    private int page = 0;
    private int pageSize = 10;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Armed by onScrolled at the end of the list and cleared on the next idle state, so one
     * gesture triggers at most one request.
     */
    private boolean pendingLoadMore = false;
    /**
     * True only when the last non-empty page held exactly pageSize items. It starts false, so no
     * load-more runs before the first successful load.
     */
    private boolean hasMore = false;
    /**
     * The number of rows the adapter was last told about. It is used as the start of an append and
     * as the count for a full removal.
     */
    private int lastItemCount;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_teachers_survey;
    }

    private void loadSurveys(final boolean showLoadingDialog) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(pageSize));
        // The path embeds the current child's id, so AppGlobals.currentChild must be set before
        // this screen loads.
        HttpClient.post(String.format("/api/student/%1$s/surveys/", AppGlobals.currentChild.getId()), params, this, new HttpClient.ResponseCallback<ArrayList<TeacherSurvey>>() {
            @Override
            public void onFinish() {
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public void onFailure(int errorCode, String message, String errorString) {
                super.onFailure(errorCode, message, errorString);
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // Both failures end here: the page that failed is asked for again next time.
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onStart() {
                if (showLoadingDialog) {
                    showLoading();
                }
            }

            @Override
            public ArrayList<TeacherSurvey> parseResponse(String response) {
                // Only a JSON array is parsed. An object body returns null, which onSuccess treats
                // the same as an empty page.
                if (response.startsWith("{")) {
                    return null;
                }
                Type resultType = new TypeToken<ArrayList<TeacherSurvey>>() {
                }.getType();
                return JsonUtil.fromJson(response, resultType);
            }

            @Override
            public void onSuccess(ArrayList<TeacherSurvey> data) {
                if (data != null && data.size() > 0) {
                    // With pageSize 10, a page of 10 items keeps hasMore true and a page of 7 sets
                    // it false.
                    if (data.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // For example, with lastItemCount 10 and 10 new items, rows 10 to 19 are
                    // reported as inserted and lastItemCount becomes 20.
                    if (page > 0) {
                        surveys.addAll(data);
                        surveyAdapter.notifyItemRangeInserted(lastItemCount, data.size());
                        lastItemCount = surveys.size();
                    } else {
                        // The old rows are reported as removed before the new ones are inserted,
                        // so the adapter's count always matches surveys.
                        surveys.clear();
                        if (lastItemCount != 0) {
                            surveyAdapter.notifyItemRangeRemoved(0, lastItemCount);
                        }
                        surveys.addAll(data);
                        surveyAdapter.notifyItemRangeInserted(0, surveys.size());
                        lastItemCount = surveys.size();
                    }
                } else {
                    // An empty page leaves the current rows in place and stops further load-more
                    // until the next refresh.
                    hasMore = false;
                    showToast(R.string.load_end);
                }
            }
        });
    }

    private void initView() {
        surveyAdapter = new NewSurveyTeacherAdapter(surveys);
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(new int[]{getResources().getColor(R.color.main_green_color)});
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(ptr_layout_teacher);
        ptr_layout_teacher.setHeaderView(header);
        ptr_layout_teacher.addPtrUIHandler(header);
        ptr_layout_teacher.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // No loading dialog here, because the pull header already shows progress.
                page = 0;
                loadSurveys(false);
            }
        });

        layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv_survey_teacher.setLayoutManager(layoutManager);
        rv_survey_teacher.setAdapter(surveyAdapter);
        rv_survey_teacher.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading waits for the idle state rather than each scroll event, so a fling that
                // keeps moving does not send several requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (pendingLoadMore) {
                        if (hasMore) {
                            page++;
                            loadSurveys(true);
                        }
                        pendingLoadMore = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 means the content is moving toward the end, so reaching the last row
                // while scrolling back up does not arm a load.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        pendingLoadMore = true;
                    }
                }
            }
        });
        surveyAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                TeacherSurvey surveyEntity = surveys.get(position);
                Intent intent = new Intent(context, NewSurveyTeacherDetailActivity.class);
                intent.putExtra("surveyId", surveyEntity.getId());
                intent.putExtra("surveyTitle", surveyEntity.getTitle());
                intent.putExtra("surveyDescription", surveyEntity.getDescription());
                // Expired surveys always send surveyFill true. Other surveys send their own filled
                // flag.
                if (surveyEntity.isExpire()) {
                    intent.putExtra("surveyFill", true);
                } else {
                    intent.putExtra("surveyFill", surveyEntity.isFilled());
                }
                intent.putParcelableArrayListExtra("attachments", surveyEntity.getAttachments());
                intent.putExtra("survey_type", surveyEntity.getKind());
                // onActivityResult does not check this request code, so any RESULT_OK result marks
                // selectedPosition.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.title_survey);
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        loadSurveys(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row marked is the one tapped last, found by its index in surveys at the time of the
        // tap.
        if (resultCode == RESULT_OK) {
            surveys.get(selectedPosition).setFilled(true);
            surveyAdapter.notifyItemChanged(selectedPosition);
        }
    }
}
