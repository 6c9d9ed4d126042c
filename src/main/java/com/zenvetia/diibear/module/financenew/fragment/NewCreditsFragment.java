/*
 * Shows the current child's credit and deposit records in one list, with a total for each and
 * their sum. reloadData starts two paged requests, one to the credit endpoint and one to the
 * deposit endpoint. Each request parses its own total, tags its rows with a type (1 for credit, 0
 * for deposit) and appends them to the shared credits list that backs the adapter. Every path of
 * both loads ends in finishLoading, which waits for the second completion before sorting, stopping
 * the spinner and showing the totals. Resume, refreshData and swipe-to-refresh restart at page 1,
 * and scrolling to the end asks for the next page.
 */
package com.zenvetia.diibear.module.financenew.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.financenew.NewCreditsDetailActivity;
import com.zenvetia.diibear.module.financenew.adapter.NewCreditsAdapter;
import com.zenvetia.diibear.module.financenew.adapter.RecordKey;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.MoneyFormatUtil;
import com.zenvetia.diibear.util.NetworkUtil;
import com.zenvetia.diibear.util.PrefUtil;
import com.zenvetia.diibear.util.ToastUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreAdapterWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCreditsFragment extends BaseFragment {

    @BindView(R.id.lv_invoice)
    RecyclerView ptrInvoice;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.text_no_data)
    TextView textNoData;

    /**
     * 1-based page index sent as the page parameter to both endpoints; every full reload resets it
     * to 1, and the scroll listener increments it.
     */
    private int pageNumber = 1;
    /**
     * Decides in the scroll listener whether a further page is requested or the footer shows its
     * end state; it starts as true.
     */
    private boolean hasMore = true;
    private NewCreditsAdapter adapter;
    /**
     * Single list that both requests fill and that initViews hands to the adapter; credits and
     * deposits are appended in the order their responses arrive and are grouped only when
     * finishLoading sorts it.
     */
    private List<CreditRsp.ResultsBean> credits = new ArrayList<>();
    private StickyRecyclerHeadersDecoration headersDecoration;

    @BindView(R.id.text_total_amount)
    CustomerTextView text_total_amount;
    @BindView(R.id.tv_finance_low)
    TextView tv_finance_low;
    @BindView(R.id.tv_finance_middle)
    TextView tv_finance_middle;

    /**
     * Number of the two loads that have finished since reloadData last set it to 0; finishLoading
     * acts only when it reaches 2.
     */
    private int loadCount;
    /**
     * Latest totals read in parseResponse; each page overwrites them rather than adding to them,
     * and a response without the total key keeps the previous value.
     */
    private double creditTotal = 0;
    private double depositTotal = 0;

    /**
     * -1 means no RecordKey has arrived yet; any other value makes both requests add the student
     * parameter.
     */
    private long studentId = -1;

    /** Loads the next page of both lists when the list is scrolled to its end. */
    private EndlessScrollListener loadMoreListener;

    public NewCreditsFragment() {
        // the listener is created here and attached to the list in initViews
        loadMoreListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(View view) {
                super.onLoadMore(view);
                // A request is already running, so a repeated scroll event must not advance the
                // page again.
                if (LoadingFooterHelper.getState(ptrInvoice) == LoadingFooter.State.Loading) {
                    return;
                }
                LogUtil.debug("jdoe onLoadNextPage");
                if (hasMore) {
                    LoadingFooterHelper.setState(context, ptrInvoice,
                            10, LoadingFooter.State.Loading, null);
                    // The page is advanced before reloading, so both endpoints are asked for the
                    // same next page and the new rows are appended, because only page-1 reloads
                    // clear the list.
                    pageNumber++;
                    reloadData();
                } else {
                    LoadingFooterHelper.setState(context, ptrInvoice,
                            10, LoadingFooter.State.TheEnd, null);
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_credits;
    }

    @Override
    protected void initData() {
        initViews();
    }

    @Override
    public void refreshData() {
        // Page 1 with an emptied list makes the reload replace the rows rather than append to
        // them.
        pageNumber = 1;
        credits.clear();
        reloadData();
    }

    /**
     * Delivered on the main thread; a null record leaves the previous studentId in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllChildChangedEvent(RecordKey record) {
        if (record != null) {
            studentId = record.getRecordId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen();
        // Each return to the screen reloads from page 1 and discards any pages gathered by
        // scrolling.
        pageNumber = 1;
        credits.clear();
        reloadData();
    }

    private void loadCredits() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            // counted as finished, so the refresh spinner stops
            finishLoading();
            return;
        }
        // Without a current child, or with an id of 0 or below, there is nothing to request, but
        // finishLoading still runs so that loadCount can reach 2.
        ChildBean studentBean = AppGlobals.currentChild;
        if (studentBean == null) {
            finishLoading();
            return;
        }
        long childId = studentBean.getId();
        if (childId <= 0) {
            finishLoading();
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        // Page size is fixed at 10, the same number passed to the loading footer.
        params.put("page", String.valueOf(pageNumber));
        params.put("size", String.valueOf(10));
        // Once a record id has been received, the request is narrowed by the student parameter,
        // and the value sent is the current child's id.
        if (this.studentId != -1) {
            params.put("student", String.valueOf(childId));
        }
        // Each onFinish call counts one of the two loads toward finishLoading.
        HttpClient.get("/api/credit/", params, this, new HttpClient.ResponseCallback<List<CreditRsp.ResultsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                finishLoading();
            }

            @Override
            public List<CreditRsp.ResultsBean> parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                // Runs inside parseResponse, so the total is stored before onSuccess uses it for
                // the row tags and the text.
                if (jsonObject.has("total_credit_and_advance_payments")) {
                    creditTotal = jsonObject.get("total_credit_and_advance_payments").getAsDouble();
                }
                if (jsonObject.has("results")) {
                    // The results array is converted to an array of beans and wrapped by
                    // Arrays.asList in a fixed-size list; without a results key, null is returned
                    // and onSuccess adds nothing.
                    CreditRsp.ResultsBean[] result = JsonUtil.fromJson(jsonObject.get("results").getAsJsonArray(), CreditRsp.ResultsBean[].class);
                    return Arrays.asList(result);
                }
                return null;
            }

            @Override
            public void onSuccess(List<CreditRsp.ResultsBean> pageCredits) {
                if (pageCredits != null && pageCredits.size() > 0) {
                    for (CreditRsp.ResultsBean credit : pageCredits) {
                        // Type 1 marks a credit row for the sort in finishLoading; head type holds
                        // the credit total cut to whole units, e.g. 250.75 becomes 250.
                        credit.setType(1);
                        credit.setHeadType((long)creditTotal);
                    }
                    credits.addAll(pageCredits);
                }
                // Skips the view update when the fragment is no longer attached to its activity.
                if (isAdded()) {
                    tv_finance_middle.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(creditTotal));
                }
            }
        });
    }



    private void reloadData(){
        // The counter is reset before either request starts, so finishLoading waits for both
        // completions of this round, including early exits that call it at once.
        loadCount = 0;
        loadCredits();
        loadDeposits();
    }


    private void loadDeposits() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(R.string.open_network);
            // counted as finished, so the refresh spinner stops
            finishLoading();
            return;
        }
        ChildBean studentBean = AppGlobals.currentChild;
        if (studentBean == null) {
            finishLoading();
            return;
        }
        long childId = studentBean.getId();
        if (childId <= 0) {
            finishLoading();
            return;
        }
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(pageNumber));
        params.put("size", String.valueOf(10));
        if (this.studentId != -1) {
            params.put("student", String.valueOf(childId));
        }
        HttpClient.get("/api/deposit/", params, this, new HttpClient.ResponseCallback<List<CreditRsp.ResultsBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                finishLoading();
            }

            @Override
            public List<CreditRsp.ResultsBean> parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("total_deposit")) {
                    depositTotal = jsonObject.get("total_deposit").getAsDouble();
                }
                if (jsonObject.has("results")) {
                    CreditRsp.ResultsBean[] result = JsonUtil.fromJson(jsonObject.get("results").getAsJsonArray(), CreditRsp.ResultsBean[].class);
                    return Arrays.asList(result);
                }
                return null;
            }

            @Override
            public void onSuccess(List<CreditRsp.ResultsBean> deposits) {
                if (deposits != null && deposits.size() > 0) {
                    for (CreditRsp.ResultsBean deposit : deposits) {
                        // Type 0 marks deposits, so after the sort they come before credits.
                        deposit.setType(0);
                        deposit.setHeadType((long) depositTotal);
                    }
                    credits.addAll(deposits);
                }
                if (isAdded()) {
                    tv_finance_low.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(depositTotal));
                }

            }
        });
    }

    // runs once both the credit and the deposit request have finished
    private void finishLoading() {
        loadCount++;
        // Only the second completion goes on. For example, credits finishing first bring loadCount
        // to 1 and return, and deposits then bring it to 2; with no network, both early exits
        // together reach 2.
        if(loadCount ==2){
            // Orders rows by type only, deposits (0) before credits (1); Collections.sort is
            // stable, so rows of the same type keep their arrival order.
            Collections.sort(credits, new Comparator<CreditRsp.ResultsBean>() {
                public int compare(CreditRsp.ResultsBean o1, CreditRsp.ResultsBean o2) {
                    if(o1.getType() > o2.getType()){
                        return 1;
                    }else if(o1.getType() <o2.getType()){
                        return -1;
                    }else {
                        return 0;
                    }
                }
            });
            refresh.setRefreshing(false);
            // Both totals go to the adapter after the sort, so it receives this round's final
            // values.
            adapter.setBalance(depositTotal,creditTotal);
            if (isAdded()) {
                // The headline amount is the sum of both totals; e.g. 120.5 in deposits and 30 in
                // credits shows 150.5 after the currency symbol stored in preferences.
                text_total_amount.setText(PrefUtil.getString("currency_symbol") + MoneyFormatUtil.format(depositTotal + creditTotal));
            }
        }
    }


    protected void initViews() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        ptrInvoice.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is built on the credits list itself, which the request callbacks fill and
        // finishLoading sorts.
        adapter = new NewCreditsAdapter(credits);
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        ptrInvoice.addItemDecoration(headersDecoration);
        ptrInvoice.setAdapter(adapter);
        ptrInvoice.addOnScrollListener(loadMoreListener);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, NewCreditsDetailActivity.class);
                // position indexes the same credits list the adapter shows; the cast requires the
                // row bean to be Parcelable, and it travels under the key invoiceVo.
                intent.putExtra("invoiceVo", (Parcelable) credits.get(position));
                startActivity(intent);
            }
        });

        LoadMoreAdapterWrapper myAdapter = new LoadMoreAdapterWrapper(adapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe does the same as refreshData: page 1, an empty list, and both requests
                // again.
                pageNumber = 1;
                credits.clear();
                reloadData();

            }
        });
    }

}
