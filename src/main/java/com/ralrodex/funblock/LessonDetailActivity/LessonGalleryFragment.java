/*
 * Shows a lesson's material images as swipeable pages, with previous and next buttons, a page
 * counter and a skip button. currentPage is shared state: the page-change listener and the button
 * listeners update it and then call updatePageIndicator, while the adapter reads the lesson and
 * the image cache. onCreate must run before onViewCreated, because it loads the lesson, builds the
 * cache and creates the adapter that the view wiring uses. Moving past the last page or pressing
 * skip reports completion to the host activity.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;
import com.ralrodex.funblock.Widget.image.BitmapLruCache;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonManager;
import com.ralrodex.funblock.util.DebugLog;

import java.util.List;

public class LessonGalleryFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_LESSON_INDEX = "ARG_LESSON_INDEX";
    private static final String ARG_LESSON_GUIDE_INDEX = "ARG_LESSON_GUIDE_INDEX";

    private int lessonIndex = 0;
    /**
     * Zero-based; updatePageIndicator shows it as one-based.
     */
    int currentPage = 0;
    private ImageButton previousButton = null;
    private ImageButton forwardButton = null;
    ViewPager guideViewPager = null;
    private TextView indexTextView = null;
    private PagerAdapter pagerAdapter = null;
    Lesson lesson = null;
    BitmapLruCache imageCache = null;
    LessonCompletionListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param index Lesson index
     * @param guideStartIndex Lesson guide start index
     * @return A new instance of fragment LessonGalleryFragment.
     */
    public static LessonGalleryFragment newInstance(int index, int guideStartIndex) {
        LessonGalleryFragment fragment = new LessonGalleryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LESSON_INDEX, index);
        args.putInt(ARG_LESSON_GUIDE_INDEX, guideStartIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public LessonGalleryFragment() {
        // Required empty public constructor
    }

    /**
     * For example, currentPage 2 with 5 materials shows "3 / 5". It reads indexTextView, which
     * onViewCreated assigns.
     */
    public void updatePageIndicator() {
        String text = String.format("%d / %d", currentPage+1, this.lesson.materials.size());
        indexTextView.setText(text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement LessonCompletionListener, or attaching throws.
        try {
            listener = (LessonCompletionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.error("LessonGalleryFragment oncreate  this =  " + this.toString());

        // Without arguments the fragment shows lesson 0 from page 0.
        if (getArguments() != null) {
            this.lessonIndex = getArguments().getInt(ARG_LESSON_INDEX);
            this.currentPage = getArguments().getInt(ARG_LESSON_GUIDE_INDEX);
        }

        LessonManager lessonManager = LessonManager.getInstance(getActivity());
        List<Lesson> lessons = lessonManager.getLessons();
        // An index beyond the lesson list throws. The adapter and the page listeners all read this
        // field.
        this.lesson = lessons.get(this.lessonIndex);

        // Capacity is 6 * 1024 * 1024 = 6,291,456 in BitmapLruCache's own size measure, with one
        // cache per fragment instance.
        imageCache = new BitmapLruCache(6 * 1024 * 1024);

        // Built before the view exists so that onViewCreated can attach it to the pager.
        pagerAdapter = new LessonGalleryAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public void onDestroy() {
        DebugLog.error("LessonGalleryFragment onDestroy  this =  " + this.toString());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cached images are dropped on every pause, so pages built later decode their bitmaps
        // again.
        imageCache.evictAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.previousButton = (ImageButton)view.findViewById(R.id.PreviousBtn);
        if (this.previousButton != null) {
            this.previousButton.setOnClickListener(new PreviousPageClickListener(this));
        }

        this.forwardButton = (ImageButton)view.findViewById(R.id.ForwardBtn);
        if (this.forwardButton != null) {
            this.forwardButton.setOnClickListener(new NextPageClickListener(this));
        }

        this.guideViewPager = (ViewPager)view.findViewById(R.id.lessonGuide);
        if (this.guideViewPager != null) {
            // The adapter is attached before the page is set, so setCurrentItem has pages to move
            // to.
            this.guideViewPager.setAdapter(pagerAdapter);
            this.guideViewPager.addOnPageChangeListener(new GalleryPageChangeListener(this));
            // Moves to the start page from the arguments, i.e. the guideStartIndex given to
            // newInstance.
            this.guideViewPager.setCurrentItem(this.currentPage);
        }

        XButton skipButton = (XButton)view.findViewById(R.id.SkipBtn);
        if (skipButton != null) {
            skipButton.setOnClickListener(new SkipClickListener(this));
        }

        this.indexTextView = (TextView)view.findViewById(R.id.guideIndexTextView);
        // Shows the first counter, e.g. "1 / 4" for page 0 of four materials.
        updatePageIndicator();

        super.onViewCreated(view, savedInstanceState);
    }
}
