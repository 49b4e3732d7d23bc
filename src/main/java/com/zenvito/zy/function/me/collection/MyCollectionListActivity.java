/*
 * Shows how many favourites the user has in each category and opens the matching list screen on
 * tap. Each resume first reads the favourites file on the main thread and counts its entries by
 * the type segment of their names. It then starts a thread that asks the server for the saved-post
 * count with the session id. The JSON reply goes to handler as message 0, or message 1 when the
 * request throws. handler then fills the post count or shows a toast explaining why it could not.
 */
package com.zenvito.zy.function.me.collection;

import android.os.Environment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionListActivity extends Activity {
    /**
     * The four counters; the post count comes from the server, the other three from the local
     * file.
     */
    private TextView postingCountText, medSpecCountText, doctorSuggestCountText, pharmacistSuggestCountText;
    /**
     * Favourites read by loadCollection; a failed read leaves the value from the previous load,
     * which is null on the first one.
     */
    private ArrayList collectionData;
    /**
     * Read once in initViews, which runs only from onCreate, so a later login is not picked up
     * until the activity is recreated.
     */
    String sessionId;      //登录标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        MyApplication.f().a(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so counts follow changes made in the category screens.
        refresh();
    }

    private void initViews() {
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE); //私有数据
        sessionId = sp.getString("sessId", ""); //登录成功的标记

        postingCountText = (TextView) findViewById(R.id.my_collection_posting_text_num);
        medSpecCountText = (TextView) findViewById(R.id.my_collection_med_specification_text_num);
        doctorSuggestCountText = (TextView) findViewById(R.id.my_collection_doctor_suggest_text_num);
        pharmacistSuggestCountText = (TextView) findViewById(R.id.my_collection_pharmacist_suggest_text_num);
    }

    private void refresh() {
        // The file is read synchronously here, before updateCounts, because updateCounts only
        // reads collectionData.
        loadCollection(); //从本地刷新其它收藏数量
        updateCounts();

        new Thread(new Runnable() {  //创建联网请求线程
            @Override
            public void run() {
                // The session id is appended as a ";jsessionid=" path parameter rather than sent
                // as a cookie.
                String postUrl = "http://api.example:8999/fmpost!getMyScPostCount;jsessionid=" + sessionId;

                try {
                    String js2 = HttpUtil.postUrlWithQuery(postUrl); //请求服务器数据
                    Message message2 = new Message();
                    message2.what = 0;
                    message2.obj = js2;
                    // The reply is set into obj before sending; message 0 carries the raw body,
                    // which handleMessage parses.
                    handler.sendMessage(message2); //发送消息到主线程 必须先把数据赋值 然后再用sendMessage
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the request becomes message 1, a "network error" toast,
                    // and the post count is left unchanged.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    Handler handler = new Handler() { //定义接收器 实现Handler类 重写handleMessage方法
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    String json = (String) msg.obj;
                    // A null body is ignored silently: no count update and no toast.
                    if (json != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Status "0" means success and "content" holds the post count as an
                            // integer; otherwise "content" holds an error message.
                            if (jsonObject.getString("status").equals("0")) {
                                int postingCount = jsonObject.getInt("content");
                                postingCountText.setText(String.valueOf(postingCount));

                            } else {
                                String errorContent = jsonObject.getString("content");
                                // If the error text says the user is not logged in, that server
                                // text is shown as is; any other error shows a generic "failed to
                                // get post count" toast.
                                if (errorContent.contains("没有登录")) {
                                    Toast.makeText(MyCollectionListActivity.this, errorContent, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyCollectionListActivity.this, "获取帖子数量失败" , Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Bad JSON, a non-string status or a non-integer count all end in a
                            // "data parse error" toast.
                            Toast.makeText(MyCollectionListActivity.this, "数据解析出错", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
                case 1:
                    Toast.makeText(MyCollectionListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //从本地加载收藏的数据
    private void loadCollection() {
        FileInputStream fin = null;
        try {
            SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
            String userId = sp.getString("userId", "0");
            String dirStr = Environment.getExternalStorageDirectory() + "/" + userId + "/";
            String filepath = dirStr + "Object.datashouchangjia";
            File file = new File(filepath);
            fin = new FileInputStream(file);
            // resolveClass accepts only class names under com.zenvito., java.lang. or java.util.
            // and array types; any other throws InvalidClassException and is swallowed by the
            // catch below.
            ObjectInputStream reader = new ObjectInputStream(fin) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
                            && !name.startsWith("java.util.") && !name.startsWith("[")) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };
            // The root object must be a DBHelper1; a different type throws ClassCastException and
            // is swallowed the same way.
            DBHelper1 weibo = (DBHelper1) reader.readObject();
            collectionData = weibo.getDataList();
            reader.close();
            fin.close();
            // Setting fin to null after a clean close tells the finally block not to close it
            // again.
            fin = null;
        } catch (Exception e) {
            // Every failure, including a missing file, is only logged; collectionData keeps its
            // previous value and the counts are computed from that.
            e.printStackTrace();
        } finally {
            // Reached with fin non-null only when something threw after the stream was opened, so
            // the file is still closed on error.
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateCounts() {
        if (collectionData == null) {
            // A null list, for example after the first read failed, counts as empty, and all three
            // counters show 0.
            collectionData = new ArrayList();
        }
        String type;
        int medSpecCount = 0, doctorSuggestCount = 0, pharmacistSuggestCount = 0;
        for (int i = 0; i < collectionData.size(); i++) {
            String result = (String) ((HashMap) collectionData.get(i)).get("name"); //yyxx#type@url
            // The type is the text between '#' and '@'. Here no exception is caught, so each name
            // must contain both markers in that order.
            type = result.substring(result.indexOf("#") + 1, result.indexOf("@"));

            // Types outside the three literals are skipped. For ["A#药品说明书@1", "B#医师建议@2", "C#x@3"]
            // the counts come out as 1, 1 and 0.
            if (type.equals("药品说明书")) {
                medSpecCount += 1;
            } else if (type.equals("药师建议")) {
                pharmacistSuggestCount += 1;
            } else if (type.equals("医师建议")) {
                doctorSuggestCount += 1;
            }
        }
        medSpecCountText.setText(String.valueOf(medSpecCount));
        doctorSuggestCountText.setText(String.valueOf(doctorSuggestCount));
        pharmacistSuggestCountText.setText(String.valueOf(pharmacistSuggestCount));
    }

    public void onClick(View v) {
        // Each category view opens its list screen and the back view closes this one; other ids
        // are ignored.
        switch (v.getId()) {
            case R.id.my_collection_back:
                finish();
                break;
            case R.id.my_collection_posting:
                startActivity(new Intent(MyCollectionListActivity.this, PostingCollectionActivity.class));
                break;
            case R.id.my_collection_med_specification:
                startActivity(new Intent(MyCollectionListActivity.this, MedSpecificationCollectionActivity.class));
                break;
            case R.id.my_collection_doctor_suggest:
                startActivity(new Intent(MyCollectionListActivity.this, DoctorSuggestCollectionActivity.class));
                break;
            case R.id.my_collection_pharmacist_suggest:
                startActivity(new Intent(MyCollectionListActivity.this, PharmacistSuggestCollectionActivity.class));
                break;
            default:
                break;
        }
    }
}
