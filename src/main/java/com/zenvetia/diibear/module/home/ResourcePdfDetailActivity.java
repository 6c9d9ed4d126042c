/*
 * Shows a resource as a vertical list of page images passed in by intent, and lets the user open,
 * share and confirm reading the resource's PDF. initData reads the intent extras and derives
 * fileName before initView builds the list and the read badge. Both the image click and the
 * download button build localPath from baseDir plus fileName. If that file is missing, they
 * download it on a ThreadUtils worker first. The viewing path reports back through handler
 * messages 1 and 2, while the sharing path calls sharePdf from the download callback. onDestroy
 * deletes whatever file localPath names.
 */
package com.zenvetia.diibear.module.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppConfig;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.ResourcePdfAdapter;
import com.zenvetia.diibear.module.home.event.ReadConfirmEvent;
import com.zenvetia.diibear.module.message.PdfActivity;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ResourcePdfDetailActivity extends BaseActivity {
    /**
     * Used by copyFileForShare to skip copying when the source file is absent.
     */
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_portfolio)
    RecyclerView rvPortfolio;
    @BindView(R.id.text_read)
    TextView textRead;

    private ResourcePdfAdapter adapter;
    /**
     * initData replaces this list with the intent's "images" extra, which may be null when the
     * extra is absent. initView's empty-view check tests for null first.
     */
    private ArrayList<String> images = new ArrayList<>();
    private boolean isRead = false;
    /**
     * -1 means the intent carried no "id"; confirmRead then returns without sending anything.
     */
    private int resourceId = -1;

    private String fileUrl;
    private String fileName;
    /**
     * Set in both click handlers just before use, and read later by the handler and onDestroy.
     */
    private String localPath;
    private String baseDir = AppConfig.DOWNLOAD_DIR;
    /**
     * Decides whether the download button is shown and is forwarded to PdfActivity as
     * "can_download".
     */
    private boolean canDownload = false;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resources_pdf_list;
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView name = emptyView.findViewById(R.id.name);
        name.setVisibility(View.VISIBLE);
        return emptyView;
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvPortfolio.setLayoutManager(manager);
        rvPortfolio.setNestedScrollingEnabled(false);
        adapter = new ResourcePdfAdapter(R.layout.item_resource_pdf_image, images, context);
        rvPortfolio.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position is ignored, so every image opens the same file. Nothing
                // happens when the intent gave no "file_url".
                if (!TextUtils.isEmpty(fileUrl)) {
                    localPath = baseDir + fileName;
                    if (new File(localPath).exists()) {//已经下载
                        Intent intent = new Intent(ResourcePdfDetailActivity.this, PdfActivity.class);
                        // The test is a plain substring match on the whole path, so "pdf" anywhere
                        // in baseDir or the name passes. For example, a name of "/a.doc" under a
                        // directory without "pdf" in it opens nothing.
                        if (localPath.contains("pdf")) {
                            intent.putExtra("pdf_string_path", localPath);
                            intent.putExtra("can_download", canDownload);
                            intent.putExtra("fromResource", true);
                            startActivity(intent);
                        }

                    } else {
                        downloadPdf();
                    }
                }
            }
        });

        // The empty view is set only for a present but empty list; a null list gets no empty view.
        if (images != null && images.isEmpty()) {
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }

        if (isRead) {
            textRead.setBackgroundResource(R.drawable.ic_has_readed);
            textRead.setText("");
        } else {
            textRead.setBackgroundResource(R.drawable.ic_not_read);
            textRead.setText(R.string.read_annoncement);
        }

        // An already read resource gets no click listener, so the badge is inert.
        if (!isRead) {
            textRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmRead();
                }
            });
        }

    }

    private void confirmRead() {
        if (resourceId == -1) {
            return;
        }
        // Posts {"id": resourceId}. On success it swaps the badge to read, sets isRead and posts a
        // ReadConfirmEvent. A failure is ignored and the badge stays unread.
        String url = ApiConfig.BASE_URL + "/api/resources/hqresource/confirm_resource_read/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", resourceId);

        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onSuccess(String data) {
                textRead.setText("");
                textRead.setBackgroundResource(R.drawable.ic_has_readed);
                isRead = true;
                postEvent(new ReadConfirmEvent());
            }

            @Override
            public void onFailure(int code, String msg, String raw) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getIntent().getStringExtra("title"));
        images = getIntent().getStringArrayListExtra("images");
        isRead = getIntent().getBooleanExtra("read_ornot", false);
        resourceId = getIntent().getIntExtra("id", -1);
        fileUrl = getIntent().getStringExtra("file_url");
        canDownload = getIntent().getBooleanExtra("can_download", false);
        if (!TextUtils.isEmpty(fileUrl)) {
            // The cut keeps the leading slash. For example, ".../files/a.pdf" gives "/a.pdf", so
            // baseDir + fileName adds the separator itself. An empty URL leaves fileName null.
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.length());
        }
        // Must run after the extras are read, since it uses images and isRead.
        initView();

        cbFavourite.setImageResource(R.drawable.ic_attachment_download);
        // Only canDownload makes the button visible. The listener below is attached either way.
        if (canDownload) {
            cbFavourite.setVisibility(View.VISIBLE);
        }
        cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing local copy is shared at once; otherwise the file is downloaded to
                // the same path and then shared.
                if (fileUrl != null) {
                    localPath = baseDir + fileName;
                    File file = new File(localPath);
                    if (file.exists()) {
                        sharePdf(file);
                    } else {
                        downloadAndShare(fileUrl);
                    }
                }
            }
        });
    }

    /**
     * 下载并分享pdf
     */
    private void downloadAndShare(String url) {
        // Handed to FileDownloader and dismissed in the finally block whether the download
        // completes or throws.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(url, baseDir, fileName, progressDialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            sharePdf(file);
                        }
                    });
                } catch (IOException e) {
                    showToast("error");
                    e.printStackTrace();
                } catch (Exception e) {
                    showToast("error");
                    e.printStackTrace();
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void sharePdf(File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The millisecond timestamp gives each share its own copy under the app's external files
        // directory, so repeated shares do not overwrite one another.
        String shareFilePath = getExternalFilesDir(null) + File.separator + "shareData" + System.currentTimeMillis() + ".pdf";
        // copyFileForShare returns null when the source is missing or copying fails. In that case
        // the user is told and nothing is shared.
        Uri fileUri = copyFileForShare(file.getAbsolutePath(), shareFilePath);
        if (fileUri == null) {
            showToast(R.string.toast_share_fail);
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, fileUri);
        // A wildcard MIME type lets the chooser list any app that accepts a stream.
        share.setType("*/*");//分享文件的类型
        startActivity(Intent.createChooser(share, getResources().getString(R.string.string_share)));
    }

    /**
     * Created without a Looper argument while the activity is constructed, so its messages run on
     * that thread. Worker runnables use it to reach the UI: what 1 opens PdfActivity on localPath,
     * and what 2 shows an error toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, PdfActivity.class);
                    intent.putExtra("pdf_string_path", localPath);
                    intent.putExtra("can_download", canDownload);
                    intent.putExtra("fromResource", true);
                    LogUtil.debug("pdf3:" + localPath);
                    startActivity(intent);
                    break;
                case 2:
                    showToast("error");
                    break;
            }

        }
    };

    /**
     * Relies on the caller having set localPath to baseDir + fileName, which the handler then
     * opens. Loading is hidden in finally on success and failure alike.
     */
    private void downloadPdf() {
        showLoading();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.download(fileUrl, baseDir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (IOException e) {

                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();

                } finally {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Copies the file in 1024-byte chunks to shareFilePath, then wraps the copy in a content URI.
     * It returns null when the source is missing or an IOException occurs.
     */
    public Uri copyFileForShare(String sourcePath, String shareFilePath) {
        Uri contentUri = null;
        try {
            if (fileExists(sourcePath)) {
                int len = 0;
                byte[] bytes = new byte[1024];
                // Both streams close even when opening, reading or writing fails.
                try (FileInputStream fileInputStream = new FileInputStream(new File(sourcePath));
                     FileOutputStream fileOutputStream = new FileOutputStream(new File(shareFilePath))) {
                    while ((len = fileInputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, len);
                    }
                }
                contentUri = getFileUri(context, new File(shareFilePath));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentUri;
    }

    public Uri getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority is the package name plus ".avatar.provider". FileProvider throws
            // IllegalArgumentException if the file lies outside the paths configured for that
            // authority, and that exception is not caught here.
            Uri content = FileProvider.getUriForFile(context, context.getPackageName() + ".avatar.provider", file);
            // The read grant names this app's own package. The receiving app gets the URI through
            // the send intent.
            context.grantUriPermission(getPackageName(), content, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return content;
        } else {
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the downloaded PDF so a later visit downloads it again. The share copies are not
        // touched here.
        if (localPath != null) {
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
            }
        }
        super.onDestroy();
    }
}
