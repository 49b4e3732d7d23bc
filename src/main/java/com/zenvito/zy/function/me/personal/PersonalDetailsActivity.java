/*
 * Shows another user's profile. It reads the target id and display name from the launching intent,
 * builds request URLs that carry the saved session id, and starts the avatar download. On creation
 * it fetches the profile and the newest posts on a worker thread. The follow and friend-request
 * actions also run on workers, and every worker reports back through the single Handler by message
 * code. The handler closes whichever progress dialog is current before it updates views. The
 * follow state parsed from the profile is kept in isAttention, and it decides whether the follow
 * button sends a follow or an unfollow request.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.ImageDownloader;
import com.zenvito.Http.ParserJson;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.data.PersonalDetailsBean;
import com.zenvito.zy.data.ThreePostingBean;
import com.zenvito.zy.function.MainActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends Activity {

    /**
     * Both URLs are built once in initViews, so they must not be used before onCreate has called
     * it.
     */
    String userInfoUrl;
    String postsUrl;
    String sessionId;
    String userId;

    /**
     * One dialog field is shared by the load, follow and friend-request flows. Each flow replaces
     * it with a new dialog, and the handler closes whichever one is stored when any message
     * arrives.
     */
    ProgressDialog progressDialog;

    /**
     * Starts as an empty bean and is replaced when a profile response with status "0" is parsed.
     * Click handlers that run before then read this empty instance.
     */
    PersonalDetailsBean personalDetails = new PersonalDetailsBean();

    CircularImage headImage;

    /**
     * Raw list filled by ParserJson.parsePostingList in the handler. Its items are cast to
     * ThreePostingBean, and it stays null until a posts response succeeds.
     */
    List posts;

    /**
     * Id of the profile being viewed. It defaults to "0" when the launching bundle has no "docId".
     */
    String docId;

    private TextView attentionButton, nameText, unitText, departmentText, attentionNumText, fansNumText, postingNumText;
    private RelativeLayout postOneLayout, postTwoLayout, postThreeLayout;
    private TextView postOneText, postTwoText, postThreeText;
    TextView friendsConfirmText;

    private String userName;

    private Resources resources;

    private ImageDownloader imageDownloader = new ImageDownloader();

    /**
     * The launching intent must carry a Bundle under "data", otherwise data.getString throws.
     * Session and user ids come from the "info" preferences and fall back to empty strings.
     */
    private void initViews() {
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");
        userName = data.getString("name", "");
        docId = data.getString("docId", "0");

        SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        sessionId = sp.getString("sessId", "");
        userId = sp.getString("userId", "");

        TextView titleText = (TextView) findViewById(R.id.personal_details_title);
        titleText.setText(userName);

        // The session id goes in as a ";jsessionid=" path parameter before the query string, so
        // requests run under the saved server session.
        userInfoUrl = "http://www.doctorforum.example:8999/fmuser!getUserInfo;jsessionid=" + sessionId + "?docuserId=" + docId;
        postsUrl = "http://www.doctorforum.example:8999/fmpost!getNewestPosts;jsessionid=" + sessionId + "?docuserId=" + docId;

        attentionButton = (TextView) findViewById(R.id.personal_details_btn_attention);
        attentionNumText = (TextView) findViewById(R.id.personal_details_attention_num);
        fansNumText = (TextView) findViewById(R.id.personal_details_fans_num);
        nameText = (TextView) findViewById(R.id.personal_details_text_name);
        unitText = (TextView) findViewById(R.id.personal_details_text_unit);
        departmentText = (TextView) findViewById(R.id.personal_details_text_department);

        headImage = (CircularImage) findViewById(R.id.personal_details_head_img);
        String url = "http://www.doctorforum.example:8999/Docinfo!getShowDocImage?did=" + docId;
        // The callback sets the bitmap only when it is non-null, so a failed download leaves the
        // view's existing drawable in place.
        imageDownloader.loadImage(this, url, headImage, new ImageDownloader.OnImageDownload() {
            @Override public void onImageDownloaded(Bitmap bitmap, String url) {
                if (bitmap != null) {
                    headImage.setImageBitmap(bitmap);
                }
            }
        });


        postingNumText = (TextView) findViewById(R.id.personal_details_text_post_num);

        postOneLayout = (RelativeLayout) findViewById(R.id.personal_details_content_post_one);
        postTwoLayout = (RelativeLayout) findViewById(R.id.personal_details_content_post_two);
        postThreeLayout = (RelativeLayout) findViewById(R.id.personal_details_content_post_three);

        postOneText = (TextView) findViewById(R.id.personal_details_text_post_one);
        postTwoText = (TextView) findViewById(R.id.personal_details_text_post_two);
        postThreeText = (TextView) findViewById(R.id.personal_details_text_post_three);

        friendsConfirmText = (TextView) findViewById(R.id.personal_details_friends_confirm);

        // Cached for updateAttentionButton, which swaps drawables and colours on every follow
        // state change.
        resources = getResources();
    }

    /**
     * Asks for confirmation first. Cancel does nothing. Confirm shows a spinner and sends the
     * friend request from a worker thread, and the result arrives in the handler as code 2.
     */
    private void showAddFriendDialog(String name) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("是否添加" + name + "为好友？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                progressDialog = new ProgressDialog(PersonalDetailsActivity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("提示");
                progressDialog.setMessage("正在提交好友申请...");
                progressDialog.setIcon(R.drawable.xiang);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override public void run() {
                        try {
                            String addUrl = "http://www.doctorforum.example:8999/Gt!AddFriends;jsessionid=" + sessionId
                                + "?yhid=" + userId + "&did=" + docId;

                            String result = HttpUtil.postUrlWithQuery(addUrl);

                            // Strip the tag brackets and keep the text between "content" and "/content"
                            result = result.replace("<", "").replace(">", "").trim();
                            // The offset 7 is the length of "content". For example,
                            // "<content>success</content>" becomes "contentsuccess/content" once
                            // the brackets are removed, giving indexOf("content") = 0, a start of
                            // 7 and an end of 14, so the result is "success". If either marker is
                            // missing, substring throws and the catch below reports code 1.
                            result = result.substring(result.indexOf("content") + 7, result.indexOf("/content"));

                            Message message = new Message();
                            message.what = 2;
                            message.obj = result;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Network failures and parse failures alike are reported as code 1.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        }).show();
    }

    /**
     * True means the user already follows this profile, so the button turns gray and offers to
     * cancel. False shows the blue follow button.
     */
    private void updateAttentionButton(boolean isCancel) {
        if (isCancel) {
            attentionButton.setBackground(resources.getDrawable(R.drawable.shape_btn_margin_gray));
            attentionButton.setTextColor(resources.getColor(R.color.text_edit_gray));
            attentionButton.setText(getString(R.string.cancel_attention));
        } else {
            attentionButton.setBackground(resources.getDrawable(R.drawable.shape_btn_margin_blue));
            attentionButton.setTextColor(resources.getColor(R.color.text_forum_check));
            attentionButton.setText(getString(R.string.attention));
        }
    }

    /**
     * Shows a spinner, then loads the profile and the newest posts one after the other on a worker
     * thread.
     */
    private void showLoadingAndFetch() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    String userInfo = HttpUtil.postUrlWithQuery(userInfoUrl);

                    Message message = new Message();
                    message.what = 0;
                    message.obj = userInfo;
                    // The profile message is posted before the posts request starts, so the
                    // profile can render while posts still load. The handler closes the spinner on
                    // this first message, so the posts request continues with no dialog.
                    handler.sendMessage(message);

                    String posts = HttpUtil.postUrlWithQuery(postsUrl);

                    Message message1 = new Message();
                    message1.what = 4;
                    message1.obj = posts;
                    handler.sendMessage(message1);
                } catch (Exception e) {
                    e.printStackTrace();

                    // If the posts request fails after the profile was delivered, code 1 still
                    // follows and shows a network error alongside the loaded profile.
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Shows a message with two buttons. Confirm closes this screen and cancel only dismisses the
     * dialog.
     */
    private void showMessageDialog(String message) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * isCancel is the current follow state: true sends gzFlag=N to unfollow, false sends gzFlag=Y
     * to follow. The handler then flips the button only if the server returns status "0".
     */
    private void submitAttention(final boolean isCancel) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在提交请求...");
        progressDialog.setIcon(R.drawable.xiang);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    String url;
                    int what;
                    if (isCancel) {
                        url = "http://www.doctorforum.example:8999/fmuser!getGzToUser;jsessionid=" + sessionId +
                                "?docuserId=" + docId + "&gzFlag=N";
                        what = 0;
                    } else {
                        url = "http://www.doctorforum.example:8999/fmuser!getGzToUser;jsessionid=" + sessionId +
                                "?docuserId=" + docId + "&gzFlag=Y";
                        what = 1;
                    }

                    String result = HttpUtil.postUrlWithQuery(url);

                    Message message = new Message();
                    message.what = 3;
                    // arg1 tells the handler which action ran: 0 for unfollow, 1 for follow. Code
                    // 3 alone cannot tell them apart.
                    message.arg1 = what;
                    message.obj = result;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Current follow state. It is set from the profile response and from successful follow
     * results, and passed to submitAttention on each button tap.
     */
    boolean isAttention;

    /**
     * Maps bean fields onto the header as the code reads them: address "Y" means followed, age is
     * the following count, gender is the fan count, weight is the post count, and hometown "Y"
     * hides the add-friend prompt. Address and hometown must be non-null because trim is called on
     * them.
     */
    final void updateUserInfoView() {
        String pro = personalDetails.getDepartment();

        // A null, empty or all-blank department hides the department row entirely rather than
        // showing an empty line.
        if (pro != null && !pro.trim().equals("")) {
            departmentText.setVisibility(View.VISIBLE);
            departmentText.setText(pro);
        } else {
            departmentText.setVisibility(View.GONE);
        }

        nameText.setText(personalDetails.getName());

        unitText.setText(personalDetails.getNickname());

        if (personalDetails.getAddress().trim().equals("Y")) {
            isAttention = true;

            updateAttentionButton(isAttention);
        } else {
            isAttention = false;

            updateAttentionButton(isAttention);
        }

        // Prefixing an empty string converts the numeric counts to text for setText.
        attentionNumText.setText("" + personalDetails.getAge());
        fansNumText.setText("" + personalDetails.getGender());
        postingNumText.setText("" + personalDetails.getWeight());

        // A value of "Y" hides the add-friend prompt. Any other value, including a blank one,
        // shows it.
        if (personalDetails.getHometown().trim().equals("Y")) {
            friendsConfirmText.setVisibility(View.GONE);
        } else {
            friendsConfirmText.setVisibility(View.VISIBLE);
        }

        updateDetailInfoView();
    }

    /**
     * Fills up to three post rows in list order. Items beyond the third are ignored, and rows for
     * missing items keep their current visibility.
     */
    final void updatePostsView() {
        if (posts != null) {
            for (int i = 0 ; i < posts.size() ; i++) {
                if (i == 0) {
                    postOneLayout.setVisibility(View.VISIBLE);
                    postOneText.setText(((ThreePostingBean) posts.get(i)).getTitle());
                } else if (i == 1) {
                    postTwoLayout.setVisibility(View.VISIBLE);
                    postTwoText.setText(((ThreePostingBean) posts.get(i)).getTitle());
                } else if (i == 2) {
                    postThreeLayout.setVisibility(View.VISIBLE);
                    postThreeText.setText(((ThreePostingBean) posts.get(i)).getTitle());
                }
            }
        }
    }

    /**
     * The extra rows are filled only when the wechat field equals "o", ignoring case. Each
     * non-blank field reveals its own row, and the wrapping layout is shown only if at least one
     * row was shown.
     */
    private void updateDetailInfoView() {
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.personal_details_more_layout);
        boolean isShowMore = false;

        if (personalDetails.getWechat().equalsIgnoreCase("o")) {
            String cardNoStr = personalDetails.getQq();
            if (!cardNoStr.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_card_no).setVisibility(View.VISIBLE);
                TextView no = (TextView) findViewById(R.id.personal_details_card_no_text);
                no.setText(cardNoStr);
            }

            String jobTitleText = personalDetails.getRemark();
            if (!jobTitleText.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_job_title).setVisibility(View.VISIBLE);
                TextView job = (TextView) findViewById(R.id.personal_details_job_title_text);
                job.setText(jobTitleText);
            }

            String jobText = personalDetails.getMobile();
            if (!jobText.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_job).setVisibility(View.VISIBLE);
                TextView job = (TextView) findViewById(R.id.personal_details_job_text);
                job.setText(jobText);
                Log.i("test", "开始" + jobText + "结束");
            }

            String genderTextStr = personalDetails.getWebsite();
            if (!genderTextStr.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_gender).setVisibility(View.VISIBLE);
                TextView g = (TextView) findViewById(R.id.personal_details_gender_text);
                // Only "M" and "F" are translated. Any other non-blank value shows the row but
                // leaves its text as the layout default.
                if (genderTextStr.equals("M")) {
                    g.setText(getString(R.string.gender_man));
                } else if (genderTextStr.equals("F")) {
                    g.setText(getString(R.string.gender_woman));
                }
            }

            String degreesText = personalDetails.getHobbies();
            if (!degreesText.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_degrees).setVisibility(View.VISIBLE);
                TextView degree = (TextView) findViewById(R.id.personal_details_degrees_text);
                degree.setText(degreesText);
            }

            String cityText = personalDetails.getOccupation();
            if (!cityText.trim().equals("")) {
                isShowMore = true;
                findViewById(R.id.personal_details_city).setVisibility(View.VISIBLE);
                TextView city = (TextView) findViewById(R.id.personal_details_city_text);
                // Occupation and education are joined with a hyphen, so occupation "A" and
                // education "B" display as "A-B".
                city.setText(cityText + "-" + personalDetails.getEducation());
            }

            if (isShowMore) {
                moreLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // what: 0 user info, 1 network error, 2 friend request result, 3 attention result, 4 newest posts
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread when the activity is constructed, so this
            // code runs on the UI thread. The dialog is closed before the switch, so every message
            // code, including errors, ends the spinner.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case 0:
                    String userInfoStr = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(userInfoStr);

                        // Only status "0" updates the views. Any other status is dropped silently,
                        // while malformed JSON shows a parse error toast.
                        if (jsonObject.getString("status").equals("0")) {
                            personalDetails = ParserJson.parsePersonalDetails(jsonObject);

                            updateUserInfoView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        ActionUtil.showMessage(PersonalDetailsActivity.this, "解析信息出错");
                    }
                    break;
                case 1:
                    ActionUtil.showMessage(PersonalDetailsActivity.this, "网络故障！");
                    break;
                case 2:
                    String addStatusStr = (String) msg.obj;
                    // The literal "success" is the server's accept reply for a friend request, and
                    // on success the add-friend prompt is hidden. Any other text is shown to the
                    // user as is, through a dialog that also closes the screen on confirm.
                    if (addStatusStr.equals("success")) {
                        showMessageDialog("您的好友请求已经发出，请耐心等待");

                        friendsConfirmText.setVisibility(View.GONE);
                    } else {
                        showMessageDialog(addStatusStr);
                    }
                    break;
                case 3:
                    String attentionStr = (String) msg.obj;
                    int what = msg.arg1;

                    try {
                        JSONObject jsonObject = new JSONObject(attentionStr);
                        String status = jsonObject.getString("status");

                        if (status.equals("0")) {
                            // what == 0 means an unfollow succeeded, so the button goes back to
                            // follow, and 1 means a follow succeeded. A non-zero status leaves
                            // state and button unchanged with no message.
                            if (what == 0) {
                                updateAttentionButton(false);
                                isAttention = false;
                                ActionUtil.showMessage(PersonalDetailsActivity.this, "已经取消关注");
                            } else if (what == 1) {
                                updateAttentionButton(true);
                                isAttention = true;
                                ActionUtil.showMessage(PersonalDetailsActivity.this, "已经关注");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    String postStr = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(postStr);

                        if (jsonObject.getString("status").equals("0")) {
                            // The posts list is only replaced on status "0". A failed or malformed
                            // response keeps any earlier list and shows nothing.
                            posts = ParserJson.parsePostingList(jsonObject);

                            updatePostsView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private boolean isPosting = false;

    /**
     * Opens the posts screen for this profile, passing the display name and the id under the
     * "data" bundle that the next screen reads.
     */
    private void openPostingList() {
        if (!isPosting) {
            isPosting = true;

            Intent intent = new Intent(PersonalDetailsActivity.this, PersonalPostingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("name", userName);
            bundle.putString("id", docId);
            intent.putExtra("data", bundle);
            startActivity(intent);

            isPosting = false;
        }
    }

    /**
     * Dispatches taps by view id. The post count and all three post rows open the same posts list.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_details_back:
                finish();
                break;
            case R.id.personal_details_home:
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                break;
            case R.id.personal_details_btn_attention:
                submitAttention(isAttention);
                break;
            case R.id.personal_details_attention:
                // A following count of zero shows a toast instead of opening the list. Otherwise
                // the list screen opens with type 0 for following; the fans branch below uses type
                // 1.
                if (personalDetails.getAge() == 0) {
                    Toast.makeText(this, "没有关注人可以查看", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, PersonalListActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("type", 0);
                    data.putString("docId", docId);
                    intent.putExtra("data", data);

                    startActivity(intent);
                }
                break;
            case R.id.personal_details_fans:
                if (personalDetails.getGender() == 0) {
                    Toast.makeText(this, "没有粉丝可以查看", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(this, PersonalListActivity.class);
                    Bundle data1 = new Bundle();
                    data1.putInt("type", 1);
                    data1.putString("docId", docId);
                    intent1.putExtra("data", data1);

                    startActivity(intent1);
                }
                break;
            case R.id.personal_details_posting_num:
                openPostingList();
                break;
            case R.id.personal_details_content_post_one:
                openPostingList();
                break;
            case R.id.personal_details_content_post_two:
                openPostingList();
                break;
            case R.id.personal_details_content_post_three:
                openPostingList();
                break;
            case R.id.personal_details_friends_confirm:
                showAddFriendDialog(personalDetails.getName());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        MyApplication.f().a(this);

        // initViews must run before the fetch because it builds the request URLs and finds the
        // views that the handler later fills.
        initViews();
        showLoadingAndFetch();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}
