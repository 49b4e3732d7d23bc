/*
 * Shows a meeting's materials as a header row followed by one inflated row per file. The caller
 * fills in the file count, file type, file list and meeting id through chained setters and then
 * calls bind. bind turns the header into a "more" entry when the total count is above
 * PREVIEW_COUNT, and hides the header and both dividers when there are no files. Each row's click
 * opens its file through NavBarHelper, using the type and meeting id stored on the view.
 */
package jx.doctor.view.meet;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.Constants;
import jx.doctor.model.unitnum.File;
import jx.doctor.ui.activity.me.unitnum.FileActivityRouter;

import lib.ys.scale.ScaleFacade;
import lib.app.util.StringUtils;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.util.view.ViewHelper;

/**
 * 资料
 */
public class MaterialView extends LinearLayout {

	private LinearLayout fileLayout;
	private TextView dataText;
	private ImageView dataImage;
	private View dataLayout;
	private View largeDivider;
	private View divider;
	/**
	 * Total number of files the meeting has, which can be larger than files.size(); only this
	 * value decides whether the "more" entry appears.
	 */
	private int fileCount;
	private List<File> files;
	private String meetId;
	private int fileType;

	public static final int PREVIEW_COUNT = 3;

	public MaterialView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER);
		setOrientation(HORIZONTAL);
		// The inflated layout holds the header, dividers and the file container, and is then added
		// as this view's single child.
		View root = inflate(getContext(), R.layout.layout_material, null);
		dataLayout = root.findViewById(R.id.material_layout_data);
		largeDivider = root.findViewById(R.id.material_large_divider);
		divider = root.findViewById(R.id.material_divider);
		dataText = (TextView) root.findViewById(R.id.material_tv_data);
		dataImage = (ImageView) root.findViewById(R.id.material_iv_data);
		fileLayout = (LinearLayout) root.findViewById(R.id.material_layout_file);
		addView(root);
	}

	/**
	 * 设置文件总数
	 */
	public MaterialView setFileCount(int fileCount) {
		this.fileCount = fileCount;
		return this;
	}

	/**
	 * 设置文件类型，参考{@link Constants.FileType}
	 */
	public MaterialView setFileType(@Constants.FileType int fileType) {
		this.fileType = fileType;
		return this;
	}

	/**
	 * 设置文件
	 */
	public MaterialView setFiles(List<File> files) {
		this.files = files;
		return this;
	}

	/**
	 * 设置会议id
	 */
	public MaterialView setMeetId(String meetId) {
		this.meetId = meetId;
		return this;
	}

	/**
	 * 绑定（显示）数据
	 */
	public void bind() {
		//设置资料显示更多按钮控制
		if (fileCount > PREVIEW_COUNT) {
			// Example: with fileCount 5, the icon is shown and the text is formatted with 5; with
			// fileCount 3, the header keeps its inflated text, icon state and click behavior.
			ViewHelper.showView(dataImage);
			dataText.setText(String.format(getResources().getString(R.string.meeting_file_more), fileCount));
			// The lambda reads meetId and fileType from the fields when it runs, so it uses the
			// values those fields hold at click time.
			dataLayout.setOnClickListener(v -> FileActivityRouter.create(meetId, fileType).route(getContext()));
		}

		//显示
		if (files == null || files.size() == 0) {
			// A null or empty list hides the header and both dividers; fileLayout is left without
			// rows.
			ViewHelper.goneView(divider);
			ViewHelper.goneView(dataLayout);
			ViewHelper.goneView(largeDivider);
		} else {
			// One params object is shared by every row. Each call to bind appends rows without
			// removing earlier ones.
			LayoutParams params = LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < files.size(); i++) {
				fileLayout.addView(createFileItem(files.get(i)), params);
			}
		}
	}

	private View createFileItem(File file) {
		View item = inflate(getContext(), R.layout.layout_unit_num_detail_file_item, null);
		String text = file.getString(File.FileKey.materialName);
		// The display name falls back to the name key when materialName is empty.
		if (StringUtils.isEmpty((CharSequence) text)) {
			text = file.getString(File.FileKey.name);
		}
		((TextView) item.findViewById(R.id.unit_num_detail_file_item_tv_name)).setText(text);
		item.setOnClickListener(v -> {
			// String.valueOf turns a null meetId into the text "null" instead of throwing.
			NavBarHelper.openFile(file, fileType, String.valueOf(meetId));
		});
		ScaleFacade.adaptLayout(item);
		return item;
	}
}
