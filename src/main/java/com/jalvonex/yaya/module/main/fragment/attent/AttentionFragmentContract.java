/*
 * Declares both sides of the attention screen: the view receives department lists, meeting pages
 * or an error, and the presenter sends the department request and the paged meeting requests.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.Department;
import com.jalvonex.yaya.model.MeetFolderLeaf;

import java.util.List;

public class AttentionFragmentContract {
    public interface View extends BaseView {
        void onSuccess(List<Department> data);

        void onSuccessMeetList(List<MeetFolderLeaf> data);

        void onError(HttpResponseException exception);
    }

    interface Presenter {

        /**
         * 获取科室列表
         */
        void getDepartment();

        /**
         * 获取会议列表
         */
        void getMeetList(String department, String flag, Integer page, Integer size);
    }
}
