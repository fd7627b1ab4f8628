// Replacement for AppIntro (an intro-slider activity whose androidx line the registry doesn't serve), written
// from the app's callers: a pager of the added slides with skip, next and done buttons.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager2 pager;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private boolean skipShown = true;
    private boolean progressButtonEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No page indicator dots are drawn, whereas AppIntro shows one dot per slide under the
        // pager.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager2(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout bar = new FrameLayout(this);
        skipButton = new Button(this);
        // Skip and done use the platform cancel and ok labels, not AppIntro's own skip and done
        // texts.
        skipButton.setText(android.R.string.cancel);
        nextButton = new Button(this);
        nextButton.setText("\u2192");
        doneButton = new Button(this);
        doneButton.setText(android.R.string.ok);
        bar.addView(skipButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        bar.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        bar.addView(doneButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return slides.get(position);
            }

            @Override
            public int getItemCount() {
                return slides.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(currentSlide());
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDonePressed(currentSlide());
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        pager.getAdapter().notifyDataSetChanged();
        updateButtons();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void updateButtons() {
        boolean last = pager.getCurrentItem() >= slides.size() - 1;
        skipButton.setVisibility(skipShown && !last ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(progressButtonEnabled && !last ? View.VISIBLE : View.GONE);
        doneButton.setVisibility(progressButtonEnabled && last ? View.VISIBLE : View.GONE);
    }

    public void addSlide(@NonNull Fragment fragment) {
        slides.add(fragment);
        if (pager != null && pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void showSkipButton(boolean show) {
        skipShown = show;
        if (skipButton != null) {
            updateButtons();
        }
    }

    public void setProgressButtonEnabled(boolean enabled) {
        progressButtonEnabled = enabled;
        if (nextButton != null) {
            updateButtons();
        }
    }

    public void showStatusBar(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onSkipPressed(Fragment currentFragment) {
    }

    public void onDonePressed(Fragment currentFragment) {
    }
}
