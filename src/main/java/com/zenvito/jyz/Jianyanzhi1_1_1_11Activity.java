/*
 * Shows the details of one lab test value identified by the jid in the incoming bundle, with a
 * favorite toggle and a share button. onCreate first loads the user's favorites from a serialized
 * file in a per-user folder on external storage to set the favorite button's state. Then, if the
 * network is available, fetchDetails downloads the item, splits it into six text sections and
 * stores them both in fields and in the parallel groupTitles and childItems structures. onCreate
 * finally hands those two structures to an ExpandableAdapter, while the favorite button adds or
 * removes an entry in the same file and the share button sends the six sections as plain text.
 */
package com.zenvito.jyz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.ywfl.FileOperation;
import com.telva.ExpandableAdapter;
import com.telva.PersonInfo;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Jianyanzhi1_1_1_11Activity extends Activity {
    /**
     * The six detail sections parsed by fetchDetails; the share listener reads them when clicked,
     * so it sends their current values.
     */
    String basicInfo = "";
    String testMethod = "";
    String referenceRange = "";
    String resultMeaning = "";
    String sampleCollection = "";
    String noticeItems = "";

    /**
     * 1 when this jid is among the favorites and the button shows the pressed image, 0 otherwise;
     * the favorite listener flips it.
     */
    int isFavorite = 0;

    /**
     * Parallel structures for the expandable list: groupTitles[i] names the group whose children
     * are the one-element list childItems.get(i). Both stay null if fetchDetails is not called or
     * fails before assigning them.
     */
    private String groupTitles[];
    private ArrayList childItems;

    private ExpandableListView expandableListView;

    /**
     * Favorite entries, each a HashMap whose "name" value ends with "@" followed by the jid.
     */
    @SuppressWarnings("unchecked")
    protected ArrayList favorites;


    /**
     * Reads the favorites file of the user whose id is stored in the "info" preferences,
     * defaulting to "0". Only class names with the listed prefixes or array types are resolved;
     * any other class, a missing file or a wrong type is printed and leaves favorites unchanged,
     * so callers preset it to learn whether the load worked.
     */
    final void loadFavorites() {

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            SharedPreferences sharedPreferences = this.getSharedPreferences("info",
                    Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("userId", "" + "0");
            String path = Environment.getExternalStorageDirectory() + "/" + userId + "/";
            File file = new File(path + "Object.datashouchangjia");
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis) {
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
            DBHelper1 ll = (DBHelper1) ois.readObject();
            favorites = ll.getList();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream under it, so the file stream
            // is closed directly only when the ObjectInputStream was never created.
            try {
                if (ois != null) {
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads and parses the detail for the incoming jid; it is called from onCreate on the UI
     * thread, and postUrlWithQuery returns the response text before parsing starts. Any exception,
     * including a missing tag, is caught, shows the network-failure message and stops parsing, so
     * later sections, the list structures and the share listener may stay unset.
     */
    public void fetchDetails() {
        // 获取从上一个activity传递过来的值
        final Bundle data = getIntent().getBundleExtra("data");

        String url = "http://www.clinical-data.example:8999/Jyz!FindJyzList?" +
                "jid=" + data.getInt("jid");
        try {

            // Angle brackets are stripped, so tags become plain words: "<info>abc</info>" turns
            // into "infoabc/info", and taking from 4 past "info" up to "/info" yields "abc". Each
            // later section uses the same rule with the offset equal to its tag length, for
            // example 5 for ckzfw and 6 for jglcyy.
            String xml = HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();
            basicInfo = xml.substring(xml.indexOf("info") + 4, xml.indexOf("/info"));
            // A value of "0" marks an unknown section and is shown as a not-yet-known placeholder;
            // the same check follows every section.
            if (basicInfo.equals("0")) {
                basicInfo = "尚不明确";
            }
            Log.d("1", basicInfo);
            // Each section becomes a one-element child list holding a PersonInfo, so every group
            // expands to a single text row.
            List basicInfoList = new ArrayList();
            PersonInfo info = new PersonInfo(basicInfo);
            basicInfoList.add(info);

            testMethod = xml.substring(xml.indexOf("jyff") + 4, xml.indexOf("/jyff"));
            if (testMethod.equals("0")) {
                testMethod = "尚不明确";
            }
            Log.d("2", testMethod);
            List testMethodList = new ArrayList();
            PersonInfo info1 = new PersonInfo(testMethod);
            testMethodList.add(info1);

            referenceRange = xml.substring(xml.indexOf("ckzfw") + 5, xml.indexOf("/ckzfw"));

            if (referenceRange.equals("0")) {
                referenceRange = "尚不明确";
            }
            Log.d("3", referenceRange);
            List referenceRangeList = new ArrayList();
            PersonInfo info2 = new PersonInfo(referenceRange);
            referenceRangeList.add(info2);

            resultMeaning = xml.substring(xml.indexOf("jglcyy") + 6, xml.indexOf("/jglcyy"));
            if (resultMeaning.equals("0")) {
                resultMeaning = "尚不明确";
            }
            Log.d("4", resultMeaning);
            List resultMeaningList = new ArrayList();
            PersonInfo info3 = new PersonInfo(resultMeaning);
            resultMeaningList.add(info3);

            sampleCollection = xml.substring(xml.indexOf("zbcj") + 4, xml.indexOf("/zbcj"));
            if (sampleCollection.equals("0")) {
                sampleCollection = "尚不明确";
            }
            Log.d("5", sampleCollection);
            List sampleCollectionList = new ArrayList();
            PersonInfo info4 = new PersonInfo(sampleCollection);
            sampleCollectionList.add(info4);

            noticeItems = xml.substring(xml.indexOf("zysx") + 4, xml.indexOf("/zysx"));//注意事项
            if (noticeItems.equals("0")) {
                noticeItems = "尚不明确";
            }
            Log.d("6", noticeItems);
            List noticeItemsList = new ArrayList();
            PersonInfo info5 = new PersonInfo(noticeItems);
            noticeItemsList.add(info5);

            //给expandablelistview对应的两个数组中添加内容
            childItems = new ArrayList();
            // The order added here must match groupTitles below, since the adapter pairs groups
            // and children by index.
            childItems.add(basicInfoList);
            childItems.add(testMethodList);
            childItems.add(referenceRangeList);
            childItems.add(resultMeaningList);
            childItems.add(sampleCollectionList);
            childItems.add(noticeItemsList);

            groupTitles = new String[6];//6个父菜单，用一个String数组来使用
            //填充父菜单的内容
            groupTitles[0] = "基本信息";
            groupTitles[1] = "检测方法";
            groupTitles[2] = "正常参考值范围";
            groupTitles[3] = "结果及临床意义";
            groupTitles[4] = "样品准备与采集";
            groupTitles[5] = "注意事项";


            // The share listener is attached only after all six sections parsed without an
            // exception, so after a failed download or parse this button gets no listener here.
            Button b3 = (Button) findViewById(R.id.button3);
            // 为按钮绑定事件监听器
            b3.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    String message = data.getString("MName") + "" +
                            "\n来源自：www.clinical-data.example\n\n" +
                            "【基本信息】\n" +
                            basicInfo + "\n\n" +
                            "【检测方法】\n" +
                            testMethod + "\n\n" +
                            "【正常参考值范围】\n" +
                            referenceRange + "\n\n" +
                            "【结果及临床意义】\n" +
                            resultMeaning + "\n\n" +
                            "【样品准备与采集】\n" +
                            sampleCollection + "\n\n" +
                            "【注意事项】\n" +
                            noticeItems + "\n\n" +
                            "如需查看关于\n" +
                            data.getString("MName") + "的详细信息，请登录www.clinical-data.example查看。";
                    // ACTION_SEND with a text/plain type lets the user pick any app that accepts
                    // shared text; the subject goes in EXTRA_SUBJECT, the body in EXTRA_TEXT.
                    Intent it = new Intent(Intent.ACTION_SEND);
                    // type
                    it.setType("text/plain");
                    // subject即邮件标题
                    it.putExtra(Intent.EXTRA_SUBJECT, "YaYa-临床检验分享");
                    // message即邮件文本
                    it.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(it);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            com.zenvito.userinfomanager.ActionUtil.showMessage(this, "网络故障！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.h1228_jyz_expandablelistview1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);

        // 设置显示标题
        ((TextView) findViewById(R.id.Titletext)).setText("临床检验");

        // 添加Activity到堆栈
        MyApplication.getInstance().addActivity(this);
        TextView text = (TextView) findViewById(R.id.textView2);
        // The bundle must carry MName and jid; jid identifies both the favorite entry and the
        // detail request.
        final Bundle data = getIntent().getBundleExtra("data");
        text.setText(data.getString("MName"));
        Button tl = (Button) findViewById(R.id.imageButton_back);

        tl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        final Button button = (Button) this.findViewById(R.id.button1);
        // Preset to an empty list so the scan below finds nothing when the file cannot be read.
        favorites = new ArrayList();
        this.loadFavorites();
        for (int i = 0; i < favorites.size(); i++) {
            HashMap<String, Object> md = (HashMap<String, Object>) favorites.get(i);
            String name = (String) md.get("name");
            // The id is everything after the first "@": an entry "Name#检验值@42" gives "42",
            // compared as text with the incoming jid.
            String id = name.substring(name.indexOf("@") + 1);
            if (id.equals("" + data.getInt("jid"))) {
                button.setBackgroundResource(R.drawable.h1228_shouc_down);
                isFavorite = 1;
                break;
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Bundle data = getIntent().getBundleExtra("data");
                // Removing: every entry with this jid is dropped, and remove(i--) steps the index
                // back so the element shifted into slot i is checked too. The file is saved and a
                // toast shown after each removal.
                if (isFavorite == 1) {
                    button.setBackgroundResource(R.drawable.h1228_shouc_up);
                    for (int i = 0; i < favorites.size(); i++) {
                        HashMap<String, Object> md = (HashMap<String, Object>) favorites.get(i);
                        String name = (String) md.get("name");
                        String id = name.substring(name.indexOf("@") + 1);
                        if (id.equals("" + data.getInt("jid"))) {
                            favorites.remove(i--);
                            FileOperation.saveFavoritesIn(favorites, getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "0"));
                            Toast.makeText(Jianyanzhi1_1_1_11Activity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                    }
                    isFavorite = 0;
                } else {
                    // Adding: the list is reloaded from disk first so entries saved elsewhere
                    // since onCreate are kept. If the reload fails while the file exists, the
                    // click returns with nothing changed rather than overwriting that file with a
                    // single entry.
                    favorites = null;
                    loadFavorites();
                    if (favorites == null) {
                        if (new File(Environment.getExternalStorageDirectory() + "/" + getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "0") + "/Object.datashouchangjia").exists()) {
                            return;
                        }
                        favorites = new ArrayList();
                    }
                    button.setBackgroundResource(R.drawable.h1228_shouc_down);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.clear();
                    // Stores name#label@jid, the format the scans above parse back by taking the
                    // text after "@".
                    map.put("name", data.getString("MName") + "" + "#" + "检验值" + "@" + data.getInt("jid"));
                    favorites.add(map);
                    SharedPreferences sharedPreferences = Jianyanzhi1_1_1_11Activity.this.getSharedPreferences("info",
                            Context.MODE_PRIVATE);
                    String userId = sharedPreferences.getString("userId", "" + "0");
                    FileOperation.saveFavoritesIn(favorites, userId);
                    Toast.makeText(Jianyanzhi1_1_1_11Activity.this, "收藏成功!", Toast.LENGTH_SHORT).show();
                    isFavorite = 1;
                }

            }
        });
        //绑定expandablelistview
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        //不使用默认图标
        expandableListView.setGroupIndicator(null);

        // 第1步：检查网络是否畅通
        boolean isConnOK = ConnectionUtil.isNetworkAvailable(this
                .getApplicationContext());

        // Without a network fetchDetails is skipped, so groupTitles and childItems are still null
        // when the adapter is built below.
        if (!isConnOK) {
            Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
        } else {
            // 第二步：加载数据
            this.fetchDetails();
        }
        // Runs whether or not fetchDetails succeeded; if building or setting the adapter throws,
        // the network-failure message is shown.
        try {
            //创建ExpandableAdapter对象
            ExpandableAdapter adapter = new ExpandableAdapter(groupTitles, childItems,
                    this, new Handler());
            //为MyListview添加适配器
            expandableListView.setAdapter(adapter);
            expandableListView.setDivider(null);
        } catch (Exception e) {
            e.printStackTrace();
            com.zenvito.userinfomanager.ActionUtil.showMessage(Jianyanzhi1_1_1_11Activity.this, "网络故障！");
        }


    }
}
