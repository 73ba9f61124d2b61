package android.support.v7.recyclerview;

/**
 * Values must equal the matching entries in the R$styleable.RecyclerView array.
 */
public final class R$attr {
    public static final int layoutManager = 2130772073;
    public static final int reverseLayout = 2130772075;
    public static final int spanCount = 2130772074;
    public static final int stackFromEnd = 2130772076;
}
