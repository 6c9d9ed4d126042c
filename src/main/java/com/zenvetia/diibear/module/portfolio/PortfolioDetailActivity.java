/*
 * Shows one portfolio: its header (title, publish date, publisher, avatar), a vertical list of its
 * images, and a download button that fetches the portfolio PDF and hands a copy to the system
 * share sheet. initData reads the intent extras and then builds the screen in showPortfolio, which
 * wires the download button. A tap on that button fills pdfName, pdfPath and pdfFile. It then
 * either shares the file already on disk or runs downloadPdf, whose callback shares the downloaded
 * file. Sharing always goes through copyToShare and grantFileUri, so another app receives a
 * content URI for a fresh copy and never the download path itself.
 */
package com.zenvetia.diibear.module.portfolio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.AppGlobals;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.SchoolDetailPhotoActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PortfolioDetailAdapter;
import com.zenvetia.diibear.util.AnalyticsUtils;
import com.zenvetia.diibear.util.DateUtil;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows one portfolio's images and offers its PDF for download and sharing. The "portfolio" extra
 * must be present, because showPortfolio reads it without a null check.
 */
public class PortfolioDetailActivity extends BaseActivity implements OnItemClickListener {

    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarIV;

    @BindView(R.id.tv_publish_by)
    CustomerTextView mPublishByTv;

    @BindView(R.id.tv_date)
    CustomerTextView mTermTv;

    @BindView(R.id.t_service)
    CustomerTextView tService;

    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;

    @BindView(R.id.ib_comment)
    ImageButton ibComment;

    @BindView(R.id.ib_share)
    ImageButton ibShare;

    private Portfolio portfolio;
    private String fromPage;

    private String pdfPath;
    /**
     * Folder where downloaded PDFs are kept; the file name is appended to it directly, so pdfPath
     * is pdfDir followed by pdfName.
     */
    private String pdfDir = AppConfig.DOWNLOAD_DIR;
    /**
     * Filled by each download tap before downloadPdf runs, because downloadPdf passes this field
     * to the downloader rather than taking the name as an argument.
     */
    private String pdfName;
    private File pdfFile;
    private PortfolioDetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_detail;
    }

    /**
     * Leaves portfolio and fromPage null when the intent has no extras.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.portfolio = (Portfolio) extras.getSerializable("portfolio");
            this.fromPage = extras.getString("fromPage");
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * fromPage, when given, replaces the default screen title.
     */
    private void showPortfolio() {
        if (fromPage == null){
            tService.setText(R.string.title_portfolio);
        }else{
            tService.setText(fromPage);
        }
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        // The favourite slot is reused as the PDF download button, while the comment and share
        // buttons are hidden.
        cbFavourite.setImageResource(R.drawable.ic_attachment_download);
        cbFavourite.setVisibility(View.VISIBLE);
        cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (portfolio.getPdf() != null) {
                    if (portfolio.getPdf() != null) {
                        // The local name is the current child's id, then the last 20 characters of
                        // the PDF URL, then ".pdf". The same portfolio opened for the same child
                        // therefore maps to the same file, and a second tap finds it on disk
                        // instead of downloading again.
                        pdfName = AppGlobals.currentChild.getId() + portfolio.getPdf().substring(portfolio.getPdf().length() - 20) + ".pdf";
                    }
                    pdfPath = pdfDir + pdfName;
                    pdfFile = new File(pdfPath);
                    if (pdfFile.exists() && pdfPath.contains("pdf")) {
                        shareFile(pdfFile);
                    } else {
                        downloadPdf(portfolio.getPdf());
                    }
                }
            }
        });
        String time = portfolio.getPublishTime();

        if (!TextUtils.isEmpty(time)) {
            // An empty or missing publish time shows as blank text instead of being passed to the
            // formatter.
            time = DateUtil.formatDate(time);
        } else {
            time = "";
        }

        mTermTv.setText(time);

        String publishedBy = portfolio.getPublishedBy();

        // A publisher that is only whitespace counts as missing and shows the default label.
        if (publishedBy != null && !"".equals(publishedBy.trim())) {
            mPublishByTv.setText(publishedBy);
        } else {
            mPublishByTv.setText(R.string.default_publish_by);
        }

        if (!TextUtils.isEmpty(portfolio.getAvatarUrl())) {
            ImageLoader.loadImage(context, portfolio.getAvatarUrl(),
                    mAvatarIV, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
        }

        adapter = new PortfolioDetailAdapter(context, portfolio.getImages());
        // The activity itself handles image taps, in onItemClick.
        adapter.setOnItemClickListener(this);
        layoutManager = new LinearLayoutManager(context);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The file is shared as a copy through a FileProvider URI. If the copy fails, the user is told
     * and nothing is shared.
     */
    private void shareFile(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        // A timestamp goes into the name so that each share writes a new file in the app's
        // external files folder and does not overwrite a copy another app may still be reading.
        String shareDataPath = getExternalFilesDir(null) + File.separator + "shareData" +  System.currentTimeMillis() + ".pdf";
        Uri fileUri = copyToShare(file.getAbsolutePath(), shareDataPath);
        if (fileUri == null) {
            showToast(R.string.toast_share_fail);
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // A wildcard MIME type lets the chooser offer every app that accepts a stream.
        shareIntent.setType("*/*");

        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    /**
     * The dialog is shown on the calling thread, and the download runs through ThreadUtils. The
     * dialog is passed to the downloader so it can report progress, and the finally block
     * dismisses it whether the download succeeds or fails.
     */
    private void downloadPdf(String url) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(url, pdfDir, pdfName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            // Downloaded files go straight to sharing, the same as a file found
                            // already on disk.
                            shareFile(file);
                        }
                    });
                } catch (IOException e) {
                    showMessage("error");
                    e.printStackTrace();
                } catch (Exception e) {
                    showMessage("error");
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }
    @Override
    protected void initData() {
        AnalyticsUtils.trackScreen();
        // Extras must load before showPortfolio, which reads portfolio and fromPage.
        this.loadExtras();
        this.showPortfolio();
    }

    /**
     * 存储文件到分享文件夹，copy方法
     * @param oldPath String 原来的文件路径
     * @param newPathname String 复制后路径
     * @return 复制后文件的 Uri 否则 null
     */
    public Uri copyToShare(String oldPath, String newPathname) {
        try {
            if (!fileExists(oldPath)) {//文件不存在时
                return null;
            }
            // Copies in 1024-byte chunks; write uses only the bytes actually read, so the last
            // short chunk is not padded.
            byte[] buffer = new byte[1024];
            int length;
            // Both streams close even when opening, reading or writing fails.
            try (FileInputStream inputStream = new FileInputStream(new File(oldPath)); //读入原文件
                 FileOutputStream outputStream = new FileOutputStream(new File(newPathname))) {

                while ( (length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
            // Returns null when the source is missing or any read or write throws, and shareFile
            // then shows a failure toast.
            return grantFileUri(context, new File(newPathname));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 赋权
     */
    public Uri grantFileUri(Context context, File file) {
        Uri uri = null;
        if (null == file || !file.exists()) {
            return uri;
        }
        // FileProvider.getUriForFile accepts only an authority declared by a provider in the app,
        // and it throws when the file lies outside the paths that provider exposes.
        String authority = context.getPackageName() + ".avatar.provider";
        uri = FileProvider.getUriForFile(context, authority, file);
        context.grantUriPermission(getPackageName(), uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    @OnClick({R.id.b_back, R.id.rl_back, R.id.tv_buy, R.id.ib_share})
    void onClick(View view) {
        switch(view.getId()){
            case R.id.b_back:
            // Both back controls simply close the screen.
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_buy:
                if (portfolio != null) {
                    Intent intent = new Intent(context, Portfolio3ConfirmOrderActivity.class);
                    intent.putExtra("id", portfolio.getId());
                    startActivity(intent);
                }
                break;
            case R.id.ib_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_portfolio));
                // The shared link is text built from the portfolio id.
                intent.putExtra(Intent.EXTRA_TEXT, "http://v2.portfolio-host.example/ngportfolio/view/" + portfolio.getId() + "/");
                startActivity(Intent.createChooser(intent, "Share Portfolio"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // When the portfolio has a PDF, any image tap opens the PDF viewer with the PDF URL, and
        // the tapped position is ignored.
        if (this.portfolio.getPdf() != null) {
            Intent gotoDetailIntent = new Intent();
            gotoDetailIntent.setClass(context, PortfolioPdfActivity.class);
            gotoDetailIntent.putExtra("PortfolioUrl", this.portfolio.getPdf());
            LogUtil.debug("dev PortfolioUrl :" + this.portfolio.getPdf());
            startActivity(gotoDetailIntent);
        } else {
            // photo
            Bundle bundle = new Bundle();
            // Without a PDF, the photo viewer receives the full image array and opens at the
            // tapped position, with its download option enabled.
            bundle.putInt("position", position);
            bundle.putStringArray("schoolDetailPhotos", portfolio.getImages());
            bundle.putBoolean("showDownload", true);
            Intent intent = new Intent(this, SchoolDetailPhotoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
