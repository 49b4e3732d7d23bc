/*
 * Displays a local document whose path arrives in the "path" intent extra. initData builds a File
 * from it, shows the file's name in the toolbar title and hands the file to the SuperFileView for
 * rendering; the back button closes the screen.
 */
package com.jalvonex.yaya.module.file;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.widget.SuperFileView;

import java.io.File;

import jx.doctor.R;

/**
 * Shows a downloaded document (the path extra) in SuperFileView, titled by the file's name.
 */
public class FileDisplayActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.mSuperFileView)
    SuperFileView mSuperFileView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_display;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the screen only displays a file it already has.
        return null;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
    }

    @Override
    protected void initData() {
        // The "path" extra is required: if it is missing, getStringExtra returns null and the File
        // constructor throws a NullPointerException.
        File file = new File(getIntent().getStringExtra("path"));
        // getName gives only the last path segment, e.g. "/x/docs/report.pdf" shows "report.pdf".
        toolbarTitle.setText(file.getName());
        mSuperFileView.displayFile(file);
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
