/*
 * Home-mode counterpart of the break screen with the same hint rules and button handlers, but
 * every call passes R.id.navigation_home and the time-text observer is registered before the
 * buttons are wired. The static viewModel here is a separate field from BreakFragment's, though
 * both read the same TimerViewModel statics.
 */
package xyz.obviren.tomatotimer.ui.tomato;

import app.timer.TimerViewModel;
import app.timer.UiHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import xyz.obviren.tomatotimer.R;
import xyz.obviren.tomatotimer.WidgetService;

public class HomeFragment extends Fragment {

  /**
   * Created at most once across HomeFragment instances; once set, this class reuses it and never
   * replaces it.
   */
  public static TimerViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (viewModel == null) {
      // currentMode is set to home mode only on that first creation, before the view model is
      // built; later onCreate calls leave it unchanged.
      TimerViewModel.currentMode = R.id.navigation_home;
      viewModel = new ViewModelProvider(this).get(TimerViewModel.class);
    }
    // Reloads home-mode remaining time on every creation, even with a reused view model.
    viewModel.loadRemaining(R.id.navigation_home);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_tomato, container, false);
    TextView pauseHint = root.findViewById(R.id.text_change_mute);
    // Visible, for example, with 1 ms left and no countdown object; hidden at 0 ms or while
    // countDownTimer exists.
    if (TimerViewModel.remainingMillis >= 1L && TimerViewModel.countDownTimer == null) {
      pauseHint.setVisibility(View.VISIBLE);
    } else {
      pauseHint.setVisibility(View.INVISIBLE);
    }
    final TextView textView = root.findViewById(R.id.text_home);

    if (viewModel != null) {
      viewModel
          .getTimeText()
          .observe(
              getViewLifecycleOwner(),
              new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                  textView.setText(s);
                  // Show the hint while paused; hide it while the countdown is running.
                  if (TimerViewModel.countDownTimer != null || TimerViewModel.remainingMillis <= 0) {
                    if (pauseHint.isShown()) {
                      pauseHint.setVisibility(View.INVISIBLE);
                    }
                  } else {
                    if (!pauseHint.isShown()) {
                      pauseHint.setVisibility(View.VISIBLE);
                    }
                  }
                }
              });
    }

    Button btnMute = root.findViewById(R.id.btn_mute);
    btnMute.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewModel != null) {
              // At zero remaining this button resets home mode and returns without touching the
              // hint; otherwise it resumes the timer through WidgetService and hides the hint. A
              // null viewModel skips straight to hiding.
              if (TimerViewModel.remainingMillis == 0) {
                viewModel.reset(getActivity(), R.id.navigation_home);
                return;
              } else {
                WidgetService.resumeTimer(getActivity(), R.id.navigation_home);
              }
            }
            pauseHint.setVisibility(View.INVISIBLE);
          }
        });

    Button btnStop = root.findViewById(R.id.btn_stop);
    btnStop.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewModel != null) {
              viewModel.stopTimer(getActivity());
            }
            // Checked after stopTimer, so the hint matches whatever timer state the stop leaves.
            if (TimerViewModel.countDownTimer != null || TimerViewModel.remainingMillis <= 0) {
              pauseHint.setVisibility(View.INVISIBLE);
            } else {
              pauseHint.setVisibility(View.VISIBLE);
            }
          }
        });

    Button btnReset = root.findViewById(R.id.btn_reset);
    btnReset.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewModel != null) {
              viewModel.reset(getActivity(), R.id.navigation_home);
            }
            // These steps run even when viewModel is null, so the preference, hint and widget are
            // updated regardless.
            UiHelper.putPrefInt(getActivity(), "LAST_MINUTE_SETTING", -1);
            pauseHint.setVisibility(View.INVISIBLE);

            // update widget
            WidgetService.updateWidget(getActivity());
          }
        });
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (viewModel != null) {
      // Repeats the home-mode reload on each resume, in addition to the one in onCreate.
      viewModel.loadRemaining(R.id.navigation_home);
    }
  }
}
