/*
 * Shows a paged list of refund records for the current child, plus a refund-account section, each
 * filled by its own HTTP request. loadRefundList fetches ten records per page into refundResults,
 * the same list the NewRefundAdapter displays, so each change is followed by notifyDataSetChanged.
 * Page 1 replaces the list and later pages append to it. loadRefundAccount decides whether the
 * account section shows and builds its list, whose clicks open RefundSaveActivity either blank or
 * prefilled. Swipe-to-refresh, onResume and refreshData restart at page 1, while the scroll
 * listener moves to later pages.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.HttpClient.ResponseCallback;
import com.zenvetia.diibear.model.RefundIsNewShowBean;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.RefundDetailActivity;
import com.zenvetia.diibear.module.finance.RefundSaveActivity;
import com.zenvetia.diibear.module.financenew.adapter.NewRefundAdapter;
import com.zenvetia.diibear.module.financenew.adapter.RecordKey;
import com.zenvetia.diibear.module.financenew.adapter.RefundChildAdapter;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.ToastUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreAdapterWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRefundFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_total_amount)
    CustomerTextView textTotalAmount;
    @BindView(R.id.iv_guide_page_logo)
    ImageView ivGuidePageLogo;
    @BindView(R.id.text_invoice_item_name)
    CustomerTextView textInvoiceItemName;
    @BindView(R.id.text_invoice_item_amount)
    CustomerTextView textInvoiceItemAmount;
    @BindView(R.id.ll_outstanding_title)
    LinearLayout llOutstandingTitle;
    @BindView(R.id.lv_invoice)
    RecyclerView ptrInvoice;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.text_no_data)
    CustomerTextView textNoData;
    @BindView(R.id.more_pay)
    RecyclerView mRecyclerView;

    /**
     * Created in setupRecyclerView; refreshData, onResume, the refresh listener and the load-more
     * listener all call notifyDataSetChanged on it, so none of them may run before that.
     */
    private NewRefundAdapter adapter;
    /**
     * True while a swipe-refresh request is in flight, so onLoadMore ignores scroll events until a
     * callback clears it.
     */
    private boolean loading;
    /**
     * One-based page number sent to the server; at 1 the next success replaces refundResults
     * instead of appending to it.
     */
    private int page = 1;

    /**
     * Total record count reported by the server in the last successful page, compared with
     * refundResults.size() to stop paging.
     */
    private int totalCount = 0;

    /**
     * This same list instance is handed to NewRefundAdapter, so it is mutated in place and not
     * reassigned.
     */
    private ArrayList<com.zenvetia.diibear.model.RefundListBean.DataBean.ResultsBean> refundResults = new ArrayList<>();

    private boolean hasMore = true;
    /**
     * -1 means no RecordKey event has arrived yet; any other value makes both requests add
     * student_id.
     */
    private long studentId = -1;

    /**
     * Last non-null account response, read by onClick; until one arrives the guide-logo click does
     * nothing.
     */
    private RefundIsNewShowBean refundAccountBean;

    /**
     * Requests the page held in page. Nothing is sent when the network is down (a toast is shown
     * instead), when no child is selected, or when the child id is not positive.
     */
    private void loadRefundList() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            return;
        }
        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) return;
        final long childId = currentChild.getId();
        if (childId <= 0) return;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        // student_id carries the current child's id, and is added only once studentId has been
        // changed from -1.
        if (studentId != -1) {
            params.put("student_id", String.valueOf(childId));
        }
        HttpClient.get("/api/finance/app/student/refund/list/", params, this, new ResponseCallback<RefundListBean>() {
            @Override
            public void onFinish() {
                hideLoading();
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onFailure(IOException e, String message) {
                super.onFailure(e, message);
                // As for an error response, the page++ from load-more is undone.
                if (page > 1) page--;
                // Stops the spinner and clears loading so that a later refresh or scroll can issue
                // a new request.
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onFailure(int code, String message, String errorBody) {
                super.onFailure(code, message, errorBody);
                // Same rollback as the IO failure: a failed page 3 leaves page at 2, so the next
                // scroll asks for page 3 again; page 1 is never decremented.
                if (page > 1) page--;
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public RefundListBean parseResponse(String json) {
                // The body is parsed as a JSON object first, so a body whose top level is not an
                // object makes getAsJsonObject throw before onSuccess.
                return JsonUtil.fromJson(new JsonParser().parse(json).getAsJsonObject(), RefundListBean.class);
            }

            @Override
            public void onSuccess(RefundListBean response) {
                // A reply without data or results leaves the rows, the count and the empty-state
                // view unchanged.
                if (response == null || response.getData() == null || response.getData().getResults() == null)
                    return;
                // Example: 10 rows shown and page 1 returns 10, so the list is cleared and
                // refilled with 10; page 2 then returns 10 more, giving 20 rows.
                if (page == 1) refundResults.clear();
                refundResults.addAll(response.getData().getResults());
                // Overwritten by every page, and it decides whether the next load-more call sends
                // a request.
                totalCount = response.getData().getCount();
                refresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after merging.
                if (refundResults.size() == 0) {
                    textNoData.setVisibility(View.VISIBLE);
                } else {
                    textNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the refund account for the current child, with the same network, child and
     * student_id rules as loadRefundList, and rebuilds the account section from the reply.
     */
    private void loadRefundAccount() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            return;
        }

        ChildBean currentChild = AppGlobals.currentChild;
        if (currentChild == null) return;
        final long childId = currentChild.getId();
        if (childId <= 0) return;
        ArrayMap<String, String> params = new ArrayMap<>();
        if (studentId != -1) {
            params.put("student_id", String.valueOf(childId));
        }
        // Only onStart and onFinish drive the loading indicator; a failure keeps the previous
        // refundAccountBean and leaves the section as it was.
        HttpClient.get("/api/finance/student/refund/account/view/", params, this, new ResponseCallback<RefundIsNewShowBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(IOException e, String message) {
                super.onFailure(e, message);
            }

            @Override
            public void onFailure(int code, String message, String errorBody) {
                super.onFailure(code, message, errorBody);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public RefundIsNewShowBean parseResponse(String json) {
                return JsonUtil.fromJson(new JsonParser().parse(json).getAsJsonObject(), RefundIsNewShowBean.class);
            }

            @Override
            public void onSuccess(RefundIsNewShowBean response) {
                if (response == null) return;
                // Stored before any view check, so onClick can use it even when the section ends
                // up hidden.
                refundAccountBean = response;
                if (response.getStatus() == 1 || response.getStatus() == -1) {
                    llOutstandingTitle.setVisibility(View.VISIBLE);
                    // A detached fragment stops here, after the title has been shown but before
                    // the list is rebuilt.
                    if (!isAdded()) return;
                    if (response.getData() != null
                            && response.getData().getResults() != null) {
                        // The server results are copied into a new list for a new
                        // RefundChildAdapter, which replaces whatever adapter mRecyclerView had.
                        ArrayList<RefundIsNewShowBean.DataBean.ResultsBean> results = new ArrayList<>();
                        results.addAll(response.getData().getResults());
                        BaseQuickAdapter<RefundIsNewShowBean.DataBean.ResultsBean, BaseViewHolder> adapter =
                                new RefundChildAdapter(results);

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                            @Override
                            public boolean canScrollVertically() {
                                // Reports vertical scrolling as always possible, whatever the
                                // content size.
                                return true;
                            }
                        });
                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                RefundIsNewShowBean.DataBean.ResultsBean resultsBean = (RefundIsNewShowBean.DataBean.ResultsBean) adapter.getData().get(position);
                                if (resultsBean != null) {
                                    if (resultsBean.getStatus() == 1) {
                                        if (resultsBean.getAccountX() != null) {
                                            Intent intent = new Intent(context, RefundSaveActivity.class);
                                            intent.putExtra("isedit", true);
                                            intent.putExtra("refund_style", resultsBean.getAccountX().getPay_method());
                                            intent.putExtra("bank_name", resultsBean.getAccountX().getBank());
                                            intent.putExtra("receive", resultsBean.getAccountX().getRecipient_name());
                                            intent.putExtra("account", resultsBean.getAccountX().getAccount());
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = new Intent(context, RefundSaveActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                        // Nested scrolling is turned off and focus is refused, so this inner list
                        // does not scroll its parent or grab focus when it fills.
                        mRecyclerView.setNestedScrollingEnabled(false);
                        mRecyclerView.setFocusable(false);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        if (response.getStatus() == 1 || response.getStatus() == -1) {
                            // No result list: build a single entry from the account data
                            ArrayList<RefundIsNewShowBean.DataBean.ResultsBean> results = new ArrayList<>();
                            // With no result list, one entry is built from data itself; without
                            // data (no account yet) its fields are read from an empty one.
                            RefundIsNewShowBean.DataBean data = response.getData() != null ? response.getData() : new RefundIsNewShowBean.DataBean();
                            RefundIsNewShowBean.DataBean.ResultsBean resultsBeanX = new RefundIsNewShowBean.DataBean.ResultsBean();
                            resultsBeanX.setStatus(response.getStatus());
                            resultsBeanX.setIdX(data.getId());
                            // Status -1 names the entry after the current child's full name;
                            // status 1 uses the recipient name from data.
                            if (response.getStatus() == -1) {
                                ChildBean currentChild = AppGlobals.currentChild;
                                if (currentChild != null) {
                                    resultsBeanX.setName(currentChild.getFullname());
                                }
                            } else {
                                resultsBeanX.setName(data.getRecipient_name());
                            }
                            // The account fields are copied into a new DataBean set as the entry's
                            // accountX, where the click handler reads them, the same as for
                            // entries sent by the server. Without data the entry has no account.
                            RefundIsNewShowBean.DataBean dataBean = new RefundIsNewShowBean.DataBean();
                            dataBean.setAccount(data.getAccount());
                            dataBean.setPay_method(data.getPay_method());
                            dataBean.setId(data.getId());
                            dataBean.setBank(data.getBank());
                            dataBean.setRecipient_name(data.getRecipient_name());
                            if (response.getData() != null) resultsBeanX.setAccountX(dataBean);
                            results.add(resultsBeanX);

                            BaseQuickAdapter<RefundIsNewShowBean.DataBean.ResultsBean, BaseViewHolder> adapter =
                                    new RefundChildAdapter(results);

                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                                @Override
                                public boolean canScrollVertically() {
                                    return true;
                                }
                            });
                            // Same click rules as the list branch. For a built entry with status
                            // 1, edit mode opens only when the response had data, because
                            // otherwise accountX stays unset.
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    RefundIsNewShowBean.DataBean.ResultsBean resultsBean = (RefundIsNewShowBean.DataBean.ResultsBean) adapter.getData().get(position);
                                    if (resultsBean != null) {
                                        if (resultsBean.getStatus() == 1) {
                                            if (resultsBean.getAccountX() != null) {
                                                Intent intent = new Intent(context, RefundSaveActivity.class);
                                                intent.putExtra("isedit", true);
                                                intent.putExtra("refund_style", resultsBean.getAccountX().getPay_method());
                                                intent.putExtra("bank_name", resultsBean.getAccountX().getBank());
                                                intent.putExtra("receive", resultsBean.getAccountX().getRecipient_name());
                                                intent.putExtra("account", resultsBean.getAccountX().getAccount());
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(context, RefundSaveActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });

                            mRecyclerView.setNestedScrollingEnabled(false);
                            mRecyclerView.setFocusable(false);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            llOutstandingTitle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A status other than 1 or -1 hides the section but leaves the previous
                    // adapter in mRecyclerView.
                    llOutstandingTitle.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_refund;
    }

    @Override
    protected void initData() {
        // Creates the adapter that the load, refresh and resume paths notify.
        setupRecyclerView();
        AnalyticsUtils.trackScreen();
    }

    /**
     * Fired by scrolling; it ignores the event while a swipe refresh is in flight or while the
     * footer already shows Loading.
     */
    private EndlessScrollListener loadMoreListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            if (loading) return;
            if (LoadingFooterHelper.getState(ptrInvoice) == LoadingFooter.State.Loading) {
                return;
            }
            if (hasMore) {
                // The footer switches to Loading even when the check below then returns without
                // sending a request.
                LoadingFooterHelper.setState(context, ptrInvoice, 10, LoadingFooter.State.Loading, null);
                // Example: with totalCount 23 and 20 rows loaded, page goes from 2 to 3 and a
                // request is sent; with all 23 rows loaded it returns here.
                if (refundResults.size() >= totalCount) return;
                // Page is advanced before the request is sent, and a failure steps it back.
                page++;
                loadRefundList();
                // Runs right after the request is sent, so it only redraws the current rows; new
                // rows appear when onSuccess notifies again.
                adapter.notifyDataSetChanged();
            } else {
                LoadingFooterHelper.setState(context, ptrInvoice, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    protected void setupRecyclerView() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        ptrInvoice.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new NewRefundAdapter(refundResults);
        ptrInvoice.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, RefundDetailActivity.class);
                // The row is passed as a Serializable extra, and the cast fails at runtime if the
                // element does not implement Serializable.
                intent.putExtra("item", (Serializable) refundResults.get(position));
                startActivity(intent);
            }
        });
        new LoadMoreAdapterWrapper(adapter);
        ptrInvoice.addOnScrollListener(loadMoreListener);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loading = true blocks onLoadMore until a callback clears it. totalCount 0 makes
                // the size check in onLoadMore return until the first page reports a fresh count.
                loading = true;
                page = 1;
                totalCount = 0;
                loadRefundList();

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void refreshData(){
        // Unlike onResume, this clears the rows at once, so the list stays empty until the first
        // page arrives.
        page = 1;
        refundResults.clear();
        loadRefundAccount();
        loadRefundList();
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.rl_guide_page_logo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_guide_page_logo:
                // Same decision as the account list items, but it reads the top-level data of the
                // stored response.
                if (refundAccountBean != null) {
                    if (refundAccountBean.getStatus() == 1) {
                        if (refundAccountBean.getData() != null) {
                            Intent intent = new Intent(context, RefundSaveActivity.class);
                            intent.putExtra("isedit", true);
                            intent.putExtra("refund_style", refundAccountBean.getData().getPay_method());
                            intent.putExtra("bank_name", refundAccountBean.getData().getBank());
                            intent.putExtra("receive", refundAccountBean.getData().getRecipient_name());
                            intent.putExtra("account", refundAccountBean.getData().getAccount());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, RefundSaveActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only records the id and triggers no reload, so the new student_id rule applies from the next
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllChildChangedEvent(RecordKey recordKey) {
        if (recordKey != null) {
            studentId = recordKey.getRecordId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the title bar every time the fragment resumes.
        titleBar.setVisibility(View.GONE);
        // Resets to page 1 without clearing the rows; the old rows stay until the first page
        // succeeds and onSuccess replaces them.
        page = 1;
        loadRefundAccount();
        loadRefundList();
        adapter.notifyDataSetChanged();
    }
}
