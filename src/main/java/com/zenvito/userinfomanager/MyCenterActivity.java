/*
 * Shows the logged-in doctor's profile, saves edits to it and replaces the avatar. onCreate binds
 * the views and calls loadDoctorInfo, whose worker thread stores the reply in responseText and
 * signals dataHandler. On the main thread the handler parses that reply when MyApplication.f().e()
 * is null, and otherwise reads the returned doctor. The OK button runs validateInput, then
 * updateDoctorInfo. The avatar passes through dialog 1, a camera (code 1) or gallery (code 2)
 * result and a crop result (code 3), then run() uploads photoFile on a worker thread.
 */
package com.zenvito.userinfomanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.bean.doctor;
import com.zenvito.chufang.utils.FileUtil;
import com.zenvito.chufang.utils.FormFile;
import com.zenvito.chufang.xml.Searchkeshi_XML;
import com.zenvito.zy.function.me.set.ModifyPasswordActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class MyCenterActivity extends Activity implements Runnable {
	private Button activateButton;
	private Button upgradeButton;
	private Button changePasswordButton;
	private Button logoutButton;

	private ImageView avatarImage;

	/**
	 * Set by a request 1 or 2 result, overwritten with the cropped picture by the request 3
	 * result, and uploaded by run().
	 */
	private File photoFile;// 头像
	/**
	 * Copied from userId just before uploadAvatar so the worker in run() has the id to post with
	 * the file.
	 */
	private String uploadUserId;
	private final int mode = 1;

	ProgressDialog progressDialog;
	EditText emailInput;
	Button okButton;
	EditText nameInput;
	EditText phoneInput;
	Spinner provinceSpinner;
	Spinner citySpinner;
	Spinner degreeSpinner;
	Spinner titleSpinner;
	Spinner genderSpinner;
	EditText positionInput;
	EditText licenseInput;

	/**
	 * Read from the info preferences in onCreate; it names the avatar file on external storage and
	 * is the did passed to fetchDoctorImage.
	 */
	String userId;
	String doctorName;
	/**
	 * Set by the fill methods, where the literal null becomes an empty string. A choice in the
	 * department dialog replaces it, and updateDoctorInfo sends it as DDname.
	 */
	String departmentName;
	/**
	 * Written by the loadDoctorInfo worker before it signals dataHandler, then parsed by
	 * fillFromResponse on the main thread.
	 */
	String responseText;
	TextView nameText;
	TextView phoneText;
	TextView locationText;
	TextView degreeText;
	TextView hospitalText;
	TextView titleText;
	TextView departmentText;
	TextView emailText;
	TextView genderText;
	TextView positionText;
	private TextView degreeLabel;
	TextView hospitalLabel;
	private TextView titleLabel,departmentLabel,practiceCodeLabel;
	TextView licenseText;
	/**
	 * Hospital name from the HCname tag or from the doctor's hospital name; no input edits it, so
	 * each save sends back what was loaded.
	 */
	private String hcName = "";


	/**
	 * Holds Searchkeshi_Bean items; KeshiPickerClickListener empties it and loadDepartments
	 * replaces it with the server list.
	 */
	ArrayList departmentList = new ArrayList();

	/**
	 * Fetches the doctor's picture over HTTP and decodes it. Any exception, or an OutOfMemoryError
	 * while decoding, gives null, which callers treat as no picture. Each call makes its own
	 * request.
	 */
	public static final Bitmap fetchDoctorImage(String did) {
		String url = "http://www.doctor-service.example:8999/Docinfo!getShowDocImage?did="
				+ did;
		Bitmap img = null;
		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			img = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return img;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Follows requestWindowFeature because a window feature can only be requested before
		// content is set.
		setContentView(R.layout.wodeziliao);

		TextView title = (TextView) this.findViewById(R.id.Titletext);
		title.setText("我的资料");
		MyApplication.f().a(this);
		// A missing id reads as an empty string, which still forms the avatar file name and the
		// image request.
		userId = getSharedPreferences("info", Context.MODE_PRIVATE).getString(
				"userId", "");
		nameText = (TextView) this.findViewById(R.id.loadtruename);
		phoneText = (TextView) this.findViewById(R.id.loadphone);
		emailText = (TextView) this.findViewById(R.id.loademail);
		locationText = (TextView) this.findViewById(R.id.loadprovince);
		nameInput = (EditText) this.findViewById(R.id.uptruename);
		phoneInput = (EditText) this.findViewById(R.id.upphone);
		emailInput = (EditText) this.findViewById(R.id.upemail);
		provinceSpinner = (Spinner) this.findViewById(R.id.upprovince);
		citySpinner = (Spinner) this.findViewById(R.id.upcity);
		genderSpinner = (Spinner) this.findViewById(R.id.upxingbie);
		positionInput = (EditText) this.findViewById(R.id.upzhiwu);
		licenseInput = (EditText) this.findViewById(R.id.upLicence);

		degreeLabel = (TextView) this.findViewById(R.id.xueli1);
		hospitalLabel = (TextView) this.findViewById(R.id.yiyuan1);
		titleLabel = (TextView) this.findViewById(R.id.zhiwei1);
		departmentLabel = (TextView) this.findViewById(R.id.keshi1);
		practiceCodeLabel = (TextView)this.findViewById(R.id.zhiyezigebianma);

		degreeText = (TextView) this.findViewById(R.id.loadxueli);
		hospitalText = (TextView) this.findViewById(R.id.loadyiyuan);
		titleText = (TextView) this.findViewById(R.id.loadzhiwei);
		departmentText = (TextView) this.findViewById(R.id.loadkeshi);
		licenseText = (TextView) this.findViewById(R.id.loadDLicense);

		genderText = (TextView) this.findViewById(R.id.loadxingbie);
		positionText = (TextView) this.findViewById(R.id.loadzhiwu);

		avatarImage = (ImageView) this.findViewById(R.id.touxiang);
		degreeSpinner = (Spinner) this.findViewById(R.id.upxueli);
		titleSpinner = (Spinner) this.findViewById(R.id.upzhiwei);

		upgradeButton = (Button) this.findViewById(R.id.shengjigoumai);
		activateButton = (Button) this.findViewById(R.id.jihuoyanzheng);
		changePasswordButton = (Button) this.findViewById(R.id.xiugaimima);
		logoutButton = (Button) this.findViewById(R.id.zhuxiaodenglu);
		Button backButton = (Button) this.findViewById(R.id.imageButton_back);
		backButton.setBackgroundResource(R.drawable.btn_totop_bg);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		/**
		 * 设置头像点击事件
		 */
		avatarImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the photo-source chooser that onCreateDialog builds for id 1.
				showDialog(1);
			}
		});

		// Starts in display mode: the licence input is hidden and the read-only texts and labels
		// are shown.
		licenseInput.setVisibility(View.GONE);
		phoneText.setVisibility(View.VISIBLE);
		licenseText.setVisibility(View.VISIBLE);
		nameText.setVisibility(View.VISIBLE);
		degreeText.setVisibility(View.VISIBLE);
		locationText.setVisibility(View.VISIBLE);
		emailText.setVisibility(View.VISIBLE);
		hospitalText.setVisibility(View.VISIBLE);
		departmentText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		degreeLabel.setVisibility(View.VISIBLE);
		hospitalLabel.setVisibility(View.VISIBLE);
		titleLabel.setVisibility(View.VISIBLE);
		departmentLabel.setVisibility(View.VISIBLE);
		practiceCodeLabel.setVisibility(View.VISIBLE);
		genderText.setVisibility(View.VISIBLE);

		try {
			// Returns as soon as the worker starts and dataHandler fills the views later, so this
			// catch only covers starting the thread.
			loadDoctorInfo();
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障");
		}

		activateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent activateIntent = new Intent(MyCenterActivity.this,
						YZYActivity.class);
				startActivity(activateIntent);
			}
		});

		upgradeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent upgradeIntent = new Intent(MyCenterActivity.this,
						JIhuomahuoqufs_Activity.class);
				startActivity(upgradeIntent);
			}
		});

		changePasswordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent changePasswordIntent = new Intent(MyCenterActivity.this,
						ModifyPasswordActivity.class);
				startActivity(changePasswordIntent);
			}
		});

		logoutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout only closes this screen; this listener clears no stored preference.
				finish();
			}
		});

		// 点击进入编辑界面
		Button editButton = (Button) this
				.findViewById(R.id.imageButton_edit);
		okButton = (Button) this.findViewById(R.id.imageButton_ok);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops before any request when the role's checks fail; validateInput has already
				// shown the alert.
				if (!validateInput()) {
					return;
				}
				boolean updateResult;
				try {
					// False comes both from a reply without s0 and from an exception, the latter
					// after updateDoctorInfo shows its own network message.
					updateResult = updateDoctorInfo();
					if (updateResult == false) {
						showAlert("更新失败", MyCenterActivity.this);
						return;
					}

					// From here the saved inputs are copied into the display texts, so the screen
					// matches what was sent without reloading.
					licenseInput.setVisibility(View.GONE);
					nameText.setText(nameInput.getText().toString());
					degreeText.setText(degreeSpinner.getSelectedItem()
							.toString());
					emailText.setText(emailInput.getText().toString());
					locationText.setText(provinceSpinner.getSelectedItem()
							.toString()
							+ citySpinner.getSelectedItem().toString());
					departmentText.setText(departmentName.toString().trim());
					titleText.setText(titleSpinner.getSelectedItem().toString());
					genderText.setText(genderSpinner.getSelectedItem()
							.toString());
					positionText.setText(positionInput.getText().toString());
					phoneText.setText(phoneInput.getText().toString());
					phoneText.setVisibility(View.VISIBLE);
					licenseText.setText(licenseInput.getText().toString());
					licenseText.setVisibility(View.VISIBLE);
					nameText.setVisibility(View.VISIBLE);
					degreeText.setVisibility(View.VISIBLE);
					locationText.setVisibility(View.VISIBLE);
					emailText.setVisibility(View.VISIBLE);
					hospitalText.setVisibility(View.VISIBLE);
					departmentText.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.VISIBLE);
					degreeLabel.setVisibility(View.VISIBLE);
					hospitalLabel.setVisibility(View.VISIBLE);
					titleLabel.setVisibility(View.VISIBLE);
					departmentLabel.setVisibility(View.VISIBLE);
					practiceCodeLabel.setVisibility(View.VISIBLE);

					genderText.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
					ActionUtil.showMessage(MyCenterActivity.this, "更新失败");
				}

			}
		});

		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the department text does nothing until this runs. Each tap of edit
				// installs a new picker listener on the same view as departmentText.
				TextView keshi = (TextView) MyCenterActivity.this
						.findViewById(R.id.loadkeshi);
				keshi.setOnClickListener(new KeshiPickerClickListener(MyCenterActivity.this));
			}
		});
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * update views after the loadDoctorInfo worker finishes. When e() returns a doctor,
	 * responseText is not read.
	 */
	@SuppressLint("HandlerLeak")
	Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (MyApplication.f().e() == null) {
				fillFromResponse();
			} else {
				fillFromDoctor();
			}
		}
	};

	/**
	 * Alert with one OK button, which also dismisses progressDialog if uploadAvatar has created
	 * one.
	 */
	private void showAlert(String message, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.xiang);
		builder.setMessage(message);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});

		builder.show();
	}

	/**
	 * Returns true only when the reply, with angle brackets removed, contains s0. A failed request
	 * or null reply ends in the catch, which shows the network message and returns false.
	 */
	final boolean updateDoctorInfo() {
		try {
			SharedPreferences info = getSharedPreferences("info", MODE_PRIVATE);
			String role = info.getString("role", "");
			String loginName = info.getString("loginName", "");
			String loginPwd = info.getString("loginPwd", "");
			String sessId = info.getString("sessId", "");

			String name = nameInput.getText().toString().trim();
			String email = emailInput.getText().toString().trim();
			String tempdegree = degreeSpinner.getSelectedItem().toString()
					.trim();
			String tempprovince = provinceSpinner.getSelectedItem().toString()
					.trim();
			String tempcity = citySpinner.getSelectedItem().toString().trim();
			String temptitle = titleSpinner.getSelectedItem().toString()
					.trim();
			String gender = genderSpinner.getSelectedItem().toString().trim();

			// The spinner shows 男 or 女 but the server uses M and F; any other text is sent
			// unchanged. The fill methods map them back.
			if (gender.equals("男")) {
				gender = "M";
			} else if (gender.equals("女")) {
				gender = "F";
			}
			String position = positionInput.getText().toString();

			String license = licenseInput.getText().toString(); // 执业证书
			// Parameter order: HCname (hospital), DName, DZc (title spinner), DEmail, DDegree,
			// DGender, DZw (position input), DProvince, DCity, DDname (department), DLicense.
			String params = "HCname=" + hcName + "&DName=" + name + "&DZc="
					+ temptitle + "&DEmail=" + email + "&DDegree=" + tempdegree
					+ "&DGender=" + gender + "&DZw=" + position + "&DProvince="
					+ tempprovince + "&DCity=" + tempcity + "&DDname="
					+ departmentName + "&DLicense=" + license;// DDname科室

			String loadDoctorUrl = "http://www.doctor-service.example:8999/UseXml!updateDocinfo;jsessionid=" + sessId
					+ "?" + params;

			// the URL carries the session id, so only the parameters are logged
			System.err.println(params);
			String result = HttpUtil.postUrlWithQuery(loadDoctorUrl);

			System.err.println(result);

			// Brackets are stripped before the test, so a reply such as <s0> becomes s0 and counts
			// as success.
			String tempResult = result.replace("<", "").replace(">", "")
					.trim();
			if (tempResult != null && tempResult.contains("s0")) {
				doctor doc = MyApplication.f().e();
				if (doc == null) // opened with none kept: the screen fetched the profile itself
					return true;
				// Copies the saved values into the doctor from e() so fillFromDoctor shows them
				// next time. Position holds the title spinner value and duty holds the position
				// input, matching how fillFromDoctor reads them into titleText and positionText.
				doc.setName(name);
				doc.setEmail(email);
				doc.setProvince(tempprovince);
				doc.setCity(tempcity);
				doc.setLicense(license);
				doc.setGender(gender);
				doc.setPosition(temptitle);
				doc.setHospitalName(hcName);
				doc.setDepartmentName(departmentName);
				doc.setDegree(tempdegree);
				doc.setDuty(position);

				MyApplication.f().a(doc);

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障！");
		}
		return false;
	}

	/**
	 * The rules depend on the stored role. pat needs a name, a mobile number and an e-mail that
	 * ActionUtil accepts; doc needs a name and an e-mail. Any other role, including a missing one
	 * read as an empty string, passes. The first failed check shows an alert and returns false.
	 */
	final boolean validateInput() {
		// This local mode hides the field of the same name.
		String mode = getSharedPreferences("info", MODE_PRIVATE).getString(
				"role", "");
		String name = nameInput.getText().toString();

		if (mode.equals("pat")) {
			if (name.equals("")) {
				showAlert("用户名称不能为空", this);
				return false;
			}

			new ActionUtil();
			if (!ActionUtil.isMobile(phoneInput.getText().toString().trim())) {
				showAlert("请输入正确的手机号码！", this);
				return false;
			}
			new ActionUtil();
			if (!ActionUtil.isEmail(emailInput.getText().toString().trim())) {
				showAlert("请输入正确的邮箱地址！", this);
				return false;
			}
		} else if (mode.equals("doc")) {
			if (name.equals("")) {
				showAlert("用户名称不能为空", this);
				return false;
			}

			new ActionUtil();
			if (!ActionUtil.isEmail(emailInput.getText().toString().trim())) {
				showAlert("请输入正确的邮箱地址！", this);
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows an indeterminate spinner, then starts run() on a new thread; uploadHandler dismisses
	 * the spinner after the upload call returns.
	 */
	private void uploadAvatar() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在上传头像...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new Thread(this).start();
	}

	/**
	 * Built on the main thread, so the dismissal posted from run() happens there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	// 添加科室数据
	final void loadDepartments() {
		// Called directly by KeshiPickerClickListener. On failure it shows the network message and
		// leaves departmentList as it was.
		try {
			String departmentUrl = "http://www.doctor-service.example:8999/Docinfo!getKsList";
			departmentList = Searchkeshi_XML.queryKeshi(
					MyCenterActivity.this, departmentUrl);
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障！");
		}
	}

	/**
	 * Starts a worker that posts to loadDocinfo with the stored session id. On success it stores
	 * the reply and sends message 0 to dataHandler. On failure it only prints the stack trace, so
	 * the views keep their layout defaults.
	 */
	public void loadDoctorInfo() {
		Thread loadThread = new Thread() {
			public void run() {
				try {
					String loginUrl = "http://www.doctor-service.example:8999/UseXml!loadDocinfo;jsessionid="
							+ getSharedPreferences("info", MODE_PRIVATE).getString("sessId", "");

					responseText = HttpUtil.postUrlWithQuery(loginUrl);
					dataHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		loadThread.start();
	}

	/**
	 * 裁剪图片
	 */
	@SuppressLint("HandlerLeak")
	public void cropImage(Uri uri) {
		// Starts the system crop activity on uri for a square 100 by 100 picture. return-data asks
		// for the bitmap in the result extras, which onActivityResult reads under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Sends imgFile as a form file named image with an empty parameter map, passing userId and the
	 * file name to SocketHttpRequester_regist.postForm. Called from run() on the worker thread;
	 * failures only show the network message.
	 */
	public void uploadImage(File imgFile, String userId) {
		try {
			String url = "http://www.doctor-service.example:8999/UpdateImageServlet";
			HashMap<String, String> params = new HashMap<String, String>();
			FormFile formfile = new FormFile(imgFile.getName(), imgFile,
					"image", "application/octet-stream");
			SocketHttpRequester_regist.postForm(url, params, formfile, userId,
					imgFile.getName());
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障！");
		}
	}

	/**
	 * Each field is read by position after every < and > is removed: the value starts right after
	 * the tag name and ends at /tag. For <DName>Li</DName> the text becomes DNameLi/DName, so
	 * start is 0 + 5 = 5, end is 7 and the value is Li. A missing tag makes indexOf give -1,
	 * substring throws, and the catch skips every later field.
	 */
	@SuppressLint("WorldWriteableFiles")
	public void fillFromResponse() {
		SharedPreferences info = getSharedPreferences("info", MODE_PRIVATE);
		String role = info.getString("role", "");
		String sessId = info.getString("sessId", "");

		try {
			System.out.println("result" + responseText);
			System.out.println("=====" + responseText);

			String tempResponseText = responseText.replace("<", "")
					.replace(">", "").trim();

			int id1 = tempResponseText.indexOf("HCname") + "HCname".length();
			int id2 = tempResponseText.indexOf("/HCname");
			hcName = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DId") + "DId".length();
			id2 = tempResponseText.indexOf("/DId");
			String DID;

			DID = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DName") + "DName".length();
			id2 = tempResponseText.indexOf("/DName");
			String myName = tempResponseText.substring(id1, id2);
			doctorName = myName;

			id1 = tempResponseText.indexOf("DDegree") + "DDegree".length();
			id2 = tempResponseText.indexOf("/DDegree");
			String myDegree = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DEmail") + "DEmail".length();
			id2 = tempResponseText.indexOf("/DEmail");
			String myEmail = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DPosition") + "DPosition".length();
			id2 = tempResponseText.indexOf("/DPosition");
			String myZc = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DProvince") + "DProvince".length();
			id2 = tempResponseText.indexOf("/DProvince");
			String myProvince = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DCity") + "DCity".length();
			id2 = tempResponseText.indexOf("/DCity");
			String myCity = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DDname") + "DDname".length();
			id2 = tempResponseText.indexOf("/DDname");
			departmentName = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("HCname") + "HCname".length();
			id2 = tempResponseText.indexOf("/HCname");
			String myhospitName = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DLicense") + "DLicense".length();
			id2 = tempResponseText.indexOf("/DLicense");
			String myLicense = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DGender") + "DGender".length();
			id2 = tempResponseText.indexOf("/DGender");
			String myGender = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DZw") + "DZw".length();
			id2 = tempResponseText.indexOf("/DZw");
			String myZw = tempResponseText.substring(id1, id2);

			id1 = tempResponseText.indexOf("DMobile") + "DMobile".length();
			id2 = tempResponseText.indexOf("/DMobile");
			String myMobile = tempResponseText.substring(id1, id2);

			// The joined value always contains a dash, so it never equals null and the location
			// text is always set.
			String myLocation = myProvince + "-" + myCity;

			// Shows only the part after the first colon, so abc:123 gives 123. With no colon,
			// indexOf gives -1 and the whole value is used. The literal null means no value and
			// leaves the text as it was.
			if (!myLicense.substring(myLicense.indexOf(":") + 1).equals("null"))
				licenseText.setText(myLicense.substring(myLicense.indexOf(":") + 1));
			licenseInput.setText(licenseText.getText()); // sent back unchanged with every save
			if (!myName.equals("null"))
				nameText.setText(myName);
			else
				doctorName = "";

			if (!myDegree.equals("null"))
				degreeText.setText(myDegree);
			if (!myLocation.equals("null"))
				locationText.setText(myLocation);
			if (!myEmail.equals("null"))
				emailText.setText(myEmail);
			if (!myhospitName.equals("null"))
				hospitalText.setText(myhospitName);
			if (!departmentName.equals("null"))
				departmentText.setText(departmentName);
			else 	departmentName = "";
			if (!myZc.equals("null"))
				titleText.setText(myZc);

			// F and the literal null both show 女, M shows 男, and any other value is shown as sent.
			if (myGender.equals("F") || myGender.equals("null"))
				genderText.setText("女");
			else if (myGender.equals("M")) {
				genderText.setText("男");
			} else {
				genderText.setText(myGender);
			}

			if (!myZw.equals("null"))
				positionText.setText(myZw);
			if (!myMobile.equals("null"))
				phoneText.setText(myMobile);

			// Stores province and city in the info preferences on each successful fill, including
			// the literal null if the server sent it.
			SharedPreferences info1 = getSharedPreferences("info", MODE_PRIVATE);
			SharedPreferences.Editor editor = info1.edit();
			editor.putString("province", myProvince);
			editor.putString("city", myCity);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs in its own try, so the avatar still loads when field parsing failed. A null result
		// shows the default head image.
		try {
			if (MyCenterActivity.fetchDoctorImage(userId) == null) {
				avatarImage
						.setBackgroundResource(R.drawable.friend_head_zhaopin);
			} else
				avatarImage
						.setImageBitmap(MyCenterActivity.fetchDoctorImage(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the same views as fillFromResponse from the doctor returned by MyApplication.f().e(),
	 * using the same null and gender rules. A getter returning null makes a later string call
	 * throw, and the catch then skips the remaining fields.
	 */
	public void fillFromDoctor() {
		try {
			doctor doc = MyApplication.f().e();

			hcName = doc.getHospitalName();

			String DID = doc.getId();

			String myName = doc.getName();
			doctorName = myName;

			String myDegree = doc.getDegree();

			String myEmail = doc.getEmail();

			String myZc = doc.getPosition();

			String myProvince = doc.getProvince();

			String myCity = doc.getCity();

			departmentName = doc.getDepartmentName();

			String myhospitName = doc.getHospitalName();

			String myLicense = doc.getLicense();

			String myGender = doc.getGender();

			String myZw = doc.getDuty();

			String myMobile = doc.getMobile();

			String myLocation = myProvince + "-" + myCity;

			if (!myLicense.substring(myLicense.indexOf(":") + 1).equals("null"))
				licenseText.setText(myLicense.substring(myLicense.indexOf(":") + 1));
			licenseInput.setText(licenseText.getText()); // sent back unchanged with every save
			if (!myName.equals("null"))
				nameText.setText(myName);
			else
				doctorName = "";

			if (!myDegree.equals("null"))
				degreeText.setText(myDegree);
			if (!myLocation.equals("null"))
				locationText.setText(myLocation);
			if (!myEmail.equals("null"))
				emailText.setText(myEmail);
			if (!myhospitName.equals("null"))
				hospitalText.setText(myhospitName);
			if (!departmentName.equals("null"))
				departmentText.setText(departmentName);
			else 	departmentName = "";
			if (!myZc.equals("null"))
				titleText.setText(myZc);

			if (myGender.equals("F") || myGender.equals("null"))
				genderText.setText("女");
			else if (myGender.equals("M")) {
				genderText.setText("男");
			} else {
				genderText.setText(myGender);
			}

			if (!myZw.equals("null"))
				positionText.setText(myZw);
			if (!myMobile.equals("null"))
				phoneText.setText(myMobile);

			SharedPreferences info1 = getSharedPreferences("info", MODE_PRIVATE);
			SharedPreferences.Editor editor = info1.edit();
			editor.putString("province", myProvince);
			editor.putString("city", myCity);
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (MyCenterActivity.fetchDoctorImage(userId) == null) {
				avatarImage
						.setBackgroundResource(R.drawable.friend_head_zhaopin);
			} else
				avatarImage
						.setImageBitmap(MyCenterActivity.fetchDoctorImage(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 头像拍照和相册选择。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is a camera shot, 2 a gallery pick and 3 the crop result. A cancelled result
		// at any step ends the chain here.
		if (resultCode == Activity.RESULT_CANCELED)
			return;
		try {
			// The camera wrote to the same external-storage path that onCreateDialog passed as
			// EXTRA_OUTPUT, so this step does not need data.
			if (requestCode == 1) {
				photoFile = new File(Environment.getExternalStorageDirectory()
						+ "/" + userId + ".jpg");
				cropImage(Uri.fromFile(photoFile));
			}

			if (data != null) {
				if (requestCode == 2) {
					photoFile = new File(
							Environment.getExternalStorageDirectory() + "/"
									+ userId + ".jpg");
					// 从相册返回的数据
					Uri uri = data.getData();
					// Copies the picked image into photoFile so request 3 has a file to write,
					// while the crop itself starts from the original uri.
					boolean saved = FileUtil.saveUriToFile(getContentResolver(), photoFile,
							uri);
					Log.i("", "图片浏览获得图片写入本地SD卡：" + saved);
					cropImage(uri);
				}

				// 裁剪后的数据
				if (requestCode == 3) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bitmap = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Compresses as JPEG at quality 75 before the bytes overwrite photoFile.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						FileOutputStream out = new FileOutputStream(photoFile); // the cropped picture is the avatar uploaded
						out.write(stream.toByteArray());
						out.close();
						avatarImage.setImageBitmap(bitmap);
						uploadUserId = userId;
						try {
							uploadAvatar();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				super.onActivityResult(requestCode, resultCode, data);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障！");
		}
	}

	/**
	 * Only id 1 gets content; any other id returns an empty dialog. The first item opens the
	 * gallery with request code 2, and the second opens the camera with request code 1.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 1:
			builder.setTitle("选择相片来源").setNegativeButton("取消", null)
					.setItems(new String[] { "相册", "拍照" },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = null;
									if (which == 0) {
										// 相册，结果按请求码 2 处理
										intent = new Intent(Intent.ACTION_GET_CONTENT);
										intent.setType("image/*");
										MyCenterActivity.this.startActivityForResult(
												intent, 2);
									} else {
										// 拍照，结果按请求码 1 处理
										intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// Same path that onActivityResult rebuilds for request 1
										// and that later receives the cropped picture.
										Uri uri = Uri.fromFile(new File(
												Environment
														.getExternalStorageDirectory()
														+ "/"
														+ userId
														+ ".jpg"));

										intent.putExtra(MediaStore.EXTRA_OUTPUT,
												uri);
										intent.putExtra(
												MediaStore.EXTRA_VIDEO_QUALITY,
												0);
										MyCenterActivity.this.startActivityForResult(
												intent, 1);
									}
								}
							});
			break;
		default:
			break;
		}
		return builder.create();
	}

	/**
	 * Worker body started by uploadAvatar: uploads photoFile with uploadUserId, then asks
	 * uploadHandler to dismiss the progress spinner.
	 */
	@Override
	public void run() {
		try {
			uploadImage(photoFile, uploadUserId);
			uploadHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(MyCenterActivity.this, "网络故障！");
		}
	}

}
