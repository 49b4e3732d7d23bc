/*
 * Pairs the presenter request for a page of a folder's leaf entries (parent id, offset, size,
 * type) with the view callbacks that get either the list or the HTTP error.
 */
package com.jalvonex.yaya.module.meeting.folder;

import com.jalvonex.yaya.base.BaseView;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetFolderLeaf;

import java.util.List;

public class MeetingFolderContract {


    interface Presenter {

        void getMeetFolderLeaf( String parentId, int offSet, int size, int type);

    }

    public interface View extends BaseView {

        void onSuccess(List<MeetFolderLeaf> leafList);

        void onError(HttpResponseException e);

    }

}
