/*
 * Transfers credits to another user. The confirm button runs validateInputs, and startTransfer
 * runs only if it passes. startTransfer shows a spinner and, from a worker thread, sends the
 * amount, the recipient user name and the login password along with the stored session id. The
 * reply, with angle brackets stripped, goes to handler. handler closes the spinner, extracts
 * status and content, and either finishes the screen on status 0 or shows the server's content
 * text.
 */
package com.zenvito.zy.function.me.elephant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class MyElephantTransferActivity extends Activity {

    EditText numberInput;
    EditText usernameInput;
    EditText passwordInput;
    String sessionId;
    ProgressDialog progressDialog;

    private void initViews() {
        numberInput = (EditText) findViewById(R.id.myelephant_transfer_edit_num);
        usernameInput = (EditText) findViewById(R.id.myelephant_transfer_edit_username);
        passwordInput = (EditText) findViewById(R.id.myelephant_transfer_edit_password);
        SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
        sessionId = pref.getString("sessId", "");
    }

    /**
     * Checks the fields in order and stops at the first blank one, showing its message. It returns
     * true only when all three hold non-blank text after trimming.
     */
    private boolean validateInputs() {
        boolean isValid = false;
        if (numberInput.getText().toString().trim().equals("")) {
            ActionUtil.showMessage(MyElephantTransferActivity.this, "转让象数不能为空！");
            // Clears the field so that input made only of spaces is emptied as well.
            numberInput.setText("");
        } else if (usernameInput.getText().toString().trim().equals("")) {
            ActionUtil.showMessage(MyElephantTransferActivity.this, "转让用户名不能为空！");
            usernameInput.setText("");
        } else if (passwordInput.getText().toString().trim().equals("")) {
            ActionUtil.showMessage(MyElephantTransferActivity.this, "登录密码不能为空！");
            passwordInput.setText("");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void startTransfer() {
        progressDialog = new ProgressDialog(MyElephantTransferActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在转让象数...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each value is trimmed and URL-encoded as UTF-8 so spaces and non-ASCII names
                    // survive in the query. An encoding or network exception becomes message 1.
                    String results = HttpUtil.fetchUrl("http://www.service.example:8999/pubuser!TransferCredits;jsessionid=" + sessionId
                            + "?credits=" + URLEncoder.encode(numberInput.getText().toString().trim(), "UTF-8")
                            + "&username=" + URLEncoder.encode(usernameInput.getText().toString().trim(), "UTF-8")
                            + "&password=" + URLEncoder.encode(passwordInput.getText().toString().trim(), "UTF-8"));
                    // Removing the brackets turns tags into bare markers such as status0/status,
                    // which handler then searches for.
                    results = results.replace("<", "").replace(">", "").trim();
                    Message message = new Message();
                    message.what = 0;
                    message.obj = results;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    String dataStr = (String) msg.obj;
                    // A null or blank reply counts as a network error.
                    if (dataStr != null && !dataStr.trim().equals("")) {
                        int contentStart = dataStr.indexOf("content");
                        int contentEnd = dataStr.indexOf("/content");
                        int statusStart = dataStr.indexOf("status");
                        int statusEnd = dataStr.indexOf("/status");
                        // The offsets 7 and 6 are the lengths of content and status. The guard
                        // checks that both markers exist and that each closing marker sits at or
                        // after where its value starts, so substring cannot throw.
                        if (contentStart < 0 || contentEnd < contentStart + 7 || statusStart < 0 || statusEnd < statusStart + 6) {
                            Toast.makeText(MyElephantTransferActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // For example, status0/statuscontentdone/content gives statusStart 0 and
                        // statusEnd 7, so status is 0, taken from index 6. contentStart 14 and
                        // contentEnd 25 give content "done".
                        String content = dataStr.substring(contentStart + 7, contentEnd);
                        String status = dataStr.substring(statusStart + 6, statusEnd);
                        if (status.equals("0")) {//status值为0表示成功
                            ActionUtil.showMessage(MyElephantTransferActivity.this, "转让成功！");
                            // Finishing returns to the screen that started this one. If that
                            // screen is MyElephantActivity, its onResume fetches the updated
                            // count.
                            finish();
                        } else {
                            // On any other status, the server's content text is shown as the
                            // error.
                            ActionUtil.showMessage(MyElephantTransferActivity.this, content);
                        }
                    } else {
                        Toast.makeText(MyElephantTransferActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    Toast.makeText(MyElephantTransferActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myelephant_transfer_back:
                finish();
                break;
            case R.id.myelephant_transfer_confirm:
                // The transfer starts only after validation passes, so no request carries a blank
                // field.
                if (validateInputs()) {
                    startTransfer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myelephant_transfer);
        MyApplication.getInstance().addActivity(this);
        initViews();
    }
}
