package com.zenvito.news;
