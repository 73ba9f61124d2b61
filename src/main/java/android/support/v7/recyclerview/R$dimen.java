package android.support.v7.recyclerview;

public final class R$dimen {
    /**
     * Resource id only; resolve it through Resources to get the size.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230867;
}
