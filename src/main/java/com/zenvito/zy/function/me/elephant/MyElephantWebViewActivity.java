/*
 * Shows the bundled userule.pdf asset in a PDFView with a fixed page sequence, opening at page 1;
 * the back button closes the screen.
 */
package com.zenvito.zy.function.me.elephant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.zhuanyeban.yaya.R;

public class MyElephantWebViewActivity extends Activity {

    private PDFView pdfView;

    private void initPdfView() {
        pdfView = (PDFView) findViewById(R.id.myelephant_webview_pdfview);
        try {
            // The page order, default page, disabled minimap and enabled swipe are fixed here. The
            // draw, load and page-change listeners are passed as null.
            pdfView.fromAsset("userule.pdf")
                    .pages(0, 2, 1, 3, 3, 3)
                    .defaultPage(1)
                    .showMinimap(false)
                    .enableSwipe(true)
                    .onDraw(null)
                    .onLoad(null)
                    .onPageChange(null)
                    .load();
        }catch (Exception e){
            // Only exceptions thrown while this chain runs reach here, and the user then sees a
            // toast.
            e.printStackTrace();
            Toast.makeText(this, "加载不到pdf文件", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myelephant_webview_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myelephant_webview);
        initPdfView();
    }

}
