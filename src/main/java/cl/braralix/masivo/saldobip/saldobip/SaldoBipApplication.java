package cl.braralix.masivo.saldobip.saldobip;

import android.app.Application;

import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

public class SaldoBipApplication extends Application{

	  public enum TrackerName {
		    APP_TRACKER, // Tracker used only in this app.
		    GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		    
		  }

		  /**
		   * At most one Tracker per TrackerName. The map starts empty.
		   */
		  HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	

		}
