/*
 * Loads the current child's portfolios into one list page by page. A tap opens
 * PortfolioDetailActivity with the tapped Portfolio as the "portfolio" extra. Each page request is
 * made only after the previous one succeeds, so pages land in order and append to the shared
 * portfolios list that the adapter shows.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioAdapter;
import com.zenvetia.diibear.util.JsonUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

/**
 * The current child's portfolios, the home's portfolio entry; a tap opens the portfolio.
 */
public class PortfolioListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    /**
     * Shared with the adapter, which learns of changes only through notifyDataSetChanged.
     */
    private final ArrayList<Portfolio> portfolios = new ArrayList<>();

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.menu_school_portfolio);
        final RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        PortfolioAdapter adapter = new PortfolioAdapter(context, portfolios);
        // The position indexes the same list the adapter shows.
        adapter.setOnItemClickListener((view, position) -> startActivity(
                new Intent(context, PortfolioDetailActivity.class).putExtra("portfolio", portfolios.get(position))));
        list.setAdapter(adapter);
        load(1);
    }

    /** Asks one page, then the next while fewer than the answer's count are loaded. */
    private void load(final int page) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // AppGlobals.currentChild must be set before this screen starts.
        params.put("student", String.valueOf(AppGlobals.currentChild.getId()));
        params.put("page", String.valueOf(page));
        HttpClient.get("/api/portfolio/", params, this, new HttpClient.ResponseCallback<ArrayList<Portfolio>>() {
            // Kept per request: parseResponse sets it from the reply's count, and this request's
            // onSuccess reads it.
            private int count;

            @Override
            public ArrayList<Portfolio> parseResponse(String response) {
                JsonObject answer = JsonParser.parseString(response).getAsJsonObject();
                count = answer.get("count").getAsInt();
                return JsonUtil.fromJson(answer.get("results").toString(), new TypeToken<ArrayList<Portfolio>>() {
                }.getType());
            }

            @Override
            public void onSuccess(final ArrayList<Portfolio> results) {
                portfolios.addAll(results);
                ((RecyclerView) findViewById(R.id.rv_list)).getAdapter().notifyDataSetChanged();
                // Stops at the total or at an empty page. With count 25 and pages of 10, 10 and 5,
                // it asks for page 2, then page 3, then stops at 25. An error also stops the chain
                // and keeps what came so far.
                if (!results.isEmpty() && portfolios.size() < count) {
                    load(page + 1);
                }
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
    }
}
