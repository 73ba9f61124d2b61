package android.support.v7.recyclerview;

public final class R {
    /**
     * Values must equal the matching entries in the R.styleable.RecyclerView array.
     */
    public static final class attr {
        public static final int layoutManager = 2130772073;
        public static final int reverseLayout = 2130772075;
        public static final int spanCount = 2130772074;
        public static final int stackFromEnd = 2130772076;
    }

    public static final class dimen {
        /**
         * Resource id only; resolve it through Resources to get the size.
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230867;
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;

        static {
            // Entries stay ascending; each RecyclerView_* constant is the index of its attribute here.
            RecyclerView = new int[]{16842948, 2130772073, 2130772074, 2130772075, 2130772076};
        }
    }
}
