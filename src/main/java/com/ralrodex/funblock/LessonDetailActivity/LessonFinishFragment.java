/*
 * Shows the lesson-complete screen: the lesson's artwork, an animated shine image and a button
 * that asks the host activity to start Bluetooth connection. The lesson index arrives through the
 * arguments bundle set by newInstance. The host must implement BluetoothConnectListener, or
 * attaching throws. The shine animation is built once the view exists; it is restarted on resume
 * and on configuration change and cleared on pause, so it runs only while the fragment is showing.
 */
package com.ralrodex.funblock.LessonDetailActivity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralrodex.funblock.R;
import com.ralrodex.funblock.Widget.XButton;
import com.ralrodex.funblock.lesson.Lesson;
import com.ralrodex.funblock.lesson.LessonManager;

import java.util.List;

public class LessonFinishFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_LESSON_INDEX = "ARG_LESSON_INDEX";
    /**
     * Stays at the first lesson when no arguments were supplied.
     */
    private int lessonIndex = 0;

    /**
     * Both stay null until onViewCreated; the lifecycle methods check them, so calls made before
     * the view exists do nothing.
     */
    private ImageView shineView = null;
    private Animation shineAnimation = null;

    /**
     * Set to the host in onAttach and cleared in onDetach; BluetoothConnectClickListener skips the
     * call while it is null.
     */
    BluetoothConnectListener listener;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param lessonIndex lesson index
     * @return A new instance of fragment LessonFinishFragment.
     */
    public static LessonFinishFragment newInstance(int lessonIndex) {
        LessonFinishFragment fragment = new LessonFinishFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LESSON_INDEX, lessonIndex);
        fragment.setArguments(args);
        return fragment;
    }

    public LessonFinishFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails here at attach time rather than on
        // the first click.
        try {
            listener = (BluetoothConnectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only an animation that has already started is restarted, cleared first so it begins
        // again from its start.
        if ((shineAnimation != null) && (shineView != null)) {
            if (shineAnimation.hasStarted()) {
                shineView.clearAnimation();
                shineView.startAnimation(shineAnimation);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.lessonIndex = getArguments().getInt(ARG_LESSON_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lesson_finish, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the shine while the fragment is not showing; onResume starts it again.
        if (shineAnimation != null && shineView != null) {
            if (shineAnimation.hasStarted()) {
                shineView.clearAnimation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume runs after onViewCreated, so the first run of the animation starts here; clearing
        // first restarts it from the beginning.
        if (shineAnimation != null && shineView != null) {
            shineView.clearAnimation();
            shineView.startAnimation(shineAnimation);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.shineView = (ImageView)view.findViewById(R.id.imageView_shine);
        // The linear interpolator gives a constant rate with no easing at either end.
        shineAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_view_animation);
        shineAnimation.setInterpolator(new LinearInterpolator());

        LessonManager lessonManager = LessonManager.getInstance(getActivity());
        List<Lesson> lessons = lessonManager.getLessons();

        // An index out of range throws; the null check covers only a null entry in the list.
        Lesson lesson = lessons.get(this.lessonIndex);
        if (lesson != null) {
            Bitmap lessonImg = lesson.loadArtwork(getActivity());

            ImageView robot = (ImageView)view.findViewById(R.id.imageView_robot);
            if (robot != null) {
                robot.setImageBitmap(lessonImg);
            }
        }

        XButton xButton = (XButton)view.findViewById(R.id.coding_imageButton);
        if (xButton != null) {
            xButton.setOnClickListener(
                    new BluetoothConnectClickListener(this)
            );
        }
    }
}
