package com.caldetec;

/**
 * 空的占位类
 */
public final class Placeholder {}
