package com.jalvonex.yaya.utils;
public class GlideImageLoader {}
