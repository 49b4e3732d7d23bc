package com.zenvito.news;

import com.zenvito.GuangYWM.MainWebView;

/** A news item: its page shown as MainWebView shows a page (bundle "data": Contenturl, Subject). */
public class News_ck extends MainWebView {
}
