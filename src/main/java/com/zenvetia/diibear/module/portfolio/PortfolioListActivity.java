package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

    @Override
    protected void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(R.string.menu_school_portfolio);
        final RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student", String.valueOf(AppGlobals.currentChild.getId()));
        HttpClient.get("/api/portfolio/", params, this, new HttpClient.ResponseCallback<ArrayList<Portfolio>>() {
            @Override
            public ArrayList<Portfolio> parseResponse(String response) {
                return JsonUtil.fromJson(JsonParser.parseString(response).getAsJsonObject().get("results").toString(),
                        new TypeToken<ArrayList<Portfolio>>() {
                        }.getType());
            }

            @Override
            public void onSuccess(final ArrayList<Portfolio> portfolios) {
                PortfolioAdapter adapter = new PortfolioAdapter(context, portfolios);
                adapter.setOnItemClickListener((view, position) -> startActivity(
                        new Intent(context, PortfolioDetailActivity.class).putExtra("portfolio", portfolios.get(position))));
                list.setAdapter(adapter);
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }
        });
    }
}
