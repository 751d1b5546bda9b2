package com.caldetec;

/**
 * <p>
 * 自定义属性资源索引类
 * 定义应用中自定义属性的资源ID和索引
 * </p>
 */
public final class GifAttrs {
    /**
     * GifTextureView的"gifSource"属性索引
     */
    public static final int GifTextureView_gifSource = 0;

    /**
     * GifTextureView的"isOpaque"属性索引
     */
    public static final int GifTextureView_isOpaque = 1;

    /**
     * GifView的"freezesAnimation"属性索引
     */
    public static final int GifView_freezesAnimation = 0;

    /**
     * GifView的"loopCount"属性索引
     */
    public static final int GifView_loopCount = 1;

    /**
     * ShimmerLoadingView的"shimmerCornerRadius"属性索引
     */
    public static final int ShimmerLoadingView_shimmerCornerRadius = 0;

    /**
     * ShimmerLoadingView的"shimmerOval"属性索引
     */
    public static final int ShimmerLoadingView_shimmerOval = 1;

    /**
     * GifTextureView自定义属性集合数组
     * 包含gifSource和isOpaque两个属性
     */
    public static final int[] GifTextureView = {
        2130771968,
        2130771969
    };

    /**
     * GifView自定义属性集合数组
     * 包含freezesAnimation和loopCount两个属性
     */
    public static final int[] GifView = {
        2130771970,
        2130771971
    };

    /**
     * ShimmerLoadingView自定义属性集合数组
     * 包含shimmerCornerRadius和shimmerOval两个属性
     */
    public static final int[] ShimmerLoadingView = {
        2130771972,
        2130771973
    };
}
