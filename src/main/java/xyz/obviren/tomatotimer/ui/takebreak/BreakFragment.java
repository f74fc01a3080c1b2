/*
 * Break-mode timer screen that shows time text from a shared TimerViewModel. Its buttons resume,
 * stop or reset the countdown for R.id.navigation_take_break through the view model and
 * WidgetService. Each handler and the time-text observer recompute a pause hint from the static
 * remainingMillis and countDownTimer fields of TimerViewModel.
 */
package xyz.obviren.tomatotimer.ui.takebreak;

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

public class BreakFragment extends Fragment {

  /**
   * Static, so it outlives each fragment instance: only the first onCreate that finds it null
   * creates it, and later BreakFragment instances reuse that view model instead of asking their
   * own ViewModelProvider.
   */
  public static TimerViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (viewModel == null) {
      viewModel = new ViewModelProvider(this).get(TimerViewModel.class);
    }
    // Runs on every creation, so break-mode remaining time is reloaded even when the view model
    // was reused.
    viewModel.loadRemaining(R.id.navigation_take_break);
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_break, container, false);

    // Hint text shown when the timer has remaining time and no countdown is running.
    TextView pauseHint = root.findViewById(R.id.text_change_mute);
    // For example, remainingMillis 0 hides the hint, and so does any non-null countDownTimer.
    if (TimerViewModel.remainingMillis >= 1L && TimerViewModel.countDownTimer == null) {
      pauseHint.setVisibility(View.VISIBLE);
    } else {
      pauseHint.setVisibility(View.INVISIBLE);
    }
    Button btnMute = root.findViewById(R.id.btn_mute);
    btnMute.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewModel != null) {
              // With no time left this button resets break mode and returns before the hint line;
              // otherwise it resumes the timer and hides the hint. With a null viewModel it only
              // hides the hint.
              if (TimerViewModel.remainingMillis == 0) {
                viewModel.reset(getActivity(), R.id.navigation_take_break);
                return;
              } else {
                WidgetService.resumeTimer(getActivity(), R.id.navigation_take_break);
              }
            }
            pauseHint.setVisibility(View.INVISIBLE);
          }
        });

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
                  // Re-evaluated on every time-text update; the isShown checks skip setVisibility
                  // when the hint already matches.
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

    Button btnStop = root.findViewById(R.id.btn_stop);
    btnStop.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (viewModel != null) {
              viewModel.stopTimer(getActivity());
            }
            // Read after stopTimer, so the hint reflects the state the stop leaves: shown only if
            // no countdown object remains and time is left.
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
              viewModel.reset(getActivity(), R.id.navigation_take_break);
            }
            // Unlike the view-model call, these steps run even when viewModel is null.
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
      viewModel.loadRemaining(R.id.navigation_take_break);
    }
  }
}
