/*
 * Downloads a PDF from the path given in the "pdfpath" extra and shows its pages in a pager once
 * the download finishes. RemotePDFViewPager starts the download when it is constructed and reports
 * back through the DownloadFile.Listener methods here. onSuccess builds the page adapter and swaps
 * the pager into the container, while onFailure closes the screen. A progress dialog covers the
 * time between onCreate and either callback.
 */
package com.brideria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;
import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

//基于 PdfViewPager 封装
public class PdfActivity extends BaseActivity implements DownloadFile.Listener {

    FrameLayout pdfContainer;
    private RemotePDFViewPager pdfViewPager;
    /**
     * Null until onSuccess, so onDestroy closes it only when a download has completed.
     */
    PDFPagerAdapter pdfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pdf);
        pdfContainer = (FrameLayout) findViewById(R.id.remotePDFViewPager);
        pdfViewPager = new RemotePDFViewPager(this, getIntent().getStringExtra("pdfpath"), this);
        showProgress("正在努力加载，请稍候", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }

    /**
     * Callers open the viewer through this helper so that the extra key matches the one onCreate
     * reads.
     */
    public static void start(Context context, String pdfPath) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("pdfpath", pdfPath);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showPdfPager() {
        pdfContainer.removeAllViewsInLayout();//remove all views
        pdfContainer.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onProgressUpdate(int nbPages, int interval) {
    }

    @Override
    public void onSuccess(String strings, String screenTitle) {
        // The adapter opens the downloaded copy by the file name taken from the URL, not by the
        // URL itself.
        pdfAdapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(strings));
        pdfViewPager.setAdapter(pdfAdapter);
        showPdfPager();
        dismissProgress();
    }

    @Override
    public void onFailure(Exception e) {
        dismissProgress();
        finish();
        // The toast is shown with this activity's context after finish has been requested, so it
        // appears as the screen closes.
        showToast(PdfActivity.this, "pdf加载失败", 1);
    }
}
