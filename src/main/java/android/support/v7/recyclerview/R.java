package android.support.v7.recyclerview;

final class R$styleable {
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
