package com.zenvito.goutong.Activity;

import com.demo.home.Gt_wenjianjia_Activity;

/** The chat screen's file button: the files received in chats, browsed as "我的文件" is. */
public class FileExplorer extends Gt_wenjianjia_Activity {
}
