package com.zenvito.gongzhongzh;

import android.os.Environment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.chufang.utils.FileUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.gongzhongzh.utils.TPublicMessage_Adapter;
import com.zenvito.gongzhongzh.utils.TPublicMessage_Bean;
import com.zenvito.gongzhongzh.utils.TPublicMessage_XML;
import com.zenvito.goutong.Activity.GT_BigImg_Activity;
import com.zenvito.goutong.utils.Util;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.tools;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.function.publicnumber.PublicNumberDetailsActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TPublicUser_Chatting_Activity extends Activity implements
        IXListViewListener {
    private TextView titleText;
    private Button helpButton;
    private Button backButton;
    private Button voiceButton;
    private Button sendButton;
    Button plusButton;
    private Button pictureButton;
    private Button emojiButton; // 表情按钮
    private Button cameraButton;
    EditText inputText;
    RelativeLayout rootLayout;
    RelativeLayout functionPanel;
    Bundle argsBundle;
    private String sessionId;
    String userId;
    private XListView listView;
    protected ArrayList conversation;
    protected ArrayList cachedRecords;
    private ArrayList pendingBeans = new ArrayList();
    private ArrayList newestBeans = new ArrayList();
    private ArrayList chatBeans = new ArrayList();

    int refreshDelay = 0;
    boolean isVisible = false;
    int keyboardOffset = 0;
    int nextMsgId = 0;
    int imageTooLarge = 0;
    static Uri photoUri = null;
    @SuppressLint("HandlerLeak")
    Handler imageHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (imageTooLarge == 1) {
                ActionUtil.showToast(TPublicUser_Chatting_Activity.this, "图片过大");
                imageTooLarge = 0;
            }
            refreshChatList();
            inputText.setText(null);
        };
    };
    int panelState = 0;
    boolean scrollToBottom = false;
    @SuppressLint({ "HandlerLeak", "HandlerLeak" })
    Handler refreshHandler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                if (refreshDelay == 0) {
                    refreshChatList();
                    scheduleRefresh();
                    refreshDelay = 7000;
                } else {
                    if (scrollToBottom) {
                        refreshChatList();
                    }
                    scheduleRefresh();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    ArrayList visibleBeans = new ArrayList();
    private int pageSize = 10;

    @SuppressLint("SdCardPath")
    private void loadMessageCache(String filename) {
        try {
            DBHelper1 caches;
            File kk = new File(Environment.getExternalStorageDirectory() + "/yaya/MyMesslist/Object." + filename);
            if (!kk.exists()) {
                kk.createNewFile();
            }
            FileInputStream out = new FileInputStream(kk);
            ObjectInputStream oos = openCacheStream(out);
            caches = (DBHelper1) oos.readObject();
            cachedRecords = caches.getList();
            oos.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private static ObjectInputStream openCacheStream(InputStream in)
            throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                String name = desc.getName();
                while (name.startsWith("[")) {
                    name = name.substring(1);
                }
                if (name.startsWith("L") && name.endsWith(";")) {
                    name = name.substring(1, name.length() - 1);
                }
                String holder = DBHelper1.class.getName();
                String holderPackage = holder.substring(0,
                        holder.lastIndexOf('.') + 1);
                if (name.length() == 1 || name.startsWith("java.lang.")
                        || name.startsWith("java.util.")
                        || name.startsWith(holderPackage)) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(desc.getName(),
                        "Unexpected class in message cache");
            }
        };
    }

    final synchronized void sendMessage(String image, String mesgType, String text) {
        try {
            scrollToBottom = true;
            if (mesgType.equals("text/plain")) {
                if (text.length() > 2000) {
                    ActionUtil.showToast(this, "输入内容过长");
                    return;
                }
                if (text == null || text.trim().length() == 0) {
                    ActionUtil.showToast(this, "不能发送空内容");
                    return;
                }
            }
            String httpUrl = "http://server.example:8999/pubuser!getSendPubMesg;jsessionid="
                    + sessionId;
            StringBuilder sb = new StringBuilder();
            sb.append("?");
            sb.append("receiverId=" + argsBundle.getInt("PubUserId"));
            sb.append("&sendType=" + "single");
            sb.append("&sendTitle=" + "");
            sb.append("&mesgType=" + mesgType);
            httpUrl = httpUrl + sb.toString();
            String response = HttpUtil.postImageAndText(httpUrl, image, text);
            String status = response.substring(
                    response.indexOf("<status>") + 8,
                    response.indexOf("</status>"));
            if (status.equals("0") && mesgType.equals("text/plain")) {
                inputText.setText(null);
            }
            if (!status.equals("0")) { // refused: told why, and not kept as sent
                ActionUtil.showToast(this, response.substring(response.indexOf("<content>") + 9, response.indexOf("</content>")));
                return;
            }
            // 插入本地图表文本一一对应消息
            int id = argsBundle.getInt("PubUserId");
            HashMap map = new HashMap();
            map.put("pmesgId", nextMsgId + "");
            map.put("senderId", userId);
            map.put("senderName", "");
            map.put("sendTime", Util.getCurrentTime());
            map.put("sendTitle", "");
            map.put("sendTextContent", text);
            map.put("sendType", "single");
            map.put("readFlag", "");
            map.put("mesgType", mesgType);
            map.put("readCount", "" + 0);
            map.put("groupId", "");
            conversation.add(map);
            FileOperation.savePublicMessages(conversation, id + userId);
            loadConversation();
            if (mesgType.equals("text/plain")) {
                refreshChatList();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void loadNewestMessages() {
        newestBeans = new ArrayList();
        String url = "http://server.example:8999/pubuser!getNewestPubMesg;jsessionid="
                + sessionId;
        newestBeans = TPublicMessage_XML.loadMessages(this, url);
        if (newestBeans == null) {
            newestBeans = new ArrayList();
        }
        if (newestBeans.size() > 0) {
            scrollToBottom = true;

            Collections.sort(newestBeans, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    return compareByTime((TPublicMessage_Bean) obj1,
                            (TPublicMessage_Bean) obj2);
                }

                private int compareByTime(TPublicMessage_Bean msg1,
                        TPublicMessage_Bean msg2) {
                    if (msg1.getPmesgId() > msg2.getPmesgId()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        } else {
            scrollToBottom = false;
        }
        Map groupResultMap = new HashMap();
        String fileName2 = userId + "mymessage";
        cachedRecords = new ArrayList();
        loadMessageCache(fileName2);
        if (cachedRecords == null) {
            cachedRecords = new ArrayList();
        } else {
            for (int i = 0; i < cachedRecords.size(); i++) {
                if (((String) ((HashMap) cachedRecords.get(i)).get("mesgtype"))
                        .equals("点对点")) {
                    groupResultMap
                            .put("geren"
                                    + (String) ((HashMap) cachedRecords.get(i))
                                    .get("senderid"),
                                    (HashMap) cachedRecords.get(i));
                } else if (((String) ((HashMap) cachedRecords.get(i))
                                .get("mesgtype")).equals("群消息")) {
                    groupResultMap
                            .put("qun"
                                    + (String) ((HashMap) cachedRecords.get(i))
                                    .get("qunid"),
                                    (HashMap) cachedRecords.get(i));
                } else if (((String) ((HashMap) cachedRecords.get(i))
                                .get("mesgtype")).equals("公众账号")) {
                    groupResultMap.put(
                            "gz"
                                    + (String) ((HashMap) cachedRecords.get(i))
                                    .get("senderid"),
                            (HashMap) cachedRecords.get(i));
                } else if (((String) ((HashMap) cachedRecords.get(i))
                                .get("mesgtype")).equals("新闻消息")) {
                    groupResultMap.put("xw", (HashMap) cachedRecords.get(i));
                } else if (((String) ((HashMap) cachedRecords.get(i))
                                .get("mesgtype")).equals("验证消息")) {
                    groupResultMap.put("yzxx", (HashMap) cachedRecords.get(i));
                }
            }
        }
        // 添加到最近联系人的HashMap，并刷新本地文件
        for (int i = 0; i < newestBeans.size(); i++) {
            TPublicMessage_Bean ptnb = new TPublicMessage_Bean();
            ptnb = (TPublicMessage_Bean) newestBeans.get(i);
            int id = ((TPublicMessage_Bean) newestBeans.get(i)).getSenderId();
            // 刷新本地文件的消息记录
            conversation = new ArrayList();
            conversation = FileOperation.loadPublicMessages(id + userId);
            if (conversation == null) {
                conversation = new ArrayList();
            }
            // 保存数据到map里，以便插入到文件方便下次取数据显示
            HashMap map = new HashMap();
            // 保存数据在本地
            if ((ptnb.getMesgType().equals("text/plain"))
                    || (ptnb.getMesgType().equals("image/jpeg"))
                    || (ptnb.getMesgType().equals("text-image"))) {
                if (ptnb.getMesgType().equals("image/jpeg")
                        || ptnb.getMesgType().equals("text-image")) {
                    try {
                        Bitmap bm = Conn.decodeBase64ToBitmap(ptnb
                                .getSendImage());
                        Conn.saveBitmap(bm, ptnb.getPmesgId() + ".JPEG",
                                "TPublicMessage/");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // 刷新本地文件的消息记录
                map.put("pmesgId", ptnb.getPmesgId() + "");
                map.put("senderId", ptnb.getSenderId() + "");
                map.put("senderName", ptnb.getSenderName());
                map.put("sendTime", ptnb.getSendTime());
                map.put("sendTitle", ptnb.getSendTitle());
                map.put("sendTextContent", ptnb.getSendTextContent());
                map.put("sendType", ptnb.getSendType());
                map.put("readFlag", ptnb.getReadFlag());
                map.put("mesgType", ptnb.getMesgType());
                map.put("readCount", ptnb.getReadCount() + "");
                map.put("groupId", ptnb.getGroupId());
                conversation.add(map);
                FileOperation.savePublicMessages(conversation, id + userId);

                // 增加到最近聊天的界面
                TPublicMessage_Bean bean = new TPublicMessage_Bean();
                bean = (TPublicMessage_Bean) newestBeans.get(i);
                int groupMessageCount = 1;
                String gzKey = "gz" + bean.getSenderId();
                if (groupResultMap.containsKey(gzKey)) {
                    groupMessageCount = Integer
                            .parseInt((String) ((HashMap) groupResultMap
                                    .get(gzKey)).get("count"));
                    groupMessageCount++;
                }
                // 如果接收到的消息与会话窗口的公众账号相同，则清空消息的次数
                if (bean.getSenderId() == argsBundle.getInt("PubUserId")) {
                    groupMessageCount = 0;
                }
                HashMap gm = new HashMap();
                gm.put("msgtitle", bean.getSendTitle());
                gm.put("qunname", "");
                gm.put("messageid", bean.getPmesgId() + "");
                gm.put("senderid", bean.getSenderId() + "");
                gm.put("sendername", bean.getSenderName());
                gm.put("type", bean.getMesgType());
                gm.put("senddate", bean.getSendTime());
                gm.put("time", bean.getSendTime());
                gm.put("count", groupMessageCount + "");
                gm.put("qunid", "");
                gm.put("mesgtype", "公众账号");
                gm.put("mesread", bean.getSendTextContent());
                groupResultMap.put(gzKey, gm);
            }
        }

        cachedRecords = new ArrayList();
        Iterator itr = groupResultMap.keySet().iterator();
        while (itr.hasNext()) {
            Object key = itr.next();
            HashMap toBeCopied = new HashMap();
            toBeCopied = (HashMap) groupResultMap.get(key);
            cachedRecords.add(toBeCopied);
        }
        FileOperation.saveMessageList(cachedRecords, fileName2);
        MyApplication.f().b(cachedRecords);
    }

    final synchronized void refreshChatList() {
        visibleBeans = new ArrayList();
        int j = 0;
        if (chatBeans.size() > pageSize) {
            j = chatBeans.size() - pageSize;
        }
        HashMap set = new HashMap();
        for (; j < chatBeans.size(); j++) {
            TPublicMessage_Bean bean = (TPublicMessage_Bean) chatBeans.get(j);
            if (!set.containsKey("" + bean.getPmesgId())) {
                visibleBeans.add((TPublicMessage_Bean) (chatBeans.get(j)));
                set.put("" + bean.getPmesgId(), (TPublicMessage_Bean) (chatBeans
                        .get(j)));
            }
        }
        TPublicMessage_Adapter adapter = new TPublicMessage_Adapter(this,
                visibleBeans);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        if (refreshDelay == 0 || scrollToBottom) {
            listView.setSelection(listView.getAdapter().getCount() - 1);
        }
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View v, int position,
                                    long id) {
                position = position - 1;
                TPublicMessage_Bean tmb = new TPublicMessage_Bean();
                try {
                    tmb = (TPublicMessage_Bean) visibleBeans.get(position);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    tmb = null;
                }
                if (tmb != null) {
                    if (tmb.getMesgType().equals("text-image")) {
                        Intent intent = new Intent();
                        Bundle arg = new Bundle();
                        arg.putString("sendTime", tmb.getSendTime());
                        arg.putString("sendTitle", tmb.getSendTitle());
                        arg.putString("senderName", tmb.getSenderName());
                        arg.putString("sendTextContent",
                                tmb.getSendTextContent());
                        arg.putInt("pmesgId", tmb.getPmesgId());
                        intent.putExtra("data", arg);
                        intent.setClass(TPublicUser_Chatting_Activity.this,
                                TPublicMessage_show_Activity.class);
                        startActivity(intent);
                    } else if (tmb.getMesgType().equals("image/jpeg")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "Tpublic_image");
                        bundle.putString("MessageId", tmb.getPmesgId() + "");
                        intent.putExtra("data", bundle);
                        intent.setClass(TPublicUser_Chatting_Activity.this,
                                GT_BigImg_Activity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qunchatting_layout);
        MyApplication.f().a(this);
        helpButton = (Button) findViewById(R.id.imageButton_help);
        titleText = (TextView) findViewById(R.id.Titletext);
        backButton = (Button) findViewById(R.id.imageButton_back);
        argsBundle = getIntent().getBundleExtra("data");
        SharedPreferences s = getSharedPreferences("info", MODE_PRIVATE);
        sessionId = s.getString("sessId", "");
        userId = s.getString("userId", "");
        titleText.setText(argsBundle.getString("PubUserName"));
        // 加载界面UI
        LinearLayout LinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout2);
        LinearLayout2.setVisibility(View.GONE);
        voiceButton = (Button) findViewById(R.id.btn_luyin);
        voiceButton.setVisibility(View.GONE);
        emojiButton = (Button) findViewById(R.id.btn_biaoqing);
        emojiButton.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.btn_send);
        plusButton = (Button) findViewById(R.id.btn_jia);
        pictureButton = (Button) findViewById(R.id.btn_tupian);
        cameraButton = (Button) findViewById(R.id.btn_paizhao);
        inputText = (EditText) findViewById(R.id.et_shuru);
        functionPanel = (RelativeLayout) findViewById(R.id.Rel_gongneng);
        functionPanel.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.listView1);
        listView.setSelector(new ColorDrawable(0));
        // 监听帮助按钮定义点击事件

        helpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TPublicUser_Chatting_Activity.this,
                        PublicNumberDetailsActivity.class);
                Bundle arg = new Bundle();
                arg.putInt("id", argsBundle.getInt("PubUserId"));
                arg.putString("name", argsBundle.getString("PubUserName"));
                intent.putExtra("data", arg);
                startActivityForResult(intent, 0);
            }

        });

        // 监听返回按钮定义点击事件
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 监听发送按钮定义点击事件
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = argsBundle.getInt("PubUserId");
                conversation = new ArrayList();
                conversation = FileOperation.loadPublicMessages(userId
                        + TPublicUser_Chatting_Activity.this.userId);
                if (conversation == null) {
                    conversation = new ArrayList();
                }
                if (conversation.size() > 0) {
                    nextMsgId = Integer.parseInt((String) ((HashMap) (conversation
                            .get(conversation.size() - 1))).get("pmesgId")) + 1;
                }

                String text = inputText.getText().toString();
                inputText.setText("");
                sendMessage("", "text/plain", text);
            }
        });
        // 监听加号按钮定义点击事件
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelState == 0) {
                    hideKeyboard();
                    panelState = -1;
                    plusButton.setBackgroundResource(R.drawable.a_29);
                    functionPanel.setVisibility(View.VISIBLE);
                } else {
                    panelState = 0;
                    plusButton.setBackgroundResource(R.drawable.a_17);
                    functionPanel.setVisibility(View.GONE);
                }
            }
        });
        // 监听图片按钮点击事件 打开图库选择图片
        pictureButton = (Button) findViewById(R.id.btn_tupian);
        pictureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int userId = argsBundle.getInt("PubUserId");
                conversation = new ArrayList();
                conversation = FileOperation.loadPublicMessages(userId
                        + TPublicUser_Chatting_Activity.this.userId);
                if (conversation == null) {
                    conversation = new ArrayList();
                }
                if (conversation.size() > 0) {
                    nextMsgId = Integer.parseInt((String) ((HashMap) (conversation
                            .get(conversation.size() - 1))).get("pmesgId")) + 1;
                }
                Intent innerintent = new Intent();
                innerintent.setType("image/*"); // 设置文件类型
                innerintent.putExtra("return-data", true);
                innerintent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(innerintent, 2);
            }
        });
        cameraButton = (Button) findViewById(R.id.btn_paizhao);
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int userId = argsBundle.getInt("PubUserId");
                conversation = new ArrayList();
                conversation = FileOperation.loadPublicMessages(userId
                        + TPublicUser_Chatting_Activity.this.userId);
                if (conversation == null) {
                    conversation = new ArrayList();
                }
                if (conversation.size() > 0) {
                    nextMsgId = Integer.parseInt((String) ((HashMap) (conversation
                            .get(conversation.size() - 1))).get("pmesgId")) + 1;
                }
                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                photoUri = Uri
                        .fromFile(FileUtil.getImageFile(nextMsgId + ""));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1);
            }
        });
        rootLayout = (RelativeLayout) findViewById(R.id.root_qunliao);
        ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int rootInvisibleHeight = rootLayout.getRootView()
                                .getHeight() - rootLayout.getHeight();
                        if (rootInvisibleHeight > 100) {
                            if (keyboardOffset < 100) {
                                // 键盘弹出的事件处理
                                panelState = 0;
                                plusButton.setBackgroundResource(R.drawable.a_17);
                                functionPanel.setVisibility(View.GONE);
                            }
                        }
                        keyboardOffset = rootInvisibleHeight;
                    }
                });
    }

    public void uploadImage(final File targetFile, final int tag) {
        new Thread() {
            public void run() {
                try {
                    FileInputStream fis;
                    String targetPath;
                    if (tag == 0) {
                        targetPath = targetFile.getAbsolutePath();
                    } else {
                        targetPath = FileUtil.imageDir + nextMsgId
                                + ".JPEG";
                    }
                    fis = new FileInputStream(targetPath);
                    int available = fis.available();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    byte[] tempStorage = new byte[100 * 1024];
                    options.inTempStorage = tempStorage;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inPurgeable = true;
                    if (available < 500000) {
                        options.inSampleSize = 1;
                    } else if (available > 1000000) {
                        options.inSampleSize = 2;
                    } else {
                        options.inSampleSize = 4;
                    }
                    options.inInputShareable = true;
                    Bitmap bitmap = BitmapFactory.decodeStream(fis, null,
                            options);
                    int degree = tools.readPictureDegree(targetPath);
                    bitmap = tools.rotateBitmap(degree, bitmap);
                    // 上传服务器 保存本地
                    if (tag == 0) {
                        Conn.saveBitmap(bitmap, nextMsgId + ".JPEG",
                                "TPublicMessage/");
                    }
                    if (bitmap == null) {
                        imageTooLarge = 1;
                    } else {
                        sendMessage(Conn.encodeBitmapToBase64(bitmap),
                                "image/jpeg", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    imageTooLarge = 1;
                }
                imageHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        loadConversation();
        scheduleRefresh();

    }

    public synchronized void loadConversation() {
        int userId = argsBundle.getInt("PubUserId");
        conversation = new ArrayList();
        conversation = FileOperation.loadPublicMessages(userId + this.userId);

        try {
            if (conversation == null) {
                conversation = new ArrayList();
            }
            if (conversation.size() > 0) {
                Hashtable idMap = new Hashtable();
                chatBeans = new ArrayList();
                for (int j = 0; j < conversation.size(); j++) {
                    TPublicMessage_Bean ptnb = new TPublicMessage_Bean();
                    HashMap map = new HashMap();
                    map = (HashMap) conversation.get(j);
                    ptnb.setPmesgId(Integer.parseInt((String) map.get("pmesgId")));// 封装消息
                    ptnb.setSenderId(Integer.parseInt((String) map.get("senderId")));
                    ptnb.setSenderName((String) map.get("senderName"));
                    ptnb.setSendTime((String) map.get("sendTime"));
                    ptnb.setSendTitle((String) map.get("sendTitle"));
                    ptnb.setSendTextContent((String) map.get("sendTextContent"));
                    ptnb.setSendType((String) map.get("sendType"));
                    ptnb.setReadFlag((String) map.get("readFlag"));
                    ptnb.setMesgType((String) map.get("mesgType"));
                    if (((String) map.get("senderId")).equals(this.userId)) {
                        ptnb.setReceived(false);
                    } else {
                        ptnb.setReceived(true);
                    }
                    try {
                        ptnb.setReadCount(Integer.parseInt((String) map.get("readCount")));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ptnb.setGroupId((String) map.get("groupId"));
                    if(!idMap.containsKey("" + ptnb.getPmesgId())){
                        idMap.put("" + ptnb.getPmesgId(), ptnb);
                    }
                }

                chatBeans = new ArrayList();
                Iterator itr = idMap.keySet().iterator();
                while (itr.hasNext()) {
                    Object key = itr.next();
                    TPublicMessage_Bean toBeCopied = new TPublicMessage_Bean();
                    toBeCopied = (TPublicMessage_Bean) idMap.get(key);
                    chatBeans.add(toBeCopied);
                }
                Collections.sort(chatBeans, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        return compareByTime((TPublicMessage_Bean) obj1,
                                (TPublicMessage_Bean) obj2);
                    }

                    private int compareByTime(TPublicMessage_Bean msg1,
                            TPublicMessage_Bean msg2) {
                        if (msg1.getPmesgId() > msg2.getPmesgId()) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
                for (int j = 0; j < chatBeans.size(); j++) {
                    TPublicMessage_Bean tmb = new TPublicMessage_Bean();
                    tmb = (TPublicMessage_Bean) chatBeans.get(j);
                    if (tmb.getMesgType().equals("text-image")) {
                        if (j == 0) {
                            tmb.setGroupPosition("top");
                        } else if (j > 0 && j <= chatBeans.size() - 1) {
                            if (chatBeans.get(j - 1) != null) {
                                if (((TPublicMessage_Bean) chatBeans.get(j - 1))
                                        .getMesgType().equals("text-image")) {
                                    if (tmb.getGroupId() != null) {
                                        if (tmb.getGroupId().equals(
                                                ((TPublicMessage_Bean) chatBeans
                                                        .get(j - 1))
                                                        .getGroupId())) {
                                            if (j < chatBeans.size() - 1) {
                                                if (tmb.getGroupId().equals(
                                                        ((TPublicMessage_Bean) chatBeans
                                                                .get(j + 1))
                                                                .getGroupId())) {
                                                    tmb.setGroupPosition("center");
                                                } else {
                                                    tmb.setGroupPosition("bottom");
                                                }
                                            } else {
                                                tmb.setGroupPosition("bottom");
                                            }
                                        } else {
                                            tmb.setGroupPosition("top");
                                        }
                                    } else {
                                        tmb.setGroupPosition("top");
                                    }
                                } else {
                                    tmb.setGroupPosition("top");
                                }
                            }
                        } else {
                            tmb.setGroupPosition("top");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void scheduleRefresh() {
        Timer kk = new Timer();
        kk.schedule(new TimerTask() {
            @Override
            public void run() {
                // the page's lists are read and replaced on the main thread too: one poll at a time, whole
                synchronized (TPublicUser_Chatting_Activity.this) {
                    try {
                        if (isVisible) {
                            if (refreshDelay == 0) {
                                loadConversation();
                                refreshHandler.sendEmptyMessage(0);
                            } else {
                                loadNewestMessages();
                                loadConversation();
                                refreshHandler.sendEmptyMessage(0);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }, refreshDelay);
    }

    @Override
    public void onLoadMore() {
        pageSize += 10;
        refreshChatList();
        stopListRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = managedQuery(uri, proj, null,
                            null, null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor
                            .getString(actual_image_column_index);
                    File targetFile = new File(img_path);
                    uploadImage(targetFile, 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode == 1) {
                File targetFile = new File("");
                uploadImage(targetFile, -1);
            }
            if (requestCode == 0) {
                finish();
            }
        }

    }

    // the list pulls only the other way (earlier messages come with 查看更多): a pull-down ends at once, as the chat history's does
    public void onRefresh() {
        stopListRefresh();
    }
}
