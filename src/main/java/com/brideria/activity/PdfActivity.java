package com.brideria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import es.voghdev.pdfviewpager.library.a.c_2;
import es.voghdev.pdfviewpager.library.c.a_2.a_3;
import es.voghdev.pdfviewpager.library.d.b_2;
import es.voghdev.pdfviewpager.library.f;

//基于 PdfViewPager 封装
public class PdfActivity extends BaseActivity implements a_3 {

    FrameLayout pdfContainer;
    private f pdfViewPager;
    c_2 pdfAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pdf);
        pdfContainer = (FrameLayout) findViewById(R.id.remotePDFViewPager);
        pdfViewPager = new f(this, getIntent().getStringExtra("pdfpath"), this);
        showProgress("正在努力加载，请稍候", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pdfAdapter != null) {
            pdfAdapter.e();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PdfActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void isHomeOut() {
        pdfContainer.removeAllViewsInLayout();//remove all views
        pdfContainer.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void a(int nbPages, int interval) {
    }

    @Override
    public void a(String strings, String screenTitle) {
        pdfAdapter = new c_2(this, b_2.a(strings));
        pdfViewPager.setAdapter(pdfAdapter);
        isHomeOut();
        dismissProgress();
    }

    @Override
    public void a(Exception e) {
        dismissProgress();
        finish();
        showToast(PdfActivity.this, "pdf加载失败", 1);
    }
}
