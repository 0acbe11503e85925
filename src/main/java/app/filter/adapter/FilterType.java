package app.filter.adapter;

/**
 * The video filters offered in the filter strip; FilterAdapter shows each by its name().
 */
public enum FilterType {
    /**
     * Renaming a constant changes the label shown in the strip, since the strip shows name().
     */
    FILTER_GROUP_SAMPLE,
    VIGNETTE,
    ZOOM_BLUR,
    BOXBLUR,
    SEPIA,
    MONOCHROME,
    CONTRAST,
    BILATERALBLUR,
    HIGHLIGHT,
    BULGE_DISTORTION,
    LUMINANCE,
    GRAYSCALE,
    INVERT,
    SOLARIZE,
    VIBRANCE,
    WEAKPIXEL,
    HUE,
    HAZE,
    SHARP,
    COLORSPACE,
    EXPOSURE,
    GAMMA,
    GAUSSIAN_FILTER,
    LUMINANCE_THRESHOLD
}
