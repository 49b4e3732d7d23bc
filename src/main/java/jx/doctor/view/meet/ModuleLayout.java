/*
 * Builds a row of meeting function modules from a map keyed by module type and then switches on
 * the modules the meeting detail lists. The caller sets the modules and the meeting detail, then
 * calls loadModules, which lays out the views before enabling modules. release destroys every
 * module and drops the map.
 */
package jx.doctor.view.meet;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jx.doctor.R;
import jx.doctor.model.meet.MeetDetail;
import jx.doctor.model.meet.module.MeetModule;
import jx.doctor.model.meet.module.Module;

import lib.ys.model.MapList;
import lib.ys.scale.ScaleFacade;
import lib.app.util.ScreenUtil2;
import lib.ys.util.view.LayoutParamsFactory;

public class ModuleLayout extends LinearLayout {
	private MapList<Integer, MeetModule> modules;
	private MeetDetail meetDetail;

	public ModuleLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ModuleLayout setModules(MapList<Integer, MeetModule> modules) {
		this.modules = modules;
		return this;
	}

	/**
	 * 设置会议详情
	 *
	 * @param meetDetail 数据都需要从这里取
	 */
	public ModuleLayout setMeetDetail(MeetDetail meetDetail) {
		this.meetDetail = meetDetail;
		return this;
	}

	/**
	 * 构建模块布局
	 */
	private void buildModules() {
		// Every module except type 1 gets equal weight, so they share the width left over after
		// the type-1 module.
		LayoutParams moduleParams = LayoutParamsFactory.createLinearParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		moduleParams.weight = 1f;
		LayoutParams dividerParams = LayoutParamsFactory.createLinearParams(1, ScreenUtil2.dpToPx(16));
		dividerParams.gravity = Gravity.CENTER_VERTICAL;

		//添加其余模块，模块之间加分割线
		for (MeetModule module : modules) {
			if (module.getType() == 1) {
				continue;
			}
			// A 1px-wide, 16dp-tall divider goes in front of every module except the first one
			// added; the type-1 module gets no divider in front of it.
			if (getChildCount() != 0) {
				View dividerView = new View(getContext());
				dividerView.setBackgroundResource(R.color.divider);
				addView(dividerView, dividerParams);
			}
			addView(module.getLayout(), moduleParams);
		}

		//类型为1的模块单独放在最后
		moduleParams = LayoutParamsFactory.createLinearParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		moduleParams.weight = 0;
		// The map must contain key 1, because its layout is always appended last at its wrapped
		// width.
		addView(modules.getByKey(1).getLayout(), moduleParams);
		ScaleFacade.adaptLayout(this);
	}

	/**
	 * 设置模块状态
	 */
	public void loadModules() {
		// Each call builds and adds the module views again.
		buildModules();
		List<Module> moduleList = meetDetail.getList(MeetDetail.MeetDetailKey.modules);
		for (Module module : moduleList) {
			int type = module.getInt(Module.ModuleKey.functionId);
			// Each functionId in the detail's module list must be a key in the map. The matching
			// module is enabled and given the server-side id.
			modules.getByKey(type).setEnabled(true);
			modules.getByKey(type).setModuleId(module.getString(Module.ModuleKey.id));
		}
	}

	/**
	 * 释放数据
	 */
	public void release() {
		// After the first call modules is null, so later calls do nothing.
		if (modules != null) {
			for (MeetModule module : modules) {
				module.onDestroy();
			}
			modules.clear();
			modules = null;
		}
	}
}
