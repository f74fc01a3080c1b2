package xyz.obviren.tomatotimer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The home-screen widget that shows the timer's current time.
 */
public class TimerWidget extends AppWidgetProvider {
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Every placed widget gets the same text, whatever ids are passed in.
    WidgetService.updateWidget(context);
  }
}
