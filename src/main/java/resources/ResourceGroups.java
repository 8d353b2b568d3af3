/*
 * Holds public static int arrays of attribute resource ids, each grouped under a name for use
 * elsewhere. The first two take the generated R.styleable arrays, so they follow the resource
 * build. The rest are literal values that change only when edited here.
 */
package resources;

/**
 * 속성(attr) 리소스 id 배열 모음
 */
public final class ResourceGroups {

    /** Attributes of DetailsButton and DetailsInfoView (main screen's lot sheet), declared in res/values/h4.xml. */
    public static final int[] detailsButton = com.velmevia.mobile.R.styleable.DetailsButton;

    /**
     * Assigning the array shares the same array object as the generated field rather than copying
     * it.
     */
    public static final int[] detailsInfoView = com.velmevia.mobile.R.styleable.DetailsInfoView;

    /**
     * The values in each literal array below are listed in ascending order.
     */
    public static final int[] tabIds = {2130968659, 2130969738, 2130969854, 2130969956};

    public static final int[] buttonIds = {2130968742, 2130968743, 2130968744, 2130968920};

    public static final int[] checkIds = {2130969177, 2130969179, 2130969199};

    public static final int[] dividerIds = {2130968946, 2130969737};

    public static final int[] labelIds = {2130969191, 2130969792};

    public static final int[] fabIds = {2130969437, 2130969438, 2130969439, 2130969440};

    /**
     * The largest group, with 24 entries spread over three lines.
     */
    public static final int[] toolbarIds = {2130968614, 2130968657, 2130968719, 2130968720, 2130968721, 2130968722, 2130969022,
                                            2130969206, 2130969207, 2130969212, 2130969213, 2130969217, 2130969218, 2130969219, 2130969231, 2130969232,
                                            2130969233, 2130969234, 2130969247, 2130969434, 2130969560, 2130969888, 2130969903, 2130969904};

    public static final int[] iconIds = {2130968724, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969346};

    public static final int[] headerIds = {2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088};

    public static final int[] rowIds = {2130968715, 2130968716, 2130968717, 2130969147, 2130969148, 2130969882, 2130969883,
                                        2130969884, 2130969978};

    public static final int[] fieldIds = {2130968634, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969920,
                                          2130969921, 2130969922, 2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969928, 2130969929};
}
